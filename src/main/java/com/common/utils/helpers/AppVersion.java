/*
 * Each call asks PackageManager afresh for this app's own package info and returns one field of
 * it.
 */
package com.common.utils.helpers;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version code and version name.
 */
public class AppVersion {

    /**
     * NameNotFoundException is passed on to the caller rather than handled here.
     */
    public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
}
