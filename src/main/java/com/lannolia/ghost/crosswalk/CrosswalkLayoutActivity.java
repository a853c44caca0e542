package com.lannolia.ghost.crosswalk;

import android.os.Bundle;
import android.webkit.WebView;

import com.lannolia.ghost.ui.CrosswalkWebview;
import com.lannolia.ghost.util.CrosswalkUtil;
import com.lannolia.ghost.wv.MyWebViewClient;

import org.xwalk.core.XWalkActivity;

/**
 * Picks the rendering engine in onCreate, without a layout of its own: Crosswalk when its module
 * is present, otherwise the system WebView, after which loadCrosswalk may fetch the module for a
 * later start. The init methods may return null when the subclass keeps its views itself.
 */
public abstract class CrosswalkLayoutActivity extends XWalkActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (new CrosswalkUtil(this).haveCwModel()) {
			CrosswalkWebview xWalkView = initCrosswalk();
			XViewClient xViewClient = initXViewClient();
			if (xWalkView != null && xViewClient != null) {
				xWalkView.setResourceClient(xViewClient);
			}
		} else {
			WebView webView = initSysWebView();
			MyWebViewClient webViewClient = initWebViewClient();
			if (webView != null && webViewClient != null) {
				webView.setWebViewClient(webViewClient);
			}
			loadCrosswalk();
		}
	}

	public abstract MyWebViewClient initWebViewClient();

	public abstract XViewClient initXViewClient();

	public abstract CrosswalkWebview initCrosswalk();

	public abstract WebView initSysWebView();

	public abstract void loadCrosswalk();
}
