/*
 * Reports counting events through MobclickAgent.onEventValue, each with value 1 and a small string
 * map of attributes. Three public methods send an event id chosen by the caller with a "source"
 * and/or "gamename" attribute. notifyUmeng turns a launch mode from 1 to 4 into a source label,
 * appends whichEvent, and passes the result to the private sendStatistics, which picks the event
 * id and map key from the event code. Any other launch mode or event code sends nothing.
 */
package com.lannolia.sdk.ui;

import android.content.Context;

import com.lannolia.ghost.constant.ThirdConstants;
import com.lannolia.ghost.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UmengStatistics {
	public static void sendStatistics(Context context, String source, String eventid) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("source", source);
		MobclickAgent.onEventValue(context, eventid, map, 1);
	}
	
	public static void sendStatistics(Context context, String source, String eventid, String gamename) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("source", source);
		map.put("gamename", gamename);
		MobclickAgent.onEventValue(context, eventid, map, 1);
	}
	
	public static void sendStatisticsByEventid(Context context, String eventid, String gamename) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("gamename", gamename);
		MobclickAgent.onEventValue(context, eventid, map, 1);
	}

	/**
	 * The value is gameName + "_" + what, so game "G" with what "A_B" gives "G_A_B". The two
	 * accepting codes use map keys ending in "_yes" but event ids ending in "_ok".
	 */
	private static void sendStatistics(Context context, String gameName,
			final int eventCode, String what) {
		
		HashMap<String, String> map = new HashMap<String, String>();
		if (eventCode == ThirdConstants.AD_SHOW) {
			map.put("ad_show", gameName + "_" + what);
			MobclickAgent.onEventValue(context, "ad_show", map, 1);
		} else if (eventCode == ThirdConstants.AD_YES) {
			map.put("ad_yes", gameName + "_" + what);
			MobclickAgent.onEventValue(context, "ad_ok", map, 1);
		} else if (eventCode == ThirdConstants.DESKCION_SHOW) {
			map.put("deskicon_show", gameName + "_" + what);
			MobclickAgent.onEventValue(context, "deskicon_show", map, 1);
		} else if (eventCode == ThirdConstants.DESKCION_YES) {
			map.put("deskicon_yes", gameName + "_" + what);
			MobclickAgent.onEventValue(context, "deskicon_ok", map, 1);
		}
	}
	
    public static void notifyUmeng(Context context, int launchMode, String gameName, int eventCode, String whichEvent) {
        switch (launchMode) {
        case 1:
            // The logged line joins the label and whichEvent with two underscores, while the sent
            // value uses one.
            sendStatistics(context, gameName, eventCode, "欢迎界面进入"+"_"+whichEvent);
            Logger.showI("欢迎界面进入"+"__"+whichEvent);
            break;
        case 2:
            sendStatistics(context, gameName, eventCode, "广告弹窗进入"+"_"+whichEvent);
            Logger.showI("广告弹窗进入"+"__"+whichEvent);
            break;
        case 3:
            sendStatistics(context, gameName, eventCode, "游戏中心进入"+"_"+whichEvent);
            Logger.showI("游戏中心进入"+"__"+whichEvent);
            break;
        case 4:
            sendStatistics(context, gameName, eventCode, "桌面图标进入"+"_"+whichEvent);
            Logger.showI("桌面图标进入"+"__"+whichEvent);
            break;
        default:
            break;
        }
    }
}
