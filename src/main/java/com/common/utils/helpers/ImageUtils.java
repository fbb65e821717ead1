/*
 * Starts the system crop, gallery and camera screens for a result, saves bitmaps as JPEG temp
 * files in the public Pictures directory, and turns a picked content Uri into a file path. The
 * Context-based launchers act only when the Context is an Activity and some app handles the
 * intent; otherwise nothing starts and no result comes back. Results arrive in onActivityResult
 * under the given request code, 256 for the default picks and 258 for the crop.
 */
package com.common.utils.helpers;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <p/>
 * 调用摄像头和相册的统一方法，图片文件操作统一方法
 */
public class ImageUtils {

  //启动图片剪切应用
  public static void cropImage(Context context, Uri uri) {
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(uri, "image/*");
    //下面这个crop=true是设置在开启的Intent中设置显示的view可以剪裁
    intent.putExtra("crop", true);
    // aspectX aspectY 是宽高的比例，这里设置的是正方形（长宽比为1:1）
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);
    // 这里是设置裁剪图片的宽高
    intent.putExtra("outputX", 66);
    intent.putExtra("outputY", 66);
    // return-data asks the crop screen to send the cropped bitmap back in the result Intent.
    intent.putExtra("return-data", true);
    // startActivityForResult needs an Activity, and the resolveActivity check keeps the launch
    // from failing when no app offers this action.
    if (intent.resolveActivity(context.getPackageManager()) != null
        && context instanceof Activity) {
      Activity activity = (Activity) context;
      activity.startActivityForResult(intent, 258);
    }
  }

  //启动图片选择应用
  public static void pickImage(Context context, int requestCode) {
    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    // setDataAndType sets the same content Uri again together with an image MIME type, which
    // narrows the pick to images.
    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    if (intent.resolveActivity(context.getPackageManager()) != null
        && context instanceof Activity) {
      Activity activity = (Activity) context;
      activity.startActivityForResult(intent, requestCode);
    }
  }

  public static void pickImageDefault(Context context) {
    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    if (intent.resolveActivity(context.getPackageManager()) != null
        && context instanceof Activity) {
      Activity activity = (Activity) context;
      activity.startActivityForResult(intent, 256);
    }
  }

  /**
   * Launched from a platform android.app.Fragment, so the result comes back to that fragment's
   * onActivityResult under code 256.
   */
  public static void pickImageFromFragment(Fragment fragment) {
    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
    fragment.startActivityForResult(intent, 256);
  }

  //启动照相应用
  public static String captureImage(Context context, int requestCode) {
    // Returns the path the camera is told to write to. It returns null when there is no camera
    // app, the Context is not an Activity or the file cannot be created, and then nothing is
    // launched. The caller must keep this path to find the photo.
    String currentImagePath = null;
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    if (intent.resolveActivity(context.getPackageManager()) != null
        && context instanceof Activity) {
      File photoFile = null;
      try {
        photoFile = createImageFile();
      } catch (IOException e) {
        e.printStackTrace();
      }

      if (photoFile != null) {
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        Activity activity = (Activity) context;
        activity.startActivityForResult(intent, requestCode);
      }

      currentImagePath = photoFile != null ? photoFile.getAbsolutePath() : null;
    }
    return currentImagePath;
  }

  /**
   * 在公共图片目录下创建临时 jpg 文件，目录不存在时先创建
   */
  public static File createImageFile() throws IOException {
    File storageDir =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    // mkdirs returns false when the directory already exists, so its result is not checked; an
    // unusable directory makes createTempFile throw instead.
    storageDir.mkdirs();

    // currentThreadTimeMillis is this thread's CPU time, not wall time. Unique names come from
    // createTempFile, which puts random digits between the prefix and .jpg.
    return File.createTempFile("IMG_" + SystemClock.currentThreadTimeMillis(),
        ".jpg", storageDir);
  }

  //图片转换成JPEG格式的bytes
  public static byte[] bitmapToBytes(Bitmap bitmap) {
    byte[] jpegBytes = null;
    if (bitmap != null) {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // Quality 100 is the highest JPEG setting, so files are large but lose the least detail.
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
      jpegBytes = baos.toByteArray();
    }
    return jpegBytes;
  }

  /**
   * 将Bitmap以JPEG格式保存到图片目录下的临时文件中
   */
  public static File saveBitmapToFile(Context context, Bitmap bitmap) {
    // Returns null for a null bitmap, and also when the file cannot be created, since file is
    // still null then. If writing fails after the file was created, that file is still returned.
    if (bitmap != null) {
      File file = null;
      byte[] bytes = bitmapToBytes(bitmap);
      FileOutputStream outputStream = null;
      try {
        file = createImageFile();
        outputStream = new FileOutputStream(file);
        outputStream.write(bytes, 0, bytes.length);
        outputStream.flush();
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      } catch (IOException e1) {
        e1.printStackTrace();
      } finally {
        if (outputStream != null) {
          try {
            outputStream.close();
          } catch (IOException e) {
          }
        }
      }
      return file;
    }

    return null;
  }

  //获取选定图片的绝对地址
  public static String getImagePath(Context context, Intent data) {
    String imagePath = String.valueOf(data.getData());

    ContentResolver resolver = context.getContentResolver();
    // A null projection returns all columns. The DATA column of the first row holds the file path,
    // and with no rows the Uri string itself is returned.
    Cursor cursor = MediaStore.Images.Media.query(resolver, Uri.parse(imagePath), null);
    if (cursor.getCount() > 0) {
      cursor.moveToNext();
      imagePath =
          cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
    }

    cursor.close();
    return imagePath;
  }

  public static final String BITMAP_KEY = "bitmapkey";
  public static final String FILE_PATH_KEY = "filepathkey";

  //获取选定图片的绝对地址
  public static String getImagePathFromIntent(Context context, Intent data) {
    // Same lookup as getImagePath, step for step.
    String imagePath = String.valueOf(data.getData());

    ContentResolver resolver = context.getContentResolver();
    Cursor cursor = MediaStore.Images.Media.query(resolver, Uri.parse(imagePath), null);
    if (cursor.getCount() > 0) {
      cursor.moveToNext();
      imagePath =
          cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
    }

    cursor.close();
    return imagePath;
  }
}
