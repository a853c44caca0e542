package com.lannolia.supergame.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.lannolia.ghost.util.Logger;
import com.lannolia.sdk.entity.Game;
import com.lannolia.sdk.ui.GameRunActivity;
import com.lannolia.supergame.activity.WelcomeActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Handles JPush broadcasts. A received or opened notification's extras are parsed, and an "opened"
 * broadcast opens that notification's game or the welcome screen.
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
			String resp_message = "";
			System.out.println("注册 id : " + resp_message);
		}else if (JPushInterface.ACTION_UNREGISTER.equals(action)) {
			System.out.println("注销");
		}else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
			String msg = "";
			System.out.println("收到了自定义消息 ："+msg);
		}else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
			receivedNotification(bundle);
			Logger.showI(bundle.toString());
		}else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
			// The opened notification carries its own extras, so the tapped one opens.
			receivedNotification(bundle);
			openNotification(context);
		}else {
			System.out.println("其他");
		}
	}

	private static final String KEY_TYPE = "type";
	private final static String KEY_ID = "id";
	private final static String KEY_NAME = "name";
	private final static String KEY_URL = "url";
	private final static String KEY_LANDSCAPE = "landscape";
	private static final String TYPE_GAME = "game";
	private static final String TYPE_WEB_PAGE = "webPage";
	/**
	 * The payload of the notification parsed last, which is the opened one when openNotification
	 * runs.
	 */
	private static Game game;
	private static String type;

	private void openNotification(Context context) {
		Intent intent = null;
		// If the extras did not parse, type is null and the welcome screen opens.
		if (TYPE_GAME.equals(type)) {
			intent = new Intent(context, GameRunActivity.class);
			intent.putExtra("launch_mode", 3);
			intent.putExtra("game", game);
		} else {
			intent = new Intent(context, WelcomeActivity.class);
		}
		// Required because the start comes from a receiver context rather than an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private void receivedNotification(Bundle bundle) {
		JSONObject json = null;
		String jsonString = bundle.getString(JPushInterface.EXTRA_EXTRA);
		try {
			json = (JSONObject) new JSONTokener(jsonString).nextValue();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// When the extras don't parse, no earlier notification's game is kept.
		if (json == null) {
			type = null;
			return;
		}

		// optString yields "" for a missing key, so type is never null past this point.
		type = json.optString(KEY_TYPE);
		game = new Game();
		if (type.equals(TYPE_GAME)) {
			game.setGid(json.optString(KEY_ID));
			game.setName(json.optString(KEY_NAME));
			game.setUrl(json.optString(KEY_URL));
			game.setOrientation(json.optInt(KEY_LANDSCAPE));
		}else{
			game.setUrl(json.optString(KEY_URL));
		}
	}

}
