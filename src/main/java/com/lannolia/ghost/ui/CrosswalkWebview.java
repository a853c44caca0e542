package com.lannolia.ghost.ui;

import android.app.Activity;
import android.content.Context;

import com.lannolia.ghost.util.NetWorkHelp;

import org.xwalk.core.XWalkView;

/**
 * An XWalkView for games: its cache mode follows the Wi-Fi state when it is built.
 */
public class CrosswalkWebview extends XWalkView {

	public CrosswalkWebview(Context context, Activity activity) {
		super(context, activity);
		NetWorkHelp.setCacheMode(this, context);
	}
}
