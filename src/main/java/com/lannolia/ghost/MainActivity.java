/*
 * Shows one web game page in a Crosswalk view and plugs two hooks into its XViewClient: excuteWipe
 * hands the page view to a WipeUtil cleanup template, and cutOffUrl decides which URLs to block.
 * onCreate builds the view and the client, registers this activity as the wipe listener and starts
 * the load. It then passes both to XActivity, which attaches the client and its load callbacks,
 * and finally adds the view to the layout container.
 */
package com.lannolia.ghost;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.lannolia.ghost.crosswalk.XActivity;
import com.lannolia.ghost.crosswalk.XViewClient;
import com.lannolia.ghost.impl.WipeCallBack;
import com.lannolia.ghost.util.Logger;
import com.lannolia.ghost.util.NetWorkHelp;
import com.lannolia.ghost.util.WipeUtil;

import org.xwalk.core.XWalkView;

public class MainActivity extends XActivity implements WipeCallBack {
	private LinearLayout linearLayout;
	private SharedPreferences sp;
	private static final String CONFIG = "config";
	private int status = 0;
	private ImageButton entrance;
	private XWalkView xWalkView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("unlock", "onCreate");
		// The activity is passed both as the Context and as the owning Activity.
		xWalkView = new XWalkView(this, this);
		XViewClient xViewClient = new XViewClient(xWalkView, this);
		xViewClient.setWipeCallBackListener(this);
		xWalkView.load("http://flash1.7k7k.com/h5/2015/gwlr/game.html?qq-pf-to=pcqq.c2c", null);
		// 设置自定义的XViewClient
		setXViewClient(xWalkView, xViewClient);
		// 将XWalkView添加到主界面
		addXWalkViewContainer(xWalkView);
	}

	private void set_game_box() {
		sp = getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
		// When online the entrance shows; when offline it follows the saved isShowBox flag, which
		// counts as false if it was never written.
		if (NetWorkHelp.isNetworkConnected(this)) {
			entrance.setVisibility(View.VISIBLE);
		} else {
			if (sp.getBoolean("isShowBox", false)) {
				entrance.setVisibility(View.VISIBLE);
			} else {
				entrance.setVisibility(View.GONE);
			}
		}
	}

	private void setBoxStatus() {
		if (status == 0) {
			entrance.setVisibility(View.VISIBLE);
			sp.edit().putBoolean("isShowBox", true).commit();
		} else {
			entrance.setVisibility(View.GONE);
			sp.edit().putBoolean("isShowBox", false).commit();
		}
	}

	@Override
	public void excuteWipe(View view, WipeUtil util) {
		util.template7k7k(view);
	}

	@Override
	public boolean cutOffUrl(View view, String url) {
		Logger.showI("cutOffUrl");
		boolean flag = false;
		if (url.startsWith("http://h.7k7k.com")) {
			flag = true;
			Logger.showI("指定url屏蔽" + url + "==");
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}


}
