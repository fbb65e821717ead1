/*
 * Provides a static initialize hook whose body returns at once without using the context.
 */
package com.ralledex.myapplication.jpush;

import android.content.Context;

public class JpushInitHelper {

    public static void initialize(Context context) {
        return;
    }
}
