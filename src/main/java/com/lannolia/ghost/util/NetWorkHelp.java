/*
 * Reads the connection state from ConnectivityManager and uses the Wi-Fi state to set an
 * XWalkView's cache mode. setCacheMode reaches the view's settings by reflection and swallows
 * every failure.
 */
package com.lannolia.ghost.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebSettings;

import java.lang.reflect.Method;

import org.xwalk.core.XWalkView;
import org.xwalk.core.internal.XWalkSettings;
import org.xwalk.core.internal.XWalkViewBridge;

/**
 * Network state from ConnectivityManager, and the Crosswalk cache mode chosen by it.
 */
public class NetWorkHelp {

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the info is null, which is reported as not connected.
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the Wi-Fi network is checked. It is null where Wi-Fi is not supported.
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	/**
	 * Static form of XActivity.setCacheMode: default caching on Wi-Fi, cache first otherwise.
	 */
	public static void setCacheMode(XWalkView xw, Context context) {
		try {
			// getBridge is reached by reflection with setAccessible. If the lookup or the cast
			// fails, the exception is printed and the view keeps its current cache mode.
			Method getBridge = XWalkView.class.getDeclaredMethod("getBridge");
			getBridge.setAccessible(true);
			XWalkSettings settings = ((XWalkViewBridge) getBridge.invoke(xw)).getSettings();
			// On Wi-Fi the mode is LOAD_DEFAULT. On mobile data or offline it is
			// LOAD_CACHE_ELSE_NETWORK, so cached pages are used before the network.
			settings.setCacheMode(isWifiConnected(context) ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
