/*
 * Reacts to a DownloadManager completion broadcast by comparing the finished download's id with
 * the id UpdateManager stored. When they match, it passes the downloaded file's local path to
 * UpdateManager for installation.
 */
package com.common.activity.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.download.DownloadHelper;

import java.io.File;

/**
 * 下载的更新
 */
public class DownLoadBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 stands for a missing extra, while a stored id falls back to 0.
        long completeDownId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        long downId = UpdateManager.getInstance().getDownloadId(context);
        String localPath = DownloadHelper.getInstance(context).getLocalPath(downId);
        if (downId == completeDownId) {
            UpdateManager.getInstance().installApk(context, new File(localPath));
        }
    }
}
