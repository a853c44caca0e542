package com.lannolia.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Description : re-define this class from WebViewClient.
 */
public class MyWebViewClient extends WebViewClient {
	/**
	 * The callback is used without null checks, so it must be non-null.
	 */
	private CallBack mCallBack = null;

	/**
	 * @param context
	 * @param callBack
	 */
	public MyWebViewClient(Context context, CallBack callBack) {
		mCallBack = callBack;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Image loading is switched back on if it was off when the page finished loading.
		if (!view.getSettings().getLoadsImagesAutomatically()) {
			view.getSettings().setLoadsImagesAutomatically(true);
		}
		mCallBack.onPageFinished(view, url);
		super.onPageFinished(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true stops the WebView from loading the URL itself. Other custom-scheme URLs
		// are dropped.
		boolean flag =  true;
		if(url.startsWith("lannolia://gameover")) {
			// The score is the text after the first "score=": a URL ending "score=120" passes
			// "120". The URL must contain "score=", or indexing [1] throws.
			mCallBack.onGameOver(url.split("score=")[1]);
		} else if(url.startsWith("lannolia://")) {
			// do nothing
		} else {
			view.loadUrl(url);
			flag =  super.shouldOverrideUrlLoading(view, url);
		}
		return flag;
	}

	@Override public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		mCallBack.onReceivedError(errorCode, description, failingUrl);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		mCallBack.onPageStarted(url);
		super.onPageStarted(view, url, favicon);
	}

	/**
	 * Description : MyWebViewClient's callback interface
	 * 
	 */
	public interface CallBack {
		/**
		 * @param url
		 */
		void onGameOver(String url);

		/**
		 * @param view
		 */
		void onShare(View view);

		/**
		 * @param view
		 * @param url
		 */
		void onPageFinished(WebView view, String url);

		/**
		 * @param errorCode
		 * @param description
		 * @param failingUrl
		 */
		void onReceivedError(int errorCode, String description,
				String failingUrl);

		/**
		 * @param url
		 */
		void onPageStarted(String url);
	}
}
