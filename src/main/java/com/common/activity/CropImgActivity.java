/*
 * Shows a local image file in a crop view whose frame is locked to a square. newIntent stores the
 * path, and onCreate decodes that file into a bitmap. The bitmap goes to the crop view, which the
 * holder set up when it was built.
 */
package com.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.common.R;
import com.common.framework.ActivityHolder;
import com.common.framework.BaseActivity;
import com.edmodo.cropper.CropImageView;

/**
 * 图片裁剪界面
 */
public class CropImgActivity extends BaseActivity {
    private static final String IMG_PATH_KEY = "imgpath";
    private String imagePath;
    private CropHolder holder;

    public static Intent newIntent(Context context, String imgpath) {
        return new Intent(context, CropImgActivity.class).putExtra(IMG_PATH_KEY, imgpath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.x_crop_img_activity);
        holder = new CropHolder(this);

        imagePath = getIntent().getStringExtra(IMG_PATH_KEY);
        // BitmapFactory.decodeFile returns null when the path is missing or the file is not a
        // decodable image.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        holder.cropView.setImageBitmap(bitmap);
    }

    class CropHolder extends ActivityHolder {
        private CropImageView cropView;

        protected CropHolder(Activity activity) {
            super(activity);
            cropView = (CropImageView) activity.findViewById(R.id.x_crop_iv_crop);
            setupCropView();
        }

        public void setupCropView() {
            // A fixed ratio of 1:1 keeps the crop frame square while it is resized.
            cropView.setFixedAspectRatio(true);
            cropView.setAspectRatio(1,1);

        }
    }
}
