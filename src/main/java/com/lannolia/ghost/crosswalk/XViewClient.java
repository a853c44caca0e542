/*
 * Forwards Crosswalk resource events to three optional listeners: a LoadCallBack told when a
 * navigation proceeds and when a load finishes, a WipeCallBack run at each load start and asked
 * whether to block ordinary URLs, and a CallBack that receives page start, finish, error and
 * game-over reports. Each listener is null-checked, so any of them may stay unset.
 */
package com.lannolia.ghost.crosswalk;

import com.lannolia.ghost.impl.CallBack;
import com.lannolia.ghost.impl.LoadCallBack;
import com.lannolia.ghost.impl.WipeCallBack;
import com.lannolia.ghost.util.WipeUtil;

import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

/**
 * Class for extend XWalkResourceClient to for supporting listen the state.
 */
public class XViewClient extends XWalkResourceClient {
	private CallBack mCallBack;
	public LoadCallBack loadCallBack;
    public WipeCallBack wipeCallBack;
	/**
	 * One WipeUtil per client, passed to every excuteWipe call.
	 */
	private WipeUtil util;
	
	public XViewClient(XWalkView view) {
		super(view);
		util = new WipeUtil();
	}
	
	public XViewClient(XWalkView view,WipeCallBack callBack) {
		super(view);
		this.wipeCallBack = callBack;
		util = new WipeUtil();
	}
	
	
	@Override
	public void onLoadFinished(XWalkView view, String url) {
		super.onLoadFinished(view, url);
		if (loadCallBack!=null) {
			loadCallBack.stopLoad();
		}
		if (mCallBack!=null) {
			mCallBack.onPageFinished(view,url);
		}
	}
	
	@Override
	public void onLoadStarted(XWalkView view, String url) {
		super.onLoadStarted(view, url);
		if(wipeCallBack!=null){
			// The wipe runs before the CallBack hears that the page started.
			wipeCallBack.excuteWipe(view,util);
		}
		
		if (mCallBack!=null) {
			mCallBack.onPageStarted(url);
		}
	}
	
	@Override
	public void onProgressChanged(XWalkView view, int progressInPercent) {
		super.onProgressChanged(view, progressInPercent);
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
		boolean override = false;
		if(url.startsWith("lannolia://gameover")){
			if (mCallBack!=null) {
				String[] parts = url.split("score=", -1);
				mCallBack.onGameOver(parts.length > 1 ? parts[1] : "");
			}
			override = true;
		}else if(url.startsWith("lannolia://")){
			override = true;
		}else{
			if(wipeCallBack!=null){
				// Only ordinary URLs reach cutOffUrl, and with no WipeCallBack they load normally.
				override = wipeCallBack.cutOffUrl(view, url);
			}
		}
		
		// startLoad fires only for navigations the view will actually load, and it pairs with
		// stopLoad in onLoadFinished.
		if (!override) {
			if (loadCallBack!=null) {
				loadCallBack.startLoad();
			}
		}
		return override;
	}
	
	@Override
	public void onReceivedLoadError(XWalkView view, int errorCode,
			String description, String failingUrl) {
		// super is not called, so errors go only to the CallBack.
		if (mCallBack!=null) {
			mCallBack.onReceivedError(errorCode,description,failingUrl);
		}
	}
	
	public void setWipeCallBackListener(WipeCallBack wipeCallBack) {
		this.wipeCallBack = wipeCallBack;
	}
	
	public void setLoadCallBackListener(LoadCallBack loadCallBack) {
		this.loadCallBack = loadCallBack;
	}
	
	public void setSDKCallbackListener(CallBack callBack) {
		this.mCallBack = callBack;
	}
}
