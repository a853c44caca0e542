package com.lannolia.ghost.wv;

import android.content.Context;
import android.webkit.WebView;

import com.lannolia.sdk.view.MyWebView;

/**
 * Hands out system WebViews set up for H5 games (JavaScript, DOM storage, cache by network).
 */
public class WebViewFactory {
	private Context context;

	public WebViewFactory(Context context) {
		this.context = context;
	}

	public WebView getWebView() {
		return new MyWebView(context);
	}
}
