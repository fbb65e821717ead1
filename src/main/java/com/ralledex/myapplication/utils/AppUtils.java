package com.ralledex.myapplication.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's version name, sent as "sv" with every request.
 */
public final class AppUtils {
    private AppUtils() {
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
