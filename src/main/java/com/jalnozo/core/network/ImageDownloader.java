package com.jalnozo.core.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.jalnozo.core.LogUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches an image off the UI thread and then sets it on its ImageView. The view is emptied when
 * the fetch starts, so a failed fetch leaves it empty.
 */
public class ImageDownloader {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Called on the UI thread.
	 */
	public void download(final String url, final ImageView view) {
		view.setImageDrawable(null);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream is = new URL(url).openStream();
					bitmap = BitmapFactory.decodeStream(is);
					is.close();
				} catch (Exception e) {
					LogUtil.e("ImageDownloader " + url, e);
				}
				final Bitmap result = bitmap;
				if (result != null) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							view.setImageBitmap(result);
						}
					});
				}
			}
		});
	}
}
