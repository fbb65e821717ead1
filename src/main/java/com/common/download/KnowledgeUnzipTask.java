/*
 * Extracts a fixed RAR archive on external storage into its own folder while a progress dialog
 * shows. onPreExecute shows the dialog. doInBackground clears the folder except the archive and
 * extracts with junrar. onKnowledgeReady dismisses the dialog and opens the expected CSV once.
 * copyAsset is a separate helper that writes an app asset to a file path.
 */
package com.common.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.common.utils.helpers.DialogHelper;
import com.g.a.c_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class KnowledgeUnzipTask extends AsyncTask<Void, Void, Void> {
    private Context context;
    /**
     * Resolved once, when the class loads, from the external storage root.
     */
    private static String KNOWLEDGE_DIR = Environment.getExternalStorageDirectory().getPath() + "/Eproject/Knowledge";
    private static String RAR_NAME = "knowledge.rar";
    private static String CSV_NAME = "knowledge.csv";
    private ProgressDialog progressDialog;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Needs the context from the constructor; the dialog is dismissed in onKnowledgeReady.
        progressDialog = DialogHelper.showProgressDialog(context, "正在解压数据...");
    }

    public KnowledgeUnzipTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            //清空原有目录下文件
            File dir = new File(KNOWLEDGE_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Only the top level is cleared, the archive itself aside; non-empty subfolders cannot
            // be deleted this way.
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (!f.getName().equals(RAR_NAME)) {
                        f.delete();
                    }
                }
            }

            unrar(KNOWLEDGE_DIR + "/" + RAR_NAME, KNOWLEDGE_DIR);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        onKnowledgeReady(aVoid);
    }

    protected void onKnowledgeReady(Void aVoid) {
        super.onPostExecute(aVoid);
        progressDialog.dismiss();

        try {
            File csvFile = new File(KNOWLEDGE_DIR + "/" + CSV_NAME);
            // Opening and closing the CSV at once only tests that it can be opened. A missing file
            // throws FileNotFoundException, which is an IOException, and is printed.
            FileInputStream is = new FileInputStream(csvFile);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static void unrar(String rarPath, String destPath) {
        com.github.junrar.extract.ExtractArchive rar = new com.github.junrar.extract.ExtractArchive();
        // The extension check ignores case, so "DATA.RAR" is extracted; any other name is not
        // extracted.
        if (!rarPath.toLowerCase().endsWith(".rar")) {
            c_2.c("不是rar");
        } else {
            File dir = new File(destPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File rarfile = new File(rarPath);
            rar.extractArchive(rarfile, dir);
        }
    }

    public static void copyAsset(Context context, String assetName, String toPath) throws Throwable {
        InputStream myInput = context.getAssets().open(assetName);
        OutputStream myOutput = new FileOutputStream(toPath);
        // Copies in 1024-byte chunks until read returns -1, flushing after each write.
        byte[] buffer = new byte[1024];
        int length = myInput.read(buffer);
        while (length != -1) {
            myOutput.write(buffer, 0, length);
            myOutput.flush();
            length = myInput.read(buffer);
        }
        myInput.close();
        myOutput.close();
    }
}
