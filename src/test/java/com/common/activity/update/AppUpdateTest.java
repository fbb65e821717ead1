/*
 * Drives the update flow as callers do. UpdateChecker decides from an UpdateInfo whether to start
 * UpdateAppActivity, the screen's buttons start DownloadServices, and the service fetches from the
 * local TestBackend, posts a notice and, on success, starts an install intent. Each step is built
 * by Robolectric from the intent the shadows recorded for the step before it.
 */
package com.common.activity.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.common.R;
import com.common.download.DownloadHelper;
import com.ralledex.myapplication.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/** L01: UpdateChecker -> UpdateAppActivity -> DownloadServices (download, notification, install), and the receiver. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * result[0] turns true once the check callback has run, and result[1] holds its hasUpdate
     * value. Neither is reset, so each assert reads the latest callback.
     */
    private final boolean[] result = new boolean[2];

    private String url(String path) {
        return "http://127.0.0.1:" + TestBackend.server().port() + path;
    }

    private UpdateInfo info(int code, boolean force, String path) {
        // The version name is "1." plus the code, so code 3 shows as 1.3; the tests treat code 2
        // as the installed version.
        return new UpdateInfo("1." + code, code, "<b>修复</b>", force, url(path), "2026-12-01", "64K");
    }

    /** Checks as a caller does; returns the UpdateAppActivity started, or null. */
    private UpdateAppActivity check(UpdateInfo info, boolean ignoreIfSaved) {
        // A fresh caller for each check stops getNextStartedActivity from returning an intent that
        // an earlier check started.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateChecker.check(caller, info, ignoreIfSaved, hasUpdate -> {
            result[0] = true;
            result[1] = hasUpdate;
        });
        Intent next = shadowOf(caller).getNextStartedActivity();
        return next == null ? null : Robolectric.buildActivity(UpdateAppActivity.class, next).setup().get();
    }

    private Intent runService() {
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownloadServices.class.getName(), start.getComponent().getClassName());
        // startCommand(0, 1) delivers the start intent. The wait ends once the service has stopped
        // itself, and the next started activity is then the install intent or null.
        DownloadServices service = Robolectric.buildService(DownloadServices.class, start).create().startCommand(0, 1).get();
        TestBackend.waitFor(() -> shadowOf(service).isStoppedBySelf());
        return shadowOf(app).getNextStartedActivity();
    }

    private String notice() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notice is read from the notification posted under the id android.R.attr.id.
        return shadowOf(shadowOf(nm).getNotification(android.R.attr.id)).getContentText().toString();
    }

    @Test
    public void forcedUpdateDownloadsInstallsAndClosesScreens() {
        UpdateAppActivity screen = check(info(3, true, "/img/update.png"), true);
        assertTrue(result[0] && result[1]);
        String shown = ((TextView) screen.findViewById(R.id.x_update_content)).getText().toString();
        assertTrue(shown, shown.contains("最新版本：1.3") && shown.contains("版本大小：64K") && shown.contains("修复"));
        // A forced update hides the ignore-version checkbox.
        assertFalse(screen.findViewById(R.id.x_update_id_check).isShown());

        screen.findViewById(R.id.x_update_id_ok).performClick();
        // Accepting a forced update shows a dialog and leaves the screen open while the download
        // runs.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        Intent install = runService();
        assertEquals("下载完成", notice());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertTrue(apk.getPath(), apk.length() > 0);
        // the finished download closes the open screens (finish broadcast)
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Idling the main looper delivers the finish broadcast before the screen is checked.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void versionRulesIgnoreAndFailedDownload() {
        // the installed version (2) or older: no update
        assertNull(check(info(2, false, "/x"), true));
        // Code 2 against the installed 2 reports no update and starts nothing.
        assertTrue(result[0] && !result[1]);
        // "ignore this version" saves it: later checks report it without showing the screen, unless asked to
        UpdateAppActivity screen = check(info(4, false, "/x"), true);
        screen.findViewById(R.id.x_update_id_check).performClick();
        screen.findViewById(R.id.x_update_id_cancel).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(4, UpdateManager.getInstance().getSavedVersionCode(app));
        // With ignoreIfSaved true, the saved version 4 still counts as an update but opens no
        // screen; at 680, with false, the screen opens anyway.
        assertNull(check(info(4, false, "/x"), true));
        assertTrue(result[1]);
        screen = check(info(4, false, "/nothing-here"), false);
        assertNotNull(screen);

        // a download the server refuses: "下载失败", nothing installed
        screen.findViewById(R.id.x_update_id_ok).performClick();
        // A non-forced accept closes the screen at once; the server refuses this path, so no
        // install intent follows.
        assertTrue(screen.isFinishing());
        assertNull(runService());
        assertEquals("下载失败", notice());

        // declining a forced update closes every screen of the library
        UpdateAppActivity other = check(info(5, false, "/x"), true);
        UpdateAppActivity forced = check(info(5, true, "/x"), true);
        // Cancelling the forced screen also finishes the earlier non-forced screen once the looper
        // has run.
        forced.findViewById(R.id.x_update_id_cancel).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(other.isFinishing() && forced.isFinishing());

        // sizes as the server writes them
        UpdateInfo sized = info(6, false, "/x");
        sized.fileSize = "500K";
        // K counts 1024 bytes and M counts 1024 * 1024: 500K is 512000 and 12.5M is 13107200.
        assertEquals(500L * 1024, sized.parseSizeBytes());
        sized.fileSize = "12.5M";
        assertEquals((long) (12.5 * 1024 * 1024), sized.parseSizeBytes());

        // a download that breaks off is not handed back as the saved file
        FileStore store = new FileStore();
        store.ensureDir("update/");
        InputStream broken = new InputStream() {
            int sent;

            @Override
            public int read() throws IOException {
                // The stream yields 300 bytes (sent 0 to 299) and then throws, so saveStream must
                // return null rather than a partial file.
                if (sent++ < 300) {
                    return 'a';
                }
                throw new IOException("connection reset");
            }
        };
        assertNull(store.saveStream("update/", "part.apk", broken, null));
    }

    @Test
    public void receiverInstallsTheSavedDownloadOnly() {
        DownloadHelper helper = DownloadHelper.getInstance(app);
        long id = helper.enqueue(url("/img/u.png"), "update.apk");
        UpdateManager.getInstance().saveDownloadId(app, id);
        DownLoadBroadcastReceiver receiver = new DownLoadBroadcastReceiver();
        // A completion for another id, here id + 1, is ignored and no activity starts.
        receiver.onReceive(app, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        assertNull(shadowOf(app).getNextStartedActivity());
        receiver.onReceive(app, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Intent install = shadowOf(app).getNextStartedActivity();
        // The saved id starts an install whose path ends with the enqueued file name.
        assertTrue(install.getData().getPath(), install.getData().getPath().endsWith("update.apk"));
    }
}
