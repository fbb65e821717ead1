/*
 * Shows an image URL in an ImageView through Picasso, or a local drawable when the URL is null or
 * empty. The empty case sets the drawable right away with FIT_XY and makes no request, while a
 * real URL switches to CENTER_CROP before loading. The variants differ in placeholder, error image
 * and resizing.
 */
package com.common.utils.helpers;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.common.R;
import com.squareup.picasso.Picasso;

/**
 * <p/>
 * 图片加载
 */
public class ImageLoader {

  public static void loadImage(Context context, String url, ImageView imageView) {
    if (TextUtils.isEmpty(url)) {
      imageView.setScaleType(ImageView.ScaleType.FIT_XY);
      imageView.setImageResource(R.drawable.x_jz_img_error);
    } else {
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      Picasso.with(context)
          .load(url)
          .error(R.drawable.x_jz_img_error)
          .placeholder(R.drawable.x_jz_img_error)
          .into(imageView);
    }
  }

  public static void loadImageSized(Context context, String url, ImageView imageView, int width,
      int height) {
    if (TextUtils.isEmpty(url)) {
      imageView.setScaleType(ImageView.ScaleType.FIT_XY);
      imageView.setImageResource(R.drawable.x_jz_img_error);
    } else {
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      // No placeholder or error drawable is set here; the bitmap is resized to width by height
      // pixels before display.
      Picasso.with(context).load(url).resize(width, height).into(imageView);
    }
  }

  public static void loadImageWithError(Context context, String url, ImageView imageView,
      int errorId) {
    if (TextUtils.isEmpty(url)) {
      imageView.setScaleType(ImageView.ScaleType.FIT_XY);
      imageView.setImageResource(errorId);
    } else {
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      Picasso.with(context).load(url).error(errorId).into(imageView);
    }
  }
}
