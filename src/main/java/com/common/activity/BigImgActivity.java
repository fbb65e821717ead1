/*
 * Shows one image full screen from a URL passed in the launching intent, and closes when the image
 * is tapped. newIntent stores the URL under the extra key that onCreate reads back. The holder
 * finds the PhotoView and hands it to the image loader.
 */
package com.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.common.R;
import com.common.framework.ActivityHolder;
import com.common.framework.BaseActivity;
import com.common.utils.helpers.ImageLoader;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 一张大图片
 */
public class BigImgActivity extends BaseActivity {
    /**
     * Shared by newIntent and onCreate, so both must use this same key.
     */
    private static final String IMG_URL_KEY = "imgurl";
    private String imageUrl;
    private ImageHolder holder;

    public static Intent newIntent(Context context, String imgurl) {
        return new Intent(context, BigImgActivity.class).putExtra(IMG_URL_KEY, imgurl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uu_common_bigimg_activity);
        // Built after setContentView because its constructor looks up the PhotoView in the
        // inflated layout.
        holder = new ImageHolder(this);

        imageUrl = getIntent().getStringExtra(IMG_URL_KEY);
        if (TextUtils.isEmpty(imageUrl)) {
            // A null or empty URL ends the activity at once, and the return skips loading and the
            // tap listener.
            finish();
            return;
        }
        holder.loadImage(this, imageUrl);

        holder.photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
            }
        });
    }

    private class ImageHolder extends ActivityHolder {
        private PhotoView photoView;

        protected ImageHolder(Activity activity) {
            super(activity);
            photoView = (PhotoView) activity.findViewById(R.id.uu_common_photoview);
        }

        public void loadImage(Context context, String url) {
            ImageLoader.loadImage(context, url, photoView);
        }
    }
}
