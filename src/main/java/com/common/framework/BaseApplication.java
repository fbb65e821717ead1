package com.common.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.multidex.MultiDexApplication;

import com.common.AppResources;

import java.io.File;
import java.util.concurrent.Executors;

/**
 * base Application 初始化图片加载器 Imageloader 和 下载加载器 downloadcache
 */
public abstract class BaseApplication extends MultiDexApplication {

	@Override
	public void onCreate() {
		// The image loader is set up before the download cache, and both finish before any
		// activity starts.
		super.onCreate();
		// 初始化图片加载器
		initImageLoader(this);
		// init downloadcache
		initDownloadCache(this);
	}

	private void initDownloadCache(Context context) {
		// Cache paths nest under filesDir plus the package name, e.g.
		// <files>/<package>/DownloadFileCache.
		com.c.a.a.a_2 config = new com.c.a.a.a_2.a_3(getApplicationContext())
				.a(new File(context.getFilesDir().getAbsolutePath() + "/" + context.getPackageName()
						+ "/DownloadFileCache")).a(5).a();
		com.c.a.a.c_2.a(context).a(config);
	}

	private void initImageLoader(Context context) {
		// The loader config gets its own fixed pool of four threads, and the same error drawable
		// is passed three times. Images are stored under <files>/<package>/ImgCache.
		com.f.a.b.e_2 config = new com.f.a.b.e_2.a_2(this)
				.a(Executors.newFixedThreadPool(4))
				.a(new com.f.a.b.c_2.a_2().b(true).d(true).d(AppResources.drawable.x_jz_img_error).b(AppResources.drawable.x_jz_img_error)
						.c(AppResources.drawable.x_jz_img_error)
						.a(Bitmap.Config.ARGB_8888).a(true).e(true).d()).a()
				.b(new com.f.a.a.a.b.c_2())
				.b(new com.f.a.a.a.a.c_2(new File(context.getFilesDir().getAbsolutePath() + "/" + context.getPackageName()
						+ "/ImgCache")))
				.a(com.f.a.b.a.g.LIFO).d(20).c();
		com.f.a.b.d_2.a().a(config);
	}

}
