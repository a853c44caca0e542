/*
 * Base for the app's screens: exits on a second back press within two seconds and overrides
 * Crosswalk startup-error handling.
 */
package com.lannolia.supergame.activity;

import android.os.Bundle;

import com.lannolia.ghost.util.CrosswalkUtil;
import com.lannolia.ghost.util.Logger;
import com.lannolia.sdk.utils.ToastUtil;

import org.xwalk.core.XWalkActivity;
import org.xwalk.core.XWalkCoreWrapper;

public class BaseActivity extends com.lannolia.sdk.ui.BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Does nothing here; GameCenterActivity overrides it to start its preload.
	 */
	@Override
	public void onXWalkReady() {

	}

	/**
	 * Last hint-showing back press in ms; 0 at start, so the first press always hints.
	 */
	private long firstBack;

	@Override
	public void onBackPressed() {
		// Example: presses at 10000 ms and 11500 ms are 1500 ms apart, within 2000, so the second
		// finishes; a press at 12500 ms would only toast again.
		if (System.currentTimeMillis() - firstBack > 2 * 1000) {
			firstBack = System.currentTimeMillis();
			ToastUtil.toastShort(this, "再按一次退出应用");
		} else {
			finish();
		}

	};

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onXWalkCoreStartupError(Throwable cause,
			XWalkCoreWrapper.XWalkCoreStatus status) {

		// A compressed runtime without an extracted model is copied to private storage instead of failing
		CrosswalkUtil crosswalkUtil = new CrosswalkUtil(this);
		// Enum values of two types are compared by ordinal; if any check fails, the superclass
		// handler runs.
		if (status.ordinal() == XWalkActivity.XWalkLibraryStatus.COMPRESSED
				.ordinal()
				&& !crosswalkUtil.haveCwModel()
				&& crosswalkUtil.copyRuntimeToPrivate()) {
			Logger.showI("重写onXWalkCoreStartupError,判断成功");
		} else {
			Logger.showI("重写onXWalkCoreStartupError,判断失败");
			super.onXWalkCoreStartupError(cause, status);
		}
	}
}
