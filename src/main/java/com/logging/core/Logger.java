package com.logging.core;

import android.util.Log;

/**
 * The project's log calls, written to android.util.Log under one tag.
 */
public class Logger {

    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
