package com.c.a.a;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the settings of an unidentified download-cache library that BaseApplication names
 * com.c.a.a.a_2 (obfuscated; no registry serves it): the cache folder and a count, built by a_3.
 */
public class a_2 {

    final Context context;
    final File cacheDir;
    final int count;

    private a_2(a_3 builder) {
        context = builder.context;
        cacheDir = builder.cacheDir;
        count = builder.count;
    }

    /** Builder: a(File) sets the cache folder, a(int) the count, a() builds. */
    public static class a_3 {
        private final Context context;
        private File cacheDir;
        private int count;

        public a_3(Context context) {
            this.context = context;
        }

        public a_3 a(File cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public a_3 a(int count) {
            this.count = count;
            return this;
        }

        public a_2 a() {
            return new a_2(this);
        }
    }
}
