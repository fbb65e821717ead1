/*
 * Downloads one file from a URL in the background into a fixed folder under the storage root, then
 * reports the outcome through DownloadCallback. onPreExecute shows a progress dialog on the UI
 * thread. doInBackground empties the folder, opens an HTTP stream and has the storage helper save
 * it as course.pdf. onPostExecute dismisses the dialog and picks the callback by whether that file
 * now exists. Background errors are only printed, so the file's presence is the only success
 * signal.
 */
package com.ralledex.myapplication.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.common.utils.helpers.DialogHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class CourseDownloadTask extends AsyncTask<Void, Void, Void> {
    private Context context;

    //下载回调
    private DownloadCallback callback;
    private ProgressDialog progressDialog;

    //文件url
    private String url;
    //下载文件时存放的目录
    private String dirName = "sike";
    //课程默认名称
    private String fileName = "course.pdf";

    /**
     * Supplies the root path for clearing, saving and checking, so all three steps name the same
     * folder.
     */
    private com.common.download.FileStorage storage;

    public CourseDownloadTask(Context activity, String url) {
        this.context = activity;
        this.url = url;
        storage = new com.common.download.FileStorage();
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = DialogHelper.showProgressDialog(context, "正在加载中...");
    }

    @Override
    protected Void doInBackground(Void... params) {
        InputStream is = null;
        try {

            //先删除指定目录下的所有文件
            File dirFile = new File(storage.getRootPath() + dirName);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            File[] files = dirFile.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }

            //打开文件流，并保存到文件系统
            is = openUrlStream(url);
            storage.saveStream(dirName, "/" + fileName, is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            //关闭文件输入流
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
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        //文件存储位置
        String path = storage.getRootPath() + dirName + "/" + fileName;
        File file = new File(path);
        if (file.exists()) {
            if (callback != null) {
                callback.onDownloadSucceeded(path);
            }
        } else {
            if (callback != null) {
                callback.onDownloadFailed();
            }
        }

        super.onPostExecute(aVoid);
    }

    /**
     * 打开指定URL的输入流
     */
    public InputStream openUrlStream(String netUrl) throws IOException {
        // Returns null for a malformed URL string; connection failures and HTTP error statuses
        // throw IOException from getInputStream, which doInBackground catches.
        InputStream is = null;
        try {
            URL url = new URL(netUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            is = conn.getInputStream();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return is;
    }

}
