/*
 * Measures and empties three cache folders: the internal cache, the external cache and the image
 * cache kept under the files folder. getCacheSize sums these folders recursively into a formatted
 * string.
 */
package com.ralledex.myapplication.utils;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/**
 * The app's cache folders: the internal and external cache and the image loader's ImgCache.
 */
public class CacheUtils {

    public static String getCacheSize(Context context) throws Exception {
        long size = 0;
        for (File dir : cacheDirs(context)) {
            size += sizeOf(dir);
        }
        return Formatter.formatFileSize(context, size);
    }

    /**
     * Deletes what the cache folders hold; the folders themselves stay.
     */
    public static void clearCache(Context context) {
        for (File dir : cacheDirs(context)) {
            // getExternalCacheDir can return null, for example when external storage is
            // unavailable, and listFiles returns null for a missing folder. Both cases are
            // skipped.
            File[] files = dir == null ? null : dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    delete(file);
                }
            }
        }
    }

    private static File[] cacheDirs(Context context) {
        return new File[]{context.getCacheDir(), context.getExternalCacheDir(),
                new File(context.getFilesDir(), context.getPackageName() + "/ImgCache")};
    }

    /**
     * A plain file counts its own length, while a directory counts the sum of its children. For
     * example, a folder holding files of 1000 and 24 bytes counts 1024.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        long size = file.length();
        File[] files = file.listFiles();
        if (files != null) {
            size = 0;
            for (File child : files) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Children are deleted before their parent because File.delete fails on a directory that is
     * not empty.
     */
    private static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        file.delete();
    }
}
