/*
 * Decides whether an UpdateInfo is newer than the installed app and, if so, opens
 * UpdateAppActivity. The callback gets false when the installed version code is equal or higher,
 * or when anything throws, and true for a newer version. With ignoreIfSaved, a newer version the
 * user chose to skip is reported but the screen is not opened.
 */
package com.common.activity.update;

import android.app.Activity;

import com.common.utils.helpers.AppVersion;
import com.common.utils.navigation.IntentLauncher;
import com.g.a.c_2;

public class UpdateChecker {

    private UpdateChecker() {
    }

    public static void check(Activity activity, UpdateInfo updateInfo) {
        // Both short overloads pass ignoreIfSaved as true.
        check(activity, updateInfo, true, null);
    }

    public static void check(Activity activity, UpdateInfo updateInfo, ResultCallback callback) {
        check(activity, updateInfo, true, callback);
    }


    public static void check(Activity activity, UpdateInfo updateInfo, boolean ignoreIfSaved, ResultCallback callback) {
        try {
            int currentVersionCode = AppVersion.getVersionCode(activity);
            c_2.b(updateInfo.versionCode + "-版本码->" + currentVersionCode);
            if (currentVersionCode >= updateInfo.versionCode) {
                if (callback != null) {
                    callback.onResult(false);
                }
            } else {
                // Example: installed 10, offered 12, saved 12 gives callback true and no screen;
                // with saved 11 the callback gets true and the screen opens.
                if (ignoreIfSaved && updateInfo.versionCode == UpdateManager.getInstance().getSavedVersionCode(activity)) {
                    if (callback != null) {
                        callback.onResult(true);
                    }
                } else {
                    if (updateInfo.versionCode > currentVersionCode) {
                        if (callback != null) {
                            callback.onResult(true);
                        }
                        IntentLauncher.start(activity, UpdateAppActivity.createIntent(activity, updateInfo));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }

    public interface ResultCallback {
        public void onResult(boolean hasUpdate);
    }
}
