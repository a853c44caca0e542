/*
 * Stores the signed-in user and the token in one private SharedPreferences file. parse2User maps
 * the JSON "id" to uid and "openid" to id, and saves the token at once. getLocalUser,
 * setLocalUser, getId and getUid read and write the same keys, so changing a key in one place
 * breaks the others.
 */
package com.lannolia.sdk.entity.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannolia.sdk.entity.User;

import org.json.JSONException;
import org.json.JSONObject;

public class UserUtils {

	private static final String FILE_NAME = "mrq_user.xml";
	private static final String KEY_TOKEN = "user_token";

	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static SharedPreferences.Editor getEditor(Context context) {
		return getPreferences(context).edit();
	}

	/**
	 * commit writes to disk synchronously and returns whether the write succeeded.
	 */
	public static boolean writeToken(Context context, String token) {
		return getPreferences(context).edit().putString(KEY_TOKEN, token)
				.commit();
	}

	public static String readToken(Context context) {
		return getPreferences(context).getString(KEY_TOKEN, "");
	}

	/**
	 * Of the parsed fields, only the token is persisted here; the rest exist only in the returned
	 * User.
	 */
	public static User parse2User(Context context, JSONObject obj) {
		User u = new User();
		u.setUid(obj.optString("id"));
		u.setId(obj.optString("openid"));
		u.setNickName(obj.optString("nickname"));
		u.setIcon(obj.optString("headimgurl"));
		u.setToken(obj.optString("token"));
		try {
			// getString throws when "token" is absent. The exception is caught, so the stored
			// token stays unchanged, while optString above gives the User "".
			writeToken(context, obj.getString("token"));
		} catch (JSONException e) {
		}
		return u;
	}

	public static User getLocalUser(Context context) {
		SharedPreferences shp = getPreferences(context);
		User us = new User();
		us.setUid(shp.getString("uid", ""));
		us.setId(shp.getString("id", ""));
		us.setNickName(shp.getString("nickname", ""));
		us.setIcon(shp.getString("icon", ""));
		// The token comes from KEY_TOKEN, the key writeToken and setLocalUser use.
		us.setToken(readToken(context));

		return us;
	}

	/**
	 * All five values go through one editor and one commit, and the commit's result is returned.
	 */
	public static boolean setLocalUser(Context context, User us) {
		SharedPreferences.Editor editor = getEditor(context);
		return editor.putString("uid", us.getUid()).putString("id", us.getId())
				.putString("nickname", us.getNickName())
				.putString("icon", us.getIcon())
				.putString(KEY_TOKEN, us.getToken()).commit();
	}

	public static String getId(Context context) {
		SharedPreferences sp = getPreferences(context);
		return sp.getString("id", "");
	}

	public static String getUid(Context context) {
		SharedPreferences sp = getPreferences(context);
		return sp.getString("uid", "");
	}
}
