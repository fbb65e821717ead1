package com.c.a.a;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the manager of an unidentified download-cache library that BaseApplication names
 * com.c.a.a.c_2 (obfuscated; no registry serves it): one instance per process; a(a_2) takes the
 * settings and creates the cache folder.
 */
public class c_2 {

    private static c_2 instance;

    private a_2 config;

    private c_2() {
    }

    public static synchronized c_2 a(Context context) {
        if (instance == null) {
            instance = new c_2();
        }
        return instance;
    }

    public void a(a_2 config) {
        this.config = config;
        File dir = config.cacheDir;
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
    }
}
