/*
 * Reports game events to the stats endpoint and, for game launches, picks the user type from
 * per-game flags kept in shared preferences. commitGameStats chooses the type and calls commit,
 * which sends token, device id, game id and type and only prints the reply. init must run before
 * preferences is read, and both public methods call it first.
 */
package com.lannolia.gamebox.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannolia.gamebox.common.AccessTokenKeeper;
import com.lannolia.sdk.utils.AppUtils;
import com.lannolia.gamebox.exception.AuthException;
import com.lannolia.gamebox.net.JsonDataService;
import com.lannolia.gamebox.net.VolleyListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommitStats {

	private static SharedPreferences preferences = null;
	
	private static String NEW_USER = "new_user";
	private static String TODAY_NEW = "old_user|today_new";
	private static String OLD_USER = "old_user";
	
	public static String ADD_DESKTOP = "add_desktop";
	
	public static void commit(Context context,String game_id,String type){
		
		init(context);
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", AccessTokenKeeper.readAccessToken(context).getAccessToken());
		params.put("device_id", AppUtils.getDeviceId(context));
		params.put("game_id", game_id);
		params.put("type", type);
		try {
			new JsonDataService(context).putStats(params, new VolleyListener() {
				
				@Override
				public void onError(JSONObject err) throws AuthException {
					System.out.println(err.toString());
				}
				
				@Override
				public void onComplete(JSONObject response) throws Exception {
					System.out.println(response.toString());
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

	public static void commitGameStats(Context context, String game_id) {
		
		init(context);
		// Keys are the type name plus the game id, so each game tracks its own first-use flag and
		// its own last today_new time.
		if(preferences.getBoolean(NEW_USER+game_id, true)){
			commit(context, game_id, NEW_USER);
			preferences.edit().putBoolean(NEW_USER+game_id, false).commit();
		}else{
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			long lastTime = preferences.getLong(TODAY_NEW+game_id, 0);
			String today = format.format(new Date(System.currentTimeMillis()));
			String oldDay = format.format(new Date(lastTime));
			// Days compare as yyyy-MM-dd strings in the default time zone. The stored time
			// defaults to 0, so the call right after new_user sends today_new; later calls that
			// day send old_user until the date changes.
			if(today.equals(oldDay)){
				commit(context, game_id, OLD_USER);
			}else{
				commit(context, game_id, TODAY_NEW);
				preferences.edit().putLong(TODAY_NEW+game_id, System.currentTimeMillis()).commit();
			}
		}
	}

	private static void init(Context context) {
		if(preferences == null){
			preferences = context.getApplicationContext().getSharedPreferences("lannolia_sdk_status", Context.MODE_PRIVATE);
		}
	}
}
