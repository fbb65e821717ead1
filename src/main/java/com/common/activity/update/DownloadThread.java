/*
 * run() drives the download on whatever thread executes it: it checks the HTTP status, makes sure
 * the folder exists, and wraps the response stream so any read error is remembered. It then hands
 * the stream to FileStore.saveStream, whose listener turns byte counts into percents. At the end
 * it decides between success and failure from three signals: the returned file, the recorded read
 * error, and the byte count against Content-Length. cancel() may come from another thread; it only
 * sets a flag that the listener and post() read. setTotalSize must be called before run() to take
 * effect.
 */
package com.common.activity.update;

import android.os.Handler;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update file to update/update.apk under FileStore's folder and posts to the
 * Handler: the percent done (0..100) as it goes, then -1 on failure or -2 on success. Nothing is
 * posted after cancel().
 */
public class DownloadThread implements Runnable {

    private static final int MSG_FAILURE = -1;
    private static final int MSG_SUCCESS = -2;
    private static final String DIR = "update/";
    private static final String FILE_NAME = "update.apk";

    private final Handler handler;
    private final String url;
    private final FileStore store = new FileStore();
    private long totalSize;
    /**
     * volatile so a cancel() made on another thread is seen by the thread running run() without
     * further locking.
     */
    private volatile boolean cancelled;

    public DownloadThread(Handler handler, String url) {
        this.handler = handler;
        this.url = url;
    }

    /**
     * The expected size in bytes, for the percentage; when not positive, the server's length is used.
     */
    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getFilePath() {
        return store.getBaseDir() + DIR + FILE_NAME;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Integer division maps every 2xx code to 2, so for example 404 / 100 = 4 and 301 /
            // 100 = 3 both end as failure.
            if (connection.getResponseCode() / 100 != 2) {
                post(MSG_FAILURE);
                return;
            }
            // -1 when the server sends no length, which falls through to the fallbacks below.
            final long length = connection.getContentLength();
            // For example, setTotalSize(0) with a 5000-byte response gives total = 5000.
            final long total = totalSize > 0 ? totalSize : length;
            // One-element arrays let the anonymous classes below hand values back, since they can
            // capture only effectively final locals.
            final long[] written = {0};
            final IOException[] readFailure = {null};
            store.ensureDir(DIR);
            // Remembers any read IOException so the final check still sees it even if saveStream
            // returns a file afterwards.
            InputStream in = new FilterInputStream(connection.getInputStream()) {
                @Override
                public int read(byte[] b, int off, int len) throws IOException {
                    try {
                        return super.read(b, off, len);
                    } catch (IOException e) {
                        readFailure[0] = e;
                        throw e;
                    }
                }
            };
            // saveStream stops at the first exception, so throwing from the listener ends a
            // cancelled download.
            File file = store.saveStream(DIR, FILE_NAME, in, new FileStore.ProgressListener() {
                int lastPercent = -1;

                @Override
                public void onProgress(long progress) {
                    if (cancelled) {
                        throw new IllegalStateException("cancelled");
                    }
                    written[0] = progress;
                    // For example, 2500 of 5000 bytes gives 50; min caps it at 100 when the given
                    // total is smaller than the real size, and an unknown total (0 or less) stays
                    // at 0.
                    int percent = total > 0 ? (int) Math.min(100, progress * 100 / total) : 0;
                    // Only changes are posted, so there are at most 101 progress messages however
                    // many chunks arrive.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        post(percent);
                    }
                }
            });
            in.close();
            // With length -1 the size check is skipped; with length 5000 and 4096 bytes written
            // the result is failure.
            boolean complete = file != null && readFailure[0] == null && (length < 0 || written[0] == length);
            post(complete ? MSG_SUCCESS : MSG_FAILURE);
        } catch (IOException e) {
            // Covers connection and status errors as well as stream errors; each of them ends in
            // one failure message.
            e.printStackTrace();
            post(MSG_FAILURE);
        } finally {
            // Runs on every path, including the early return after a bad status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void post(int what) {
        if (!cancelled) {
            handler.sendEmptyMessage(what);
        }
    }
}
