/*
 * Declares the app's custom JPush message permission name as a nested constant.
 */
package com.ralledex.myapplication;

public final class PermissionConfig {
    public static final class JPushPermission {
        public static final String JPUSH_MESSAGE =
                "com.ralledex.myapplication.permission.JPUSH_MESSAGE";
    }
}
