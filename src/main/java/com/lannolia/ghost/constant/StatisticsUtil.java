/*
 * Sends custom analytics events through MobclickAgent. The source, and optionally the game name,
 * go into a string map, and each call is reported with the value 1.
 */
package com.lannolia.ghost.constant;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class StatisticsUtil {

	/**
	 * 统计函数
	 * @param context
	 * @param eventid      事件ID
	 * @param source       
	 * @param gamename
	 */
	public static void sendStatistics(Context context,String eventid,String source,String gamename){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("source", source);
		map.put("gamename", gamename);
		MobclickAgent.onEventValue(context, eventid, map,1);
	}
	
	/**
	 * Same as above, but the map carries only the source key.
	 */
	public static void sendStatistics(Context context,String eventid,String source){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("source", source);
		MobclickAgent.onEventValue(context, eventid, map,1);
	}
}
