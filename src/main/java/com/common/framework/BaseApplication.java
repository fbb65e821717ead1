/*
 * Application base that sets up the image loader and then the download cache, once, when the
 * process starts. Both caches live under the app's files directory, in a folder named after the
 * package.
 */
package com.common.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.multidex.MultiDexApplication;

import com.common.R;

import java.io.File;
import java.util.concurrent.Executors;

/**
 * base Application 初始化图片加载器 Imageloader 和 下载加载器 downloadcache
 */
public abstract class BaseApplication extends MultiDexApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化图片加载器
		initImageLoader(this);
		// init downloadcache
		initDownloadCache(this);
	}

	private void initDownloadCache(Context context) {
		// The configuration takes the application context and the directory
		// <filesDir>/<packageName>/DownloadFileCache, and is then handed to com.c.a.a.c_2 for this
		// context.
		com.c.a.a.a_2 config = new com.c.a.a.a_2.a_3(getApplicationContext())
				.a(new File(context.getFilesDir().getAbsolutePath() + "/" + context.getPackageName()
						+ "/DownloadFileCache")).a(5).a();
		com.c.a.a.c_2.a(context).a(config);
	}

	private void initImageLoader(Context context) {
		// Universal Image Loader runs up to four loads at once, newest request first. It caches in
		// memory, using 20 percent of available memory, and on disk without a size limit under
		// ImgCache, with MD5 file names. One error drawable serves for loading, failure and empty
		// URIs.
		com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(this)
				.taskExecutor(Executors.newFixedThreadPool(4))
				.defaultDisplayImageOptions(new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnFail(R.drawable.x_jz_img_error).showImageOnLoading(R.drawable.x_jz_img_error)
						.showImageForEmptyUri(R.drawable.x_jz_img_error)
						.bitmapConfig(Bitmap.Config.ARGB_8888).resetViewBeforeLoading(true).considerExifParams(true).build()).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
				.diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(new File(context.getFilesDir().getAbsolutePath() + "/" + context.getPackageName()
						+ "/ImgCache")))
				.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO).memoryCacheSizePercentage(20).build();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
	}

}
