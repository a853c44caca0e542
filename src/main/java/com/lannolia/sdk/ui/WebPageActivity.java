/*
 * Web page screen built on WebViewActivity: onCreate lets the base run, builds a MyWebView,
 * applies the page data and shows the view as the whole content. Page type, URL, title and
 * orientation all come from the WebEntity in the intent, which processIntent reads. Links that
 * match a game-portal pattern open GameRunActivity instead of loading. Other http and https links
 * stay in this view, and downloads are only logged and toasted.
 */
package com.lannolia.sdk.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.lannolia.sdk.entity.Game;
import com.lannolia.sdk.entity.WebEntity;
import com.lannolia.sdk.entity.WebType;
import com.lannolia.sdk.utils.ToastUtil;
import com.lannolia.sdk.view.MyWebView;

public class WebPageActivity extends WebViewActivity {

	/**
	 * Intent extra key under which callers put the Parcelable WebEntity.
	 */
	public static final String TAG_EXTRA = "webpage";

	/**
	 * Null until processIntent runs; the four getters below dereference it.
	 */
	protected WebEntity mWebEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initWebView();
		setWebViewData(savedInstanceState);

		setContentView(mWebView);
	}
	
    @Override
    public void onXWalkReady() {
    }

	@Override
	protected void initWebView() {
		mWebView = new MyWebView(this);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("shouldOverrideUrlLoading  url=" + url);

				boolean flag = false;
				// A matching link becomes a Game with the current title, orientation 0 and the
				// link as its URL, sent as "web_game"; returning true keeps the WebView from
				// loading it.
				if (url.matches("^(https?://)(play|autobox)\\.gameportal\\.example/(source|play)/.*")) {
					Intent intent = new Intent(getApplicationContext(), GameRunActivity.class);
					Game game = new Game();
					game.setName(getWebTitle());
					game.setOrientation(0);
					game.setUrl(url);
					intent.putExtra("web_game", game);
					startActivity(intent);
					flag = true;
				} else if (url.startsWith("http://") || url.startsWith("https://")) {
					view.loadUrl(url);
					flag = true;
				} else {
					flag = super.shouldOverrideUrlLoading(view, url);
				}

				return flag;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				System.out.println("onPageStarted url=" + url);
			}

			@Override
			public void onPageFinished(WebView webView, String url) {
				// If images were switched off, they are switched back on once the page has
				// finished.
				if (!webView.getSettings().getLoadsImagesAutomatically()) {
					webView.getSettings().setLoadsImagesAutomatically(true);
				}
				super.onPageFinished(webView, url);
			}

		});

		mWebView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition,
					String mimetype, long contentLength) {
				// contentDisposition is appended after contentLength in this log line.
				System.out.println("onDownloadStart url=" + url + "\tuserAgent=" + userAgent + "\tcontentDisposition=" + "\tmimetype=" + mimetype + "\tcontentLength=" + contentLength + contentDisposition);
				
				ToastUtil.toastShort(getApplicationContext(), "下载。。。。");
			}

		});

		mWebView.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void processIntent() {
		mWebEntity = getIntent().getParcelableExtra(TAG_EXTRA);
	}

	@Override
	protected WebType getWebType() {
		return mWebEntity.getType();
	}

	@Override
	protected String getUrl() {
		return mWebEntity.getUrl();
	}

	@Override
	protected String getWebTitle() {
		return mWebEntity.getTitle();
	}

	@Override
	protected int getOrientation() {
		return mWebEntity.getOrientation();
	}

}
