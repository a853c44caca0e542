/*
 * Forwards WebView page events to two optional listeners and intercepts links that use the custom
 * lannolia scheme. A game-over link reports its score to the CallBack, and any other lannolia link
 * is swallowed. Ordinary links signal LoadCallBack.startLoad before the base class decides how to
 * handle them, and each finished page signals stopLoad. Either listener may be left null, and
 * every forward to it is then skipped.
 */
package com.lannolia.ghost.wv;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lannolia.ghost.impl.CallBack;
import com.lannolia.ghost.impl.LoadCallBack;

/**
 * Description : re-define this class from WebViewClient.
 */
public class MyWebViewClient extends WebViewClient {
	/**
	 * Both callbacks are optional; each is set by its own setter.
	 */
	private CallBack mCallBack = null;
	private LoadCallBack loadCallBack = null;

	public void setSDKCallbackListener(CallBack callBack) {
		mCallBack = callBack;
	}

	public void setLoadCallBackListener(LoadCallBack loadCallBack) {
		this.loadCallBack = loadCallBack;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Turns automatic image loading back on whenever a finished page finds it off, so the
		// page's images are then fetched.
		if (!view.getSettings().getLoadsImagesAutomatically()) {
			view.getSettings().setLoadsImagesAutomatically(true);
		}
		if (loadCallBack != null)
			loadCallBack.stopLoad();
		if (mCallBack != null)
			mCallBack.onPageFinished(view, url);
		super.onPageFinished(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true tells the WebView the URL was handled here, so lannolia links are never
		// loaded as pages; only ordinary links take the base class's answer.
		boolean flag =  true;
		if(url.startsWith("lannolia://gameover")) {
			// The score is the text after the first "score=": a URL ending "score=120" passes
			// "120". Without a score, "" is passed.
			if (mCallBack != null) {
				String[] parts = url.split("score=", -1);
				mCallBack.onGameOver(parts.length > 1 ? parts[1] : "");
			}
		} else if(url.startsWith("lannolia://")) {
			// do nothing
		} else {
			if (loadCallBack != null)
				loadCallBack.startLoad();
			flag =  super.shouldOverrideUrlLoading(view, url);
		}
		return flag;
	}

	@Override public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		if (mCallBack != null)
			mCallBack.onReceivedError(errorCode, description, failingUrl);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (mCallBack != null)
			mCallBack.onPageStarted(url);
		super.onPageStarted(view, url, favicon);
	}
}
