/*
 * Resolves names against the external storage root and copies an input stream into a file there.
 */
package com.common.download;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileStorage {

	/**
	 * Read once per instance. Because of the trailing slash, names passed in need no leading
	 * slash.
	 */
	private String rootPath = Environment.getExternalStorageDirectory().getPath() + "/";

	public String getRootPath() {
		return rootPath;
	}

	/**
	 * If the file already exists, createNewFile leaves it alone, and saveStream's FileOutputStream
	 * then truncates it.
	 */
	public File createFile(String fname) throws IOException {
		File file = new File(rootPath + fname);
		file.createNewFile();
		return file;
	}

	/**
	 * mkdir creates only the last level, so the parent directory must already exist.
	 */
	public File createDir(String dirName) {
		File dir = new File(rootPath + dirName);
		if (!dir.exists()) {
			dir.mkdir();
		}
		return dir;
	}

	/**
	 * Copies until end of stream; on failure the partly written file is deleted and null returned.
	 * inputStream is left for the caller to close.
	 */
	public File saveStream(String dir, String fileName, InputStream inputStream) {
		OutputStream outputStream = null;
		File file = null;
		try {
			file = createFile(dir + fileName);
			outputStream = new FileOutputStream(file);
			int bytesRead;
			byte[] buffer = new byte[1024];
			while ((bytesRead = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, bytesRead);
			}
			outputStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// file is set only after createFile succeeds, so a failure inside createFile deletes
			// nothing.
			if (file != null) {
				file.delete();
				file = null;
			}
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

}
