/*
 * Holds Umeng analytics event ids and static helpers that report an event through
 * MobclickAgent.onEventValue, passing an attribute map (built here or given by the caller) and the
 * fixed value DURATION.
 */
package com.lannolia.supergame.constant;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UmengGameBoxConstant {
	/** 游戏库点击频次事件id */
	public static final String EVENT_ID_GAMEHALL_BANNER = "gamehall_banner";
	public static final String EVENT_ID_GAMEHALL_GAMELIST = "gamehall_gamelist";

	/** 玩过事件id */
	public static final String EVENT_ID_PLAYED_LIST = "played_list";

	/** 分类事件id */
	public static final String EVENT_ID_CATEGORY_BANNER = "category_banner";
	public static final String EVENT_ID_CATEGORY_LIST = "category_list";

	/** 更多事件id */
	public static final String EVENT_ID_MORE = "more";
	
	/**
	 * Passed as the numeric event value in every helper below.
	 */
	public static final int DURATION = 1;

	/**
	 * Files eventKey under the attribute "game". Its argument order differs from the overload that
	 * files its third argument under "source".
	 */
	public static void sendStatistics(String eventKey, Context context, String eventId) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("game",eventKey);// 属性，自定义
		MobclickAgent.onEventValue(context, eventId, map, DURATION);
		
	}
	/**
	 * Sends a single attribute whose key and value both come from the caller.
	 */
	public static void sendStatisticsAttrValue(Context context, String eventId,
			String attr,String value) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(attr, value);
		MobclickAgent.onEventValue(context, eventId, map, DURATION);
	}
	public static void sendStatistics(Context context, String eventId,
			HashMap<String, String> map) {
		MobclickAgent.onEventValue(context, eventId, map, DURATION);
	}
	public static void sendStatistics(Context context, String eventId,
			String source) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("source",source);// 属性，自定义
		MobclickAgent.onEventValue(context, eventId, map, DURATION);
	}
}
