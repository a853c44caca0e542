/*
 * A WebView that configures itself on construction: JavaScript, file access, DOM storage, database
 * and application cache are enabled, zoom is off and pages fit the view's width. The cache mode is
 * chosen once, from the network state at construction. The back key walks the page history before
 * falling through to normal handling.
 */
package com.lannolia.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lannolia.ghost.util.NetWorkHelp;

/**
 * Description : re-define this class from WebView.
 */
public class MyWebView extends WebView {
	private WebSettings mSettings = null;
	private static final String APP_CACHE = "mrq_cache";
	private static final String APP_DATABASE = "mrq_database";

	/**
	 * @param context
	 */
	public MyWebView(Context context) {
		// Chains to the two-argument constructor, so every constructor runs initSettings exactly
		// once.
		this(context, null);
	}

	/**
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public MyWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSettings();
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSettings();
	}

	/**
	 * init some settings parameters
	 */
	@SuppressLint("SetJavaScriptEnabled") private void initSettings() {
		mSettings = this.getSettings();
		// 开启JavaScript支持
		mSettings.setJavaScriptEnabled(true);
		mSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 能够直接访问文件系统
		mSettings.setAllowFileAccess(true);
		mSettings.setGeolocationEnabled(true);
		// 设置布局
		mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// 支持缩放, 默认为true。是下面那个的前提。
		mSettings.setSupportZoom(false);
		// 设置内置的缩放控件
		mSettings.setBuiltInZoomControls(false);
		// Wide viewport together with overview mode lays a page out at its declared width and
		// zooms out until it fits the screen.
		mSettings.setUseWideViewPort(true);
		mSettings.setSupportMultipleWindows(false);
		mSettings.setLoadWithOverviewMode(true);
		
		/* cache */
		// 开启H5(APPCache)缓存功能
		mSettings.setAppCacheEnabled(true);
		// 本地数据库存储功能
		mSettings.setDatabaseEnabled(true);
		mSettings.setDomStorageEnabled(true);
		// Online, the normal cache rules apply; offline, cached copies are used even when stale,
		// and the network is tried only for what is not cached. The mode is not revisited if
		// connectivity changes later.
		if(NetWorkHelp.isNetworkConnected(getContext())){
			mSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		}else{
			mSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		mSettings.setAppCacheMaxSize(Long.MAX_VALUE);
		mSettings.setAppCachePath(getContext().getDir(APP_CACHE, 
				Context.MODE_PRIVATE).getPath());
		mSettings.setSaveFormData(true);
		mSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		/* end cache */
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the first page canGoBack is false, so the key passes to the base class and the
		// activity can handle it.
		boolean flag = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && canGoBack()) {
			// 返回键退回,退回上一个url
			goBack();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	
}
