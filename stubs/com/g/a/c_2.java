package com.g.a;

import android.util.Log;

/**
 * Stand-in for an unidentified logging library that the code names com.g.a.c_2 (its obfuscated
 * name; no registry serves it). Each call is written to android.util.Log: a = debug, b = info,
 * c = warn, d = verbose; the calls without a tag log under "c_2".
 */
public class c_2 {

    private static final String TAG = "c_2";

    private c_2() {
    }

    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void b(String msg) {
        Log.i(TAG, msg);
    }

    public static void b(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void c(String msg) {
        Log.w(TAG, msg);
    }

    public static void c(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.v(tag, msg);
    }
}
