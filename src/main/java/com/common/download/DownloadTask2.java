/*
 * Downloads one URL over HttpURLConnection into a fixed file in a subfolder of the FileStorage
 * root, on a background thread. doInBackground empties that folder, opens the stream and saves it.
 * onPostExecute then decides success only by whether the file exists, and tells the listener if
 * one is set. The listener must be set before the task ends to be told.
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

public class DownloadTask2 extends AsyncTask<Void, Void, Void> {
    private FileStorage cache;
    private Context context;
    private String url;
    private String subDir = "sike";
    private String fileName = "course.pdf";
    private DownloadListener listener;

    public DownloadTask2(Context context, String url) {
        this.context = context;
        this.url = url;
        cache = new FileStorage();
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        InputStream is = null;

        try {
            //清空原有目录下文件
            File dir = new File(cache.getRootPath() + subDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
            //打开输入流
            is = openStream(url);
            cache.saveStream(subDir, "/" + fileName, is);

        } catch (IOException e) {
            // I/O errors are only printed; the outcome is judged afterwards from the file on disk.
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onDownloadFinished(aVoid);
    }

    protected void onDownloadFinished(Void aVoid) {

        // Built the same way as the save path in doInBackground: root, subDir, "/" and fileName.
        String filePath = cache.getRootPath() + subDir + "/" + fileName;
        File f = new File(filePath);
        if (f.exists()) {
            //下载完成
            if (listener != null) {
                listener.onSuccess(filePath);
            }
        } else {
            if(listener!=null){
                listener.onFailed();
            }
        }

        super.onPostExecute(aVoid);
    }

    /**
     * Returns the connection's input stream, or null when the URL is malformed.
     */
    public InputStream openStream(String url) throws IOException {
        InputStream is = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            is = conn.getInputStream();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return is;
    }

}
