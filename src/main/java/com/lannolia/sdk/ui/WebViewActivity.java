package com.lannolia.sdk.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;

import com.lannolia.sdk.entity.WebType;

/**
 * Base of the screens that show one web entity (a game or a web page). onCreate reads the intent
 * first, so the orientation and window flags are applied before the window is built; the
 * subclasses then call initWebView and setWebViewData themselves.
 */
public abstract class WebViewActivity extends BaseActivity {

	protected WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		processIntent();
		// The entity's landscape flag: 1 is landscape, anything else portrait.
		setRequestedOrientation(getOrientation() == 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (getWebType() == WebType.Game) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		super.onCreate(savedInstanceState);
	}

	protected abstract void processIntent();

	protected abstract WebType getWebType();

	protected abstract String getUrl();

	protected abstract String getWebTitle();

	protected abstract int getOrientation();

	protected abstract void initWebView();

	protected void setWebViewData(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			mWebView.restoreState(savedInstanceState);
		} else {
			mWebView.loadUrl(getUrl());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mWebView != null) {
			mWebView.saveState(outState);
		}
	}
}
