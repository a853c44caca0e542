/*
 * Abstract base activity for the screens: on creation it builds a spinner dialog that subclasses
 * open and close through showLoading and hideLoading, and it forwards onResume and onPause to
 * MobclickAgent for session statistics. The Crosswalk and system WebView hooks inherited from
 * CrosswalkLayoutActivity are stubbed here to return null or do nothing.
 */
package com.lannolia.sdk.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;

import com.lannolia.ghost.crosswalk.CrosswalkLayoutActivity;
import com.lannolia.ghost.crosswalk.XViewClient;
import com.lannolia.ghost.ui.CrosswalkWebview;
import com.lannolia.ghost.wv.MyWebViewClient;
import com.umeng.analytics.MobclickAgent;

/**
 * 所有界面继承此抽象类
 */
public abstract class BaseActivity extends CrosswalkLayoutActivity {

    protected ProgressDialog mProgressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Building the dialog here keeps mProgressDialog non-null for showLoading and hideLoading,
        // which would hit a null field if called before onCreate.
        initLoadingDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initLoadingDialog() {

        mProgressDialog = new ProgressDialog(this, ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setTitle("");
        mProgressDialog.setMessage("正在加载");
        // Neither the back key nor an outside touch closes the dialog, so only hideLoading
        // dismisses it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);

    }

    protected void showLoading() {
        mProgressDialog.show();
    }

    protected void hideLoading() {
        mProgressDialog.cancel();
    }

	@Override
	public MyWebViewClient initWebViewClient() {
		return null;
	}

	@Override
	public XViewClient initXViewClient() {
		return null;
	}

	@Override
	public CrosswalkWebview initCrosswalk() {
		return null;
	}

	@Override
	public WebView initSysWebView() {
		return null;
	}

	@Override
	public void loadCrosswalk() {
	}
    
    

}
