package com.lannolia.gamebox.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannolia.sdk.entity.AccessToken;

/**
 * Persists one access token in a single preferences file.
 */
public class AccessTokenKeeper {
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_IN = "expires_in";
    private static final String KEY_EXPIRES_TIME = "expires_time";
    private static final String KEY_TYPE = "type";
    private static final String PREFERENCES_NAME = "com_lannolia_gamebox_sdk_access_token";

    public static void writeAccessToken(Context context, AccessToken token) {
        // A null context or token writes nothing and reports nothing.
        if (context != null && token != null) {
            SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(KEY_ACCESS_TOKEN, token.getAccessToken());
            editor.putLong(KEY_EXPIRES_IN, token.getExpiresIn());
            editor.putLong(KEY_EXPIRES_TIME, token.getExpiresTime());
            editor.putString(KEY_TYPE, token.getType());
            // commit() writes synchronously, so the values are on disk when this returns.
            editor.commit();
        }
    }

    /**
     * Returns null only for a null context; when nothing is stored the token has empty strings and
     * zero times.
     */
    public static AccessToken readAccessToken(Context context) {
        if (context == null) {
            return null;
        }
        AccessToken token = new AccessToken();
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        token.setAccessToken(pref.getString(KEY_ACCESS_TOKEN, ""));
        token.setExpiresIn(pref.getLong(KEY_EXPIRES_IN, 0L));
        token.setExpiresTime(pref.getLong(KEY_EXPIRES_TIME, 0L));
        token.setType(pref.getString(KEY_TYPE, ""));
        return token;
    }

    public static void clear(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
            SharedPreferences.Editor editor = pref.edit();
            // Removes every key in this preferences file, not just the token keys.
            editor.clear();
            editor.commit();
        }
    }
}
