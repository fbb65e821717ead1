/*
 * Unpacks a ZIP file into a target folder in the background, optionally behind a loading dialog.
 * The folder's top-level files are deleted first, then ZipUtil.unpack extracts. Afterwards the
 * dialog is closed, the ZIP file is deleted and the listener gets the target folder path.
 */
package com.common.download;

import android.content.Context;
import android.os.AsyncTask;

import com.common.customs.ProgressDialog2;
import com.common.utils.helpers.DialogHelper;
import com.g.a.c_2;

import java.io.File;

import org.zeroturnaround.zip.ZipUtil;

/**
 * 使用ZipUtil将压缩文件解压到目标目录
 */
public class UnzipTask extends AsyncTask<Void, Void, Void> {
    private Context context;
    private String targetDir;
    private String zipPath;
    private ProgressDialog2 progressDialog;
    private UnzipListener listener;
    private boolean showDialog = true;

    private static final String TAG = "UnzipTask";

    /**
     * Only takes effect if called before execute, since onPreExecute reads it.
     */
    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showDialog) {
            progressDialog = DialogHelper.showLoadingDialog(context, false, "正在解压数据...");
        }
    }

    public UnzipTask(Context context, String zipPath, String targetDir) {
        this.context = context;
        this.zipPath = zipPath;
        this.targetDir = targetDir;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            c_2.d(TAG, "开始解压任务--------------");
            File source = new File(zipPath);
            if (!source.exists()) {
                c_2.b(TAG, "解压文件不存在-------------");
                // Returning early still lets onPostExecute run, so the listener is told the target
                // folder even when nothing was unpacked.
                return null;
            }
            //清空原有目录下文件
            File dir = new File(targetDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // File.delete removes only files and empty folders, so non-empty subfolders from an
            // earlier unpack remain.
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }

            ZipUtil.unpack(source, dir);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onUnzipFinished(aVoid);
    }

    protected void onUnzipFinished(Void aVoid) {
        super.onPostExecute(aVoid);
        // Null when showDialog was false, so there is nothing to close.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        try {
            //解压完毕后删除压缩文件
            new File(zipPath).delete();

            if (listener != null) {
                listener.onUnzipped(targetDir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(UnzipListener listener) {
        this.listener = listener;
    }


    public interface UnzipListener {
        public void onUnzipped(String dir);
    }

}
