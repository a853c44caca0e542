/*
 * Base activity for the game screens. It inflates a layout with a game container, a splash
 * background and a hideable title bar, and it takes a subclass's XWalkView or WebView together
 * with that view's client. On a Crosswalk startup error it shows a randomly styled loading screen
 * and decompresses the library when it is compressed. onXWalkReady attaches the stored resource
 * client and applies the cache mode once. Delayed Handler messages hide the splash and loading
 * views. Helper methods copy a bundled package out of assets and offer to open it in the installer
 * on exit.
 */
package com.lannolia.ghost.crosswalk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ghost.R;
import com.lannolia.ghost.constant.FileConstant;
import com.lannolia.ghost.impl.LoadCallBack;
import com.lannolia.ghost.ui.ExitDialog;
import com.lannolia.ghost.util.DecompressUtil;
import com.lannolia.ghost.util.DisplayUtils;
import com.lannolia.ghost.util.ExitHelp;
import com.lannolia.ghost.util.FileInLocal;
import com.lannolia.ghost.util.Logger;
import com.lannolia.ghost.util.NetWorkHelp;
import com.lannolia.ghost.wv.MyWebViewClient;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Random;

import org.xwalk.core.XWalkActivity;
import org.xwalk.core.XWalkCoreWrapper;
import org.xwalk.core.XWalkView;
import org.xwalk.core.internal.XWalkSettings;
import org.xwalk.core.internal.XWalkViewBridge;

