/*
 * Saves, loads and clears an AccessToken in one private SharedPreferences file, and builds a token
 * from a JSON server reply. The write and read methods use the same four keys, and a token is read
 * back with empty or zero defaults for keys never stored. isValid loads the stored token and lets
 * AccessToken decide whether it holds.
 */
package com.lannolia.sdk.entity.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannolia.sdk.entity.AccessToken;

import org.json.JSONObject;

/**
 * 类描述：AccessToken维护类
 */
public class AccessTokenUtils
{
	public static final String KEY_ACCESS_TOKEN = "access_token";
	private static final String KEY_EXPIRES_IN = "expires_in";
	private static final String KEY_EXPIRES_TIME = "expires_time";
	private static final String KEY_TYPE = "token_type";
	private static final String PREFERENCES_NAME = "mrq_access_token_preference";

	/**
	 * A null context or token makes this a no-op; commit writes the four values to disk before
	 * returning.
	 */
	public static void writeAccessToken(Context context, AccessToken accessToken) 
	{
		if (context == null || accessToken == null) 
		{
			return;
		}
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(KEY_ACCESS_TOKEN, accessToken.getAccessToken());
		editor.putLong(KEY_EXPIRES_IN, accessToken.getExpiresIn());
		editor.putLong(KEY_EXPIRES_TIME, accessToken.getExpiresTime());
		editor.putString(KEY_TYPE, accessToken.getType());
		editor.commit();
	}

	/**
	 * Returns null only for a null context; with nothing stored it still returns a token with an
	 * empty string and zero times.
	 */
	public static AccessToken readAccessToken(Context context) 
	{
		if (context == null) {
			return null;
		}
		AccessToken accessToken = new AccessToken();
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);
		accessToken.setAccessToken(pref.getString(KEY_ACCESS_TOKEN, ""));
		accessToken.setExpiresIn(pref.getLong(KEY_EXPIRES_IN, 0));
		accessToken.setExpiresTime(pref.getLong(KEY_EXPIRES_TIME, 0));
		accessToken.setType(pref.getString(KEY_TYPE, ""));
		return accessToken;
	}

	/**
	 * Removes every key in this preference file, not only the four token keys.
	 */
	public static void clear(Context context)
	{
		if (context != null) 
		{
			SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
			SharedPreferences.Editor editor = pref.edit();
			editor.clear();
			editor.commit();
		}
	}
	
	/**
	 * The object must be non-null; a missing access_token or token_type gives an empty string.
	 */
	public static AccessToken json2AccessToken(JSONObject object) 
	{
		AccessToken item = new AccessToken();
		item.setAccessToken(object.optString("access_token"));
		item.setExpiresIn(object.optLong("expires_in"));
		// expires_in is in seconds: expires_in 7200 at time T gives T + 7200000 ms. A missing key
		// gives 0, so the expiry time is now.
		item.setExpiresTime(object.optLong("expires_in") * 1000 + System.currentTimeMillis());
		item.setType(object.optString("token_type"));
		return item;
	}

	/** Check that the access token exists and validity */
	public static boolean isValid(Context context)
	{
		// Reads the stored token first, so a cleared store yields the empty defaults before
		// AccessToken.isValid checks them.
		AccessToken accessToken = AccessTokenUtils.readAccessToken(context);
		return accessToken.isValid();
	}
}
