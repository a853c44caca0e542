/*
 * In-memory bitmap cache for Volley's ImageLoader, keyed by the string the loader passes, that
 * evicts the least recently used bitmaps once their summed byte size exceeds the limit.
 */
package com.lannolia.gamebox.common;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapCache implements ImageLoader.ImageCache {
    private LruCache<String, Bitmap> lruCache;

    @SuppressLint({"NewApi"})
    public BitmapCache() {
        // 10485760 is 10 × 1024 × 1024; since sizeOf reports bytes, the cap is 10 MB.
        int maxSize = 10485760;
        this.lruCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Counts row stride times height; a 100×100 bitmap with 400-byte rows weighs
                // 40000.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    @Override
    @SuppressLint({"NewApi"})
    public Bitmap getBitmap(String url) {
        return this.lruCache.get(url);
    }

    @Override
    @SuppressLint({"NewApi"})
    public void putBitmap(String url, Bitmap bitmap) {
        this.lruCache.put(url, bitmap);
    }
}
