/*
 * Downloads one URL over HttpURLConnection on an AsyncTask background thread into subDir/fileName
 * under FileStorage's root. Afterwards, on the main thread, it reports success or failure to the
 * listener by checking whether that file exists. The listener has to be set before the task
 * finishes, because notifyResult reads it only then.
 */
package com.common.download;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadTask extends AsyncTask<Void, Integer, Void> {

	private Context context;

	private String url;

	private String subDir = "";

	private String fileName = "";

	private DownloadListener listener;

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	private FileStorage storage;

	public DownloadTask(Context context, String url, String subDir, String fileName) {
		this.context = context;
		this.url = url;
		this.subDir = subDir;
		this.fileName = fileName;
		storage = new FileStorage();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... params) {

		InputStream inputStream = null;
		try {
			// The directory is made here because saveStream only creates the file. With subDir
			// "apk" and fileName "a.apk", this makes <root>apk, and the file becomes
			// <root>apk/a.apk, the same path notifyResult checks.
			File path = new File(storage.getRootPath() + subDir);
			if (!path.exists()) {
				path.mkdirs();
			}
			inputStream = openStream(url);
			storage.saveStream(subDir, "/" + fileName, inputStream);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void aVoid) {
		notifyResult(aVoid);
	}

	protected void notifyResult(Void result) {
		// A file left from an earlier run also counts as success; saveStream deletes a partial one.
		String filePath = storage.getRootPath() + subDir + "/" + fileName;

		File fileNew = new File(filePath);
		if (fileNew.exists()) {
			if (listener != null) {
				listener.onSuccess(filePath);
			}
		} else {
			if (listener != null) {
				listener.onFailed();
			}

		}

		super.onPostExecute(result);
	}

	/**
	 * Returns null for a malformed URL. saveStream then fails on the first read and deletes the
	 * file it just created.
	 */
	public InputStream openStream(String url) throws IOException {
		InputStream inputStream = null;
		try {
			URL myFileUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			inputStream = conn.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return inputStream;
	}

}
