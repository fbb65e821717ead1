// Stand-in for the unidentified image uploader com.i.a.* (an object-storage upload library that no registry serves).
// It uploads each file as multipart/form-data, part "file", to the url in the system property "uploader.url" (the
// stub server's /upload), which answers {"result":"1","url":...}; the public urls go to the callback on the main
// thread, and any failed file (or no uploader.url) makes it call onFailure instead.
package com.i.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ImageUploader {
    public static final String URL_PROPERTY = "uploader.url";
    private static final String TAG = "ImageUploader";

    private final List<String> localPaths;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String bucketName;
    private String endpoint;
    private Callback callback;

    public ImageUploader(Context context, List<String> localPaths) {
        this.localPaths = new ArrayList<>(localPaths);
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    /** The storage host the app names; the stand-in sends the files to uploader.url instead. */
    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Starts the upload in the background. */
    public void upload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> urls = uploadAll();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (urls != null) {
                            callback.onSuccess(urls);
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        }, TAG).start();
    }

    private List<String> uploadAll() {
        String target = System.getProperty(URL_PROPERTY);
        if (target == null) {
            Log.w(TAG, URL_PROPERTY + " is not set; bucket " + bucketName + " at " + endpoint + " is not reachable");
            return null;
        }
        OkHttpClient client = new OkHttpClient();
        List<String> urls = new ArrayList<>();
        try {
            for (String path : localPaths) {
                File file = new File(path);
                RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                        .build();
                try (Response response = client.newCall(new Request.Builder().url(target).post(body).build()).execute()) {
                    JSONObject answer = new JSONObject(response.body().string());
                    if (!response.isSuccessful() || !"1".equals(answer.optString("result"))) {
                        Log.w(TAG, "upload of " + path + " refused: " + answer);
                        return null;
                    }
                    urls.add(answer.getString("url"));
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "upload failed", e);
            return null;
        }
        return urls;
    }

    public interface Callback {
        void onSuccess(List<String> urls);

        void onFailure();
    }
}
