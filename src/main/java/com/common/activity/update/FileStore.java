/*
 * Reads and writes files under the external storage root, and every path is baseDir plus a
 * relative name. saveStream copies an input stream into a file created there and reports the
 * running byte count. It returns null instead of throwing when anything fails.
 */
package com.common.activity.update;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 读或写一个文件
 */
public class FileStore {
    private String baseDir = Environment.getExternalStorageDirectory().getPath() + "/";

    public String getBaseDir() {
        return baseDir;
    }

    public File createFile(String fileName) throws IOException {
        File file = new File(baseDir + fileName);
        // createNewFile returns false without error if the file already exists, so an existing
        // file is reused and then overwritten by saveStream.
        file.createNewFile();
        return file;
    }

    public File ensureDir(String dirName) {
        File file = new File(baseDir + dirName);
        if (file.exists() == false) {
            // mkdir creates only the last path element, so the parent directory must already
            // exist.
            file.mkdir();
        }
        return file;
    }

    public File saveStream(String dir, String fileName, InputStream stream, ProgressListener listener) {
        File localFile = null;
        OutputStream outputStream = null;
        try {
            // dir and fileName are joined with no separator, so dir must end with a slash.
            localFile = createFile(dir + fileName);
            outputStream = new FileOutputStream(localFile);
            byte[] buffer = new byte[128];
            int count = 0;
            long total = 0;
            while ((count = stream.read(buffer)) != -1) {
                total += count;
                outputStream.write(buffer, 0, count);
                if (listener != null) {
                    // Called once per chunk of up to 128 bytes, with the total so far rather than
                    // the chunk size.
                    listener.onProgress(total);
                }
            }
            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including one after part of the data was written, gives null; the input
            // stream is left open for the caller to close.
            localFile = null;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return localFile;
    }


    public interface ProgressListener {
        void onProgress(long progress);
    }
}
