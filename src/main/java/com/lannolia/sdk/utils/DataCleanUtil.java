package com.lannolia.sdk.utils;

import android.content.Context;

import java.io.File;

/**
 * 清理缓存: empties the app's cache folder, the web view's app cache (MyWebView's "mrq_cache")
 * and the web view's cache databases. The Crosswalk runtime ("xwalkcore") is left alone.
 */
public class DataCleanUtil {

	public static void cleanWebViewCache(Context context) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getDir("mrq_cache", Context.MODE_PRIVATE));
		context.deleteDatabase("webview.db");
		context.deleteDatabase("webviewCache.db");
	}

	private static void deleteContents(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteContents(file);
			}
			file.delete();
		}
	}
}