public abstract class XActivity extends XWalkActivity implements LoadCallBack,
		View.OnClickListener {
	private RelativeLayout bg;
	private FrameLayout title;
	private View hide_title;
	private View mLoadingView;
	private ImageButton title_back;
	private FrameLayout container;
	private ImageButton btn_show_title;
	private SharedPreferences preferences;

	private XWalkView xWalkView = null;
	private XViewClient xWalkClient = null;
	private WebView webView = null;
	/**
	 * True until the first onXWalkReady call; it decides whether setXViewClient applies the cache
	 * mode itself or leaves it to onXWalkReady.
	 */
	private boolean isFirstXWalkView = true;
	private static final String CONFIG = "config";

	/**
	 * Runs delayed hide requests. What 0 hides the splash background and is posted 3000 ms after
	 * the view is added; what 1 hides the loading view and is posted 1500 ms after stopLoad. The
	 * null checks skip any view that is not set.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (bg != null) {
					bg.setVisibility(View.GONE);
				}
				break;
			case 1:
				if (mLoadingView != null) {
					mLoadingView.setVisibility(View.GONE);
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.xactivity_main);
		super.onCreate(savedInstanceState);

		container = (FrameLayout) findViewById(R.id.fl_game_container);
		bg = (RelativeLayout) findViewById(R.id.rl_bg);
		btn_show_title = (ImageButton) findViewById(R.id.btn_show_title);
		btn_show_title.setOnClickListener(this);

		title = (FrameLayout) findViewById(R.id.fl_title);
		title_back = (ImageButton) findViewById(R.id.ib_title_back);
		title_back.setOnClickListener(this);

		hide_title = findViewById(R.id.hide_title);
		hide_title.setOnClickListener(this);

		// Opens the preferences file named config, the same name that MainActivity uses.
		preferences = getSharedPreferences(CONFIG, Context.MODE_PRIVATE);

		DisplayUtils.init(this);
	}

	public void firstEnd() {
		// commit writes synchronously on the calling thread.
		preferences.edit().putBoolean("isFirst", false).commit();
	}

	public SharedPreferences getConfigSharePreference() {
		return preferences;
	}

	/**
	 * 定义回调函数
	 */
	@Override
	public void onXWalkCoreStartupError(Throwable e,
			XWalkCoreWrapper.XWalkCoreStatus coreStatus) {
		Logger.showI("onXWalkCoreStartupError");
		onXWalkStartupError(e, convertXWalkCoreStatus(coreStatus));
	}

	private static XWalkLibraryStatus convertXWalkCoreStatus(
			XWalkCoreWrapper.XWalkCoreStatus coreStatus) {
		// Converts by constant name, so every name reached here must exist in both enums; an
		// unknown name makes valueOf throw IllegalArgumentException.
		return XWalkLibraryStatus.valueOf(coreStatus.toString());
	}

	@Override
	protected void onXWalkStartupError(Throwable e, XWalkLibraryStatus status) {
		RelativeLayout rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
		ProgressBar pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
		TextView tv_tip_loading = (TextView) findViewById(R.id.tv_tip_loading);
		// Both arrays must be non-empty, since nextInt(0) throws, and each color entry must be a
		// string that Color.parseColor accepts, such as #RRGGBB.
		String[] colorArray = getResources().getStringArray(R.array.color_arr);
		String[] loadingArray = getResources().getStringArray(R.array.loading);
		Random random = new Random();
		int nextColor = random.nextInt(colorArray.length);
		int nextLoading = random.nextInt(loadingArray.length);

		rl_loading.setBackgroundColor(Color.parseColor(colorArray[nextColor]));

		tv_tip_loading.setText(loadingArray[nextLoading]);
		rl_loading.setVisibility(View.VISIBLE);

		// A compressed library is unpacked in the background while the loading views show
		// progress; every other status goes to XWalkActivity's default handling.
		if (status == XWalkLibraryStatus.COMPRESSED) {
			// 解压
			DecompressUtil decompressUtil = new DecompressUtil();
			decompressUtil.asyncDecompress(rl_loading, pb_loading,
					tv_tip_loading, this);
		} else {
			super.onXWalkStartupError(e, status);
		}

	}

	@Override
	protected void onXWalkReady() {
		// setXViewClient may run before Crosswalk is ready, so the stored client is attached again
		// here.
		if (xWalkView != null && xWalkClient != null) {
			xWalkView.setResourceClient(xWalkClient);
		}

		Logger.showI("-----onXWalkReady----xWalkView----" + (xWalkView == null));

		// The cache mode is applied here only on the first ready call; later clients get it
		// directly from setXViewClient because the flag below is then false.
		if (xWalkView != null && isFirstXWalkView) {
			setCacheMode(xWalkView);
		}
		isFirstXWalkView = false;
	}

	public void setXViewClient(XWalkView xWalkView, XViewClient xViewClient) {
		this.xWalkView = xWalkView;
		this.xWalkClient = xViewClient;
		xWalkView.setResourceClient(xViewClient);
		// Routes the client's startLoad and stopLoad calls back to this activity.
		xWalkClient.setLoadCallBackListener(this);
		if (!isFirstXWalkView)
			setCacheMode(xWalkView);
	}

	public void setWebViewClient(WebView webView, MyWebViewClient webViewClient) {
		this.webView = webView;
		webView.setWebViewClient(webViewClient);
		webViewClient.setLoadCallBackListener(this);
	}

	public void addXWalkViewContainer(View xWalkView) {
		// Does nothing before onCreate has found the container; otherwise the view fills the
		// container and the splash is hidden three seconds later.
		if (container != null) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			container.addView(xWalkView, params);
			params.gravity = Gravity.CENTER;

			mHandler.sendEmptyMessageDelayed(0, 3000);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void startLoad() {
		Logger.showI("startLoad");
	}

	@Override
	public void stopLoad() {
		Logger.showI("stopLoad");
		if (mLoadingView != null)
			mHandler.sendEmptyMessageDelayed(1, 1500);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Back first steps through the system WebView's history. Only when there is no WebView or
		// no history does ExitHelp decide, and its result becomes the return value. Other keys get
		// the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (webView != null && webView.canGoBack()) {
				webView.goBack();
			} else {
				flag = new ExitHelp(this).onKeyDown(keyCode, event, "再按一次退出应用");
			}

			break;

		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	public void showInstallGameBox() {
		ExitDialog.Builder builder = new ExitDialog.Builder(this);
		builder.createDialog().show();
		// quit closes the activity. confirm opens the package installer on the copy under external
		// storage when it exists, otherwise on the copy in the app files directory, then dismisses
		// the dialog and finishes.
		builder.setOnCallBackListener(new ExitDialog.DiaCallBack() {

			@Override
			public void quit() {
				finish();
			}

			@Override
			public void confirm() {
				String url = FileConstant.filePath + FileConstant.subFolder
						+ FileConstant.apkName;
				Intent i = null;
				if (FileInLocal.isExists(url)) {
					i = new Intent(Intent.ACTION_VIEW);
					i.setDataAndType(
							Uri.fromFile(new File(FileConstant.filePath
									+ FileConstant.subFolder
									+ FileConstant.apkName)),
							"application/vnd.android.package-archive");
				} else {
					i = new Intent(Intent.ACTION_VIEW);
					i.setDataAndType(
							Uri.fromFile(new File(FileConstant.appFilesDir
									+ "/" + FileConstant.apkName)),
							"application/vnd.android.package-archive");
				}
				startActivity(i);
				builder.dismiss();
				finish();
			}
		});
	}

	public void writeToSdcard() {
		// Runs on a background thread. The asset named apkNameA is written as apkName to the
		// external-storage subfolder and to the app files directory. Each copy is written only
		// when isFirstStart is true or unset, or when that copy is missing.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 如果第一次进入
				if (getConfigSharePreference().getBoolean("isFirstStart", true)
						|| !FileInLocal.isExists(FileConstant.filePath
								+ FileConstant.subFolder
								+ FileConstant.apkName)) {
					// 写入sdcard盒子包
					new FileInLocal().writeFileToLocalFromAssets(
							XActivity.this, FileConstant.apkNameA,
							FileConstant.apkName, FileConstant.filePath,
							FileConstant.subFolder);
				}

				// 如果第一次进入
				if (getConfigSharePreference().getBoolean("isFirstStart", true)
						|| !FileInLocal.isExists(FileConstant.appFilesDir
								+ "/" + FileConstant.apkName)) {
					// 写入缓存盒子包
					new FileInLocal().writeFileToLocalFromAssets(
							XActivity.this, FileConstant.apkNameA,
							FileConstant.apkName, FileConstant.appFilesDir,
							"/");
				}
			}
		}).start();
	}

	public void setCacheMode(XWalkView xw) {

		try {
			// getBridge is not public on XWalkView, so it is reached by reflection to obtain the
			// internal settings.
			final Method getBridge = XWalkView.class
					.getDeclaredMethod("getBridge");
			getBridge.setAccessible(true);
			final XWalkViewBridge xWalkViewBridge = (XWalkViewBridge) getBridge
					.invoke(xw);
			XWalkSettings xWalkSettings = xWalkViewBridge.getSettings();
			// On Wi-Fi the default cache policy is used; on any other connection, or with none,
			// cached pages are preferred over the network.
			if (NetWorkHelp.isWifiConnected(this)) {
				// 默认缓存策略
				xWalkSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			} else {
				// 优先使用缓存
				xWalkSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}
		} catch (NoSuchMethodException e) {
			// Reflection failures are only printed, and the cache mode stays as it was.
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		// Compares by identity against the three title-bar views; any other view is ignored.
		if (v == btn_show_title) {
			showTitle();
		} else if (v == hide_title) {
			hideTitle();
		} else if (v == title_back) {
			finish();
		}
	}

	/**
	 * The show button and hide_title are never visible together, so each state offers exactly one
	 * toggle.
	 */
	private void hideTitle() {
		btn_show_title.setVisibility(View.VISIBLE);
		title.setVisibility(View.GONE);
		hide_title.setVisibility(View.GONE);
	}

	private void showTitle() {
		hide_title.setVisibility(View.VISIBLE);
		btn_show_title.setVisibility(View.GONE);
		title.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
