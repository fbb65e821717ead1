/*
 * Wraps the system DownloadManager behind one lazily created shared instance. download and enqueue
 * submit a request that saves into the app's external downloads directory, and they return the id
 * the manager assigns. That id is the key for every later call: getDownloadedUri, getLocalPath and
 * getDownloadProgress each query the manager for that single row. startProgressPolling repeats the
 * progress query on a timer and maps the manager's status codes to DownloadStatus. It stops once
 * the download is no longer running, pending or paused.
 */
package com.common.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.utils.log.Logger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DownloadHelper {
	/**
	 * volatile, so the double-checked locking in getInstance hands other threads a fully
	 * constructed object.
	 */
	private static volatile DownloadHelper instance;
	private Context context;
	private DownloadManager downloadManager;

	private DownloadHelper(Context context) {
		this.context = context;
		this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	/**
	 * Only the first call's context is stored. Later calls return the same instance and ignore
	 * their argument.
	 */
	public static DownloadHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (DownloadHelper.class) {
				if (instance == null) {
					instance = new DownloadHelper(context);
				}
			}
		}
		return instance;
	}

	public DownloadManager getDownloadManager() {
		return this.downloadManager;
	}

	/**
	 * 
	 * @param sourceUrl
	 *            文件现在的完整路径
	 * @param filePath
	 *            文件重命名后的名称
	 */
	public long enqueue(String sourceUrl, String filePath) {
		// Same as download with the notification hidden.
		return download(sourceUrl, filePath, false);
	}

	/**
	 * 
	 * @param sourceUrl
	 *            文件现在的完整路径
	 * @param filePath
	 *            文件重命名后的名称
	 * @param visible
	 *            是否显示下载通知
	 */
	public long download(String sourceUrl, String filePath, boolean visible) {
	    Logger.log("-要下载的文件路径->" + sourceUrl+"<-下载后的文件名称->"+filePath);
		Uri uri = Uri.parse(sourceUrl);
		DownloadManager.Request request = new DownloadManager.Request(uri);

		// 设置下载路径和文件名
		request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, filePath);

		// A hidden notification gets no title. A visible one is titled with the app label read by
		// getAppName.
		if (!visible) {
			// 隐藏通知
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
		} else {
			request.setTitle("正在下载:" + getAppName() + "app");
		}

		// 创建下载请求
		return downloadManager.enqueue(request);
	}

	/**
	 * Reads the label the package manager holds for this app's own package name.
	 */
	public String getAppName() {
		ApplicationInfo appInfo = null;
		PackageManager packageManager = null;
		try {
			packageManager = context.getApplicationContext().getPackageManager();
			appInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return (String) packageManager.getApplicationLabel(appInfo);
	}

	public Uri getDownloadedUri(long downloadId) {
		return downloadManager.getUriForDownloadedFile(downloadId);
	}

	/**
	 * Returns the file-system path of a download, or null when the id matches no row or the row
	 * has no local URI yet.
	 */
	public String getLocalPath(long downloadId) {
		String path = null;
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
		Cursor cursor = null;
		try {
			cursor = downloadManager.query(query);
			if (cursor != null && cursor.moveToFirst()) {
				String uri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
				Logger.log("查询的下载文件路径-path->" + uri);
				
				path = uri == null ? null : uri.replace("file://", "");
				Logger.log("查询的下载文件路径-path2->" + path);
			}
		} finally {
			// Closing in finally releases the cursor even when a column lookup throws.
			if (cursor != null) {
				cursor.close();
			}
		}
		return path;
	}

	/**
	 * Returns {bytes so far, total bytes, raw manager status}. An unknown id leaves the defaults
	 * -1, -1 and 0.
	 */
	public int[] getDownloadProgress(long downloadId) {
		int[] bytesAndStatus = new int[] { -1, -1, 0 };
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
		Cursor cursor = null;
		try {
			cursor = downloadManager.query(query);
			if (cursor != null && cursor.moveToFirst()) {
				bytesAndStatus[0] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				bytesAndStatus[1] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				bytesAndStatus[2] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return bytesAndStatus;
	}

	/**
	 * Each call creates its own executor, so two calls for the same id poll independently of each
	 * other.
	 */
	public void startProgressPolling(final long downloadId, final ProgressCallback callback) {

		// Polls every 1 ms from the start on a private executor, which shuts down once the status
		// is successful, failed or other (no row). STATUS_PAUSED keeps polling, since the download
		// manager resumes the download itself, and callbacks run on an executor thread.
		final ScheduledExecutorService executor = Executors.newScheduledThreadPool(3);

		executor.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				int[] bytesAndStatus = getDownloadProgress(downloadId);
				DownloadStatus status = toStatus(bytesAndStatus[2]);
				if (callback != null) {
					callback.onProgress(bytesAndStatus[0], bytesAndStatus[1], status);
				}
				// The callback has already received the terminal sample by the time shutdown stops
				// further runs.
				switch (status) {
				case STATUS_RUNNING:
				case STATUS_PENDING:
				case STATUS_PAUSED:
					break;
				default:
					executor.shutdown();
				}
			}
		}, 0, 1, TimeUnit.MILLISECONDS);
	}

	/**
	 * The manager's five states, plus STATUS_OTHER for any code that toStatus does not recognise.
	 */
	public enum DownloadStatus {
		STATUS_PAUSED, STATUS_PENDING, STATUS_RUNNING, STATUS_SUCCESSFUL,

		STATUS_FAILED, STATUS_OTHER
	}

	/**
	 * progress and max are the first two values from getDownloadProgress, widened from int.
	 */
	public interface ProgressCallback {
		void onProgress(long progress, long max, DownloadStatus status);
	}

	/**
	 * Maps each manager status constant one to one. Any other value, including the 0 left for a
	 * missing row, becomes STATUS_OTHER and so ends polling.
	 */
	private DownloadStatus toStatus(int downloadManagerStatus) {
		switch (downloadManagerStatus) {
		case DownloadManager.STATUS_PAUSED:
			return DownloadStatus.STATUS_PAUSED;
		case DownloadManager.STATUS_PENDING:
			return DownloadStatus.STATUS_PENDING;
		case DownloadManager.STATUS_RUNNING:
			return DownloadStatus.STATUS_RUNNING;
		case DownloadManager.STATUS_SUCCESSFUL:
			return DownloadStatus.STATUS_SUCCESSFUL;
		case DownloadManager.STATUS_FAILED:
			return DownloadStatus.STATUS_FAILED;
		default:
			return DownloadStatus.STATUS_OTHER;
		}

	}

}
