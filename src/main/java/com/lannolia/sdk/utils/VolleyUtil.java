/*
 * Lazily creates a single Volley RequestQueue and an ImageLoader built on it, and keeps both in
 * static fields. Both getters are synchronized, so concurrent first calls still create only one of
 * each.
 */
package com.lannolia.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue and one image loader (with a 10 MB memory cache) for the whole app.
 */
public class VolleyUtil {
	private static RequestQueue sQueue = null;
	private static ImageLoader sImageLoader = null;

	public static synchronized RequestQueue getRequestQueue(Context context) {
		if (sQueue == null) {
			// Built from the application context so the static queue does not hold the caller's
			// activity.
			sQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return sQueue;
	}

	public static synchronized ImageLoader getImageLoader(Context context) {
		if (sImageLoader == null) {
			final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
					10 * 1024 * 1024) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					// Entries are sized in bytes, so the cap counts pixel memory: a 100x100
					// ARGB_8888 bitmap costs 400 bytes per row times 100, or 40,000 bytes.
					return bitmap.getRowBytes() * bitmap.getHeight();
				}
			};
			sImageLoader = new ImageLoader(getRequestQueue(context),
					new ImageLoader.ImageCache() {
						@Override
						public Bitmap getBitmap(String url) {
							return cache.get(url);
						}

						@Override
						public void putBitmap(String url, Bitmap bitmap) {
							cache.put(url, bitmap);
						}
					});
		}
		return sImageLoader;
	}
}
