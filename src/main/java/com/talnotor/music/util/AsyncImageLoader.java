/*
 * Loads bitmaps from URLs on a background task and keeps each successful load in an in-memory map
 * keyed by URL, shared through one lazily created instance. A cache hit is returned at once; a
 * miss starts a download and hands the result to the callback on the main thread.
 */
package com.talnotor.music.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步加载网络图片, 已加载的图片缓存在内存中
 */
public class AsyncImageLoader {
	private static AsyncImageLoader asyncImageLoader = null;
	private Map<String, Bitmap> imageCache = new HashMap<String, Bitmap>();

	public static AsyncImageLoader getInstance() {
		if (asyncImageLoader == null) {
			asyncImageLoader = new AsyncImageLoader();
		}
		return asyncImageLoader;
	}

	/**
	 * Returns the cached bitmap at once; otherwise returns null and hands the bitmap to the
	 * callback when it has loaded.
	 */
	public Bitmap loadDrawable(final String url, final ImageCallback callback) {
		if (imageCache.containsKey(url)) {
			return imageCache.get(url);
		}
		new AsyncTask<String, Integer, Bitmap>() {
			@Override
			protected Bitmap doInBackground(String... params) {
				try {
					InputStream in = new URL(url).openStream();
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					return bitmap;
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null) {
					// Failed loads are not cached, so the next request for that URL tries again.
					imageCache.put(url, bitmap);
				}
				// Also runs on failure, with a null bitmap.
				callback.imageLoaded(bitmap);
			}
		}.execute();
		return null;
	}

	public Bitmap decodeBitmap(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	public interface ImageCallback {
		public void imageLoaded(Bitmap bitmap);
	}
}
