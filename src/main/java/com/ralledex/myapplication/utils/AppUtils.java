package com.ralledex.myapplication.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.common.utils.helpers.AppVersion;

/**
 * The app's version name (com.common's AppVersion), sent as "sv" with every request.
 */
public final class AppUtils {
    private AppUtils() {
    }

    public static String getVersionName(Context context) {
        try {
            return AppVersion.getVersionName(context);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
