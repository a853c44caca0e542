/*
 * Reports per-game usage as a category chosen from flags kept in shared preferences. The first
 * report for a game is "new_user". After that, a report on a calendar day that already has a
 * recorded first open is "old_user". A report on a new day is "old_user|today_new" and records the
 * time. Desktop-shortcut reports use their own category without checking these flags. Every report
 * is a one-way JSON POST made by commit.
 */
package com.lannolia.sdk.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.VolleyError;
import com.lannolia.sdk.constant.Constants;
import com.lannolia.sdk.entity.util.AccessTokenUtils;
import com.lannolia.sdk.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Usage statistics per game. The first-open and last-open state is kept in the "lannolia_sdk_status"
 * preferences.
 */
public class CommitStats {

    /**
     * Shared by all calls in the process and created on first use by init.
     */
    private static SharedPreferences preferences = null;
    
    private static String NEW_USER = "new_user";
    private static String TODAY_NEW = "old_user|today_new";
    private static String OLD_USER = "old_user";
    
    public static String ADD_DESKTOP = "add_desktop";


    /**
     * Sends one stats event. The preferences are set up here too, so commitDesktopStats works
     * without an earlier commitGameStats.
     */
    private static void commit(Context context , String game_id, String type){
        init(context);
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", AccessTokenUtils
                .readAccessToken(context).getAccessToken());
        
        params.put("device_id", AppUtils.getDeviceId(context));
        params.put("game_id", game_id);
        params.put("type", type);
        params.put("version", Constants.VERSION);
        

        JSONObject jobject = new JSONObject(params);

        new VolleyRequestImpl(context).postJsonRequest(Constants.URL_GET_STATS,
                null, jobject, new VolleyListener() {
                    @Override
                    public void onError(VolleyError error) {
                        error.printStackTrace();
                    }

                    @Override
                    public void onComplete(JSONObject result) {

                    }

                });
    	
    }

    /**
     * 提交添加到桌面的数据
     * @param context
     * @param game_id
     */
	public static void commitDesktopStats(Context context, String game_id) {
		commit(context,game_id,ADD_DESKTOP);
	}

    /**
     * 提交游戏统计数据
     * 1 新用户安装新游戏 计入新增
     * 2 当天的老用户首次打开游戏计入促活
     * 3 其他情况计入忠诚度
     * @param context
     * @param game_id
     */
    public static void commitGameStats(Context context, String game_id) {
        init(context);
        // A missing flag reads as true, so any game never reported before counts as new. The flag
        // is then cleared for that game id.
        if( preferences.getBoolean(NEW_USER+game_id, true)){
            commit(context , game_id , NEW_USER);
            //赋值新用户
            preferences.edit().putBoolean(NEW_USER+game_id, false).commit();
        }
        else{
            // Compares calendar dates in the default time zone. For example, a last open at 23:59
            // and a current open at 00:01 give different strings, so the second open counts as a
            // new day.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // No stored time reads as 0, which formats as 1970. So the first non-new open of a
            // game always lands in the new-day branch, including a second open on the day it was
            // installed.
            long lastOpen = preferences.getLong(TODAY_NEW + game_id, 0);
            
            String today = sdf.format( new Date(System.currentTimeMillis()));
            String old = sdf.format(new Date(lastOpen));
            
            if(today.equals(old)){
                commit(context , game_id , OLD_USER);
            }
            else{
                commit(context , game_id , TODAY_NEW);
                // Only the new-day branch records the time. Later opens on the same date match it
                // and are reported as old_user.
                preferences.edit().putLong(TODAY_NEW+game_id, System.currentTimeMillis()).commit();
            }
        }
    }
    
    
    private static void init(Context context){
        // The application context is stored, so this static field does not keep an activity alive.
        if( preferences == null)
            preferences = context.getApplicationContext().getSharedPreferences("lannolia_sdk_status", Context.MODE_PRIVATE);
    }
}
