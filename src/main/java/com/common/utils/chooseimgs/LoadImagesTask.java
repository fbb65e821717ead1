/*
 * Loads the file paths of images in the external media store off the main thread and hands them to
 * a callback. onPreExecute shows a progress dialog on the UI thread, doInBackground fills the
 * images field through queryImages, and onPostExecute closes the dialog and passes that field to
 * the listener. The images field is the only state shared between the background and UI phases,
 * and AsyncTask guarantees doInBackground finishes before onPostExecute reads it.
 */
package com.common.utils.chooseimgs;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.common.utils.helpers.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class LoadImagesTask extends AsyncTask<Void, Void, Void> {
    private Context context;
    private ImageListCallback listener;
    private List<ImageItem> images;
    private ProgressDialog progressDialog;

    public LoadImagesTask(Context context, ImageListCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = DialogHelper.showProgressDialog(context, "正在加载中...");
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Runs on a worker thread; the list travels to onPostExecute through the images field
        // because the task's result type is Void.
        images = queryImages(context);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The dialog is cancelled before the listener is notified, so the listener runs with the
        // loading indicator already gone.
        if (progressDialog != null)
            progressDialog.cancel();
        if (listener != null)
            listener.onImagesLoaded(this.images);
    }

    /**
     * Returns one ImageItem per image row, newest first by DATE_ADDED. It returns an empty list,
     * not null, when the query gives null or no rows.
     */
    private List<ImageItem> queryImages(Context context) {
        List<ImageItem> datas = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        //查询的字段
        String[] projection = {MediaStore.Images.Media.DATA};
        //条件
        String selection = "";
        //排序
        String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, null, sortOrder);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The column index is looked up once, outside the loop, because only DATA was
                // requested, so it is the same for every row.
                int pathColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                do {
                    ImageItem data = new ImageItem();
                    data.setPath(cursor.getString(pathColumn));
                    datas.add(data);
                } while (cursor.moveToNext());
            }
        }
        // Closing happens after the loop so the cursor is released whether or not any rows were
        // read.
        if (cursor != null)
            cursor.close();
        return datas;
    }
}
