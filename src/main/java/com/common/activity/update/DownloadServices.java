/*
 * Runs an app-update download as a started service and shows its progress in a status-bar
 * notification. onStartCommand reads the UpdateInfo extra, cancels any earlier DownloadThread, and
 * starts a new one on its own thread with the expected byte size. The handler given to that thread
 * turns its messages into notification updates: codes -1 and -2 mean failure and success, and any
 * other code is a percent. On success the notification is finished, a local finish broadcast goes
 * out, and the saved APK is installed through UpdateManager; both end states stop the service.
 */
package com.common.activity.update;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.common.R;
import com.common.framework.BaseActivity;

import java.io.File;

public class DownloadServices extends Service {

    public static final String EXTRA_DATA = "data";

    /**
     * The codes are negative so they cannot clash with a progress percent from 0 to 100, which
     * reaches the default branch of the handler.
     */
    private static final int MSG_FAILURE = -1;
    private static final int MSG_SUCCESS = -2;
    /**
     * Taken from the current downloader; showFinished installs from this path only if the file
     * exists.
     */
    String apkPath;
    /**
     * 通知管理
     */
    private NotificationManager notificationManager;

    //下载相关
    DownloadThread downloader;
    private UpdateInfo updateInfo;

    //系统通知栏
    private NotificationCompat.Builder notificationBuilder;

    //点击通知后要发送的intent
    private Intent activityIntent = null;
    private PendingIntent pendingIntent = null;

    public DownloadServices() {
        Log.i("service", "DownloadServices1");
    }

    @Override
    public void onCreate() {
        Log.i("service", "onCreate");
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // One builder is reused for every notification, so later calls only change text and
        // progress; ongoing keeps it from being swiped away during the download.
        notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.jpush_small_icon)
                .setContentTitle("一本时光")
                .setTicker("一本时光正在下载更新...")
                .setOngoing(true);
    }

    @Override
    public void onDestroy() {
        Log.i("service", "onDestroy");
        if (downloader != null) {
            downloader.cancel();
        }
        stopSelf();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent, and there is nothing to download then.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        updateInfo = intent.getParcelableExtra(EXTRA_DATA);
        if (updateInfo == null) {
            return START_NOT_STICKY;
        }

        //点击通知要做的事
        activityIntent = new Intent(this, BaseActivity.class);
        pendingIntent = PendingIntent.getActivity(this, 0, activityIntent, 0);
        notificationBuilder.setContentIntent(pendingIntent);

        //--create a download task--
        if (downloader != null) {
            downloader.cancel();
        }
        downloader = new DownloadThread(handler, updateInfo.downloadUrl);
        // parseSizeBytes turns the display size, e.g. "12.5M", into 13107200 bytes.
        downloader.setTotalSize(updateInfo.parseSizeBytes());
        apkPath = downloader.getFilePath();
        Thread thread = new Thread(downloader);
        thread.start();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("service", "onBind");
        return null;
    }

    /**
     * Built while the service object is created on the main thread, so messages from the download
     * thread are handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message updateMsg) {
            switch (updateMsg.what) {
                case MSG_FAILURE:
                    showFailed();
                    stopSelf();
                    break;
                case MSG_SUCCESS:
                    showFinished();
                    stopSelf();
                    break;
                default:
                    showProgress(updateMsg.what);
                    break;
            }
        }
    };

    /**
     * store current percent and show this is the special notify
     */
    private void showProgress(int percent) {
        notificationBuilder.setContentText("正在下载...");
        notificationBuilder.setContentInfo(percent + "%");
        notificationBuilder.setProgress(100, percent, false);
        // Every notify call uses the same id, so each state replaces the previous notification
        // instead of adding another.
        notificationManager.notify(android.R.attr.id, notificationBuilder.build());
    }

    private void showFinished() {
        notificationBuilder.setContentText("下载完成");
        notificationBuilder.setContentInfo("100%");
        notificationBuilder.setProgress(100, 100, false);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setAutoCancel(true);
        notificationManager.notify(android.R.attr.id, notificationBuilder.build());
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(BaseActivity.ACTION_FINISH));
        if (new File(apkPath).exists()) {
            UpdateManager.getInstance().installApk(DownloadServices.this, new File(apkPath));
        }

    }

    private void showFailed() {
        notificationBuilder.setContentText("下载失败");
        // A max and progress of 0, not indeterminate, removes the progress bar from the
        // notification.
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setAutoCancel(true);
        notificationManager.notify(android.R.attr.id, notificationBuilder.build());
    }
}
