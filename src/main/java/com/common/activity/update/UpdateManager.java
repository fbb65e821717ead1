/*
 * Keeps update state in one private SharedPreferences file behind a process-wide instance, and
 * launches the package installer. It stores the version code the user chose to skip and a download
 * id, and both read back as 0 when absent.
 */
package com.common.activity.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 管理安装包更新
 */
public class UpdateManager {
    private static final String PREFS_NAME = "data_update_info";
    private static final String KEY_VERSION_CODE = "v_code";
    private static final String KEY_DOWNLOAD_ID = "download_id";

    private static volatile UpdateManager instance;

    private UpdateManager() {
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static UpdateManager getInstance() {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }

    public int getSavedVersionCode(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(KEY_VERSION_CODE, 0);
    }

    public void saveVersionCode(Context context, int versionCode) {
        // apply writes asynchronously, so the value is visible through these preferences at once
        // but reaches disk later.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_VERSION_CODE, versionCode).apply();
    }

    public long getDownloadId(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(KEY_DOWNLOAD_ID, 0);
    }

    public void saveDownloadId(Context context, long downloadId) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putLong(KEY_DOWNLOAD_ID, downloadId).apply();
    }

    /**
     * 安装下载的安装包
     */
    public void installApk(Context context, File file) {
        Intent intent = new Intent();
        // NEW_TASK is needed because the context may be a service or receiver rather than an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
