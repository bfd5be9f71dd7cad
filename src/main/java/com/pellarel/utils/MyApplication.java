/*
 * Holds the application singleton and the visitor flag, set at start from whether the saved user
 * has a uid. It also loads images for ImageViews. display shows a default drawable, tags the view
 * with the url and downloads on a new thread. It then posts back to the main thread, where the
 * bitmap is set only if the view's tag still matches.
 */
package com.pellarel.utils;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class MyApplication extends Application {
	private static MyApplication instance;
	// "1" 游客，"0" 已登录
	public static String visitor = "1";
	/**
	 * Created in onCreate on the main thread, so posted image results run there.
	 */
	private Handler handler;

	// 图片下载完成后显示在还在等这个地址的 ImageView 上
	private OnImageDownload onImageDownload = new OnImageDownload() {
		@Override
		public void onDownloadSucc(Bitmap bitmap, String url, ImageView loadimg) {
			// A view retagged with another url drops this older result; a failed download (null)
			// keeps the default image.
			if (bitmap != null && url.equals(loadimg.getTag())) {
				loadimg.setImageBitmap(bitmap);
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		handler = new Handler();
		// Computed once at startup; nothing here recomputes it after a later login.
		visitor = TextUtils.isEmpty(Config.getUser(this).uid) ? "1" : "0";
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public static String getVisitor() {
		return visitor;
	}

	/**
	 * 先显示默认图（0 为没有），再在后台下载 url 的图片
	 */
	public void display(final String url, final ImageView imageView, int defaultRes) {
		if (defaultRes != 0) {
			imageView.setImageResource(defaultRes);
		}
		// The tag is set before the empty check, so an earlier pending download for this view is
		// dropped even when the new url is empty.
		imageView.setTag(url);
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// Each call starts its own thread and keeps no cache, so the same url is downloaded again
		// every time.
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream in = new URL(url).openStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						onImageDownload.onDownloadSucc(result, url, imageView);
					}
				});
			}
		}.start();
	}
}
