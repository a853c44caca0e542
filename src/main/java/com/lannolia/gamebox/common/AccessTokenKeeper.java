/*
 * Saves an AccessToken's four fields into one private SharedPreferences file, reads them back into
 * a new AccessToken, and wipes the file on clear. Writes and clears use commit, so they finish
 * synchronously before returning. Each method does nothing, or returns null, when the context is
 * null.
 */
package com.lannolia.gamebox.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannolia.sdk.entity.AccessToken;

public class AccessTokenKeeper {
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_IN = "expires_in";
    private static final String KEY_EXPIRES_TIME = "expires_time";
    private static final String KEY_TYPE = "type";
    private static final String PREFERENCES_NAME = "com_lannolia_gamebox_sdk_access_token";

    public static void writeAccessToken(Context context, AccessToken token) {
        if (context != null && token != null) {
            // The same file name and mode are used in all three methods, so they all touch one
            // preferences file.
            SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, 32768);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("access_token", token.getAccessToken());
            editor.putLong("expires_in", token.getExpiresIn());
            editor.putLong("expires_time", token.getExpiresTime());
            editor.putString("type", token.getType());
            editor.commit();
        }
    }

    /**
     * For a non-null context this never returns null: absent keys give empty strings and zero
     * times, so a missing token shows up as those defaults rather than as null.
     */
    public static AccessToken readAccessToken(Context context) {
        if (context == null) {
            return null;
        }
        AccessToken token = new AccessToken();
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, 32768);
        token.setAccessToken(pref.getString("access_token", ""));
        token.setExpiresIn(pref.getLong("expires_in", 0L));
        token.setExpiresTime(pref.getLong("expires_time", 0L));
        token.setType(pref.getString("type", ""));
        return token;
    }

    public static void clear(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, 32768);
            SharedPreferences.Editor editor = pref.edit();
            // Removes every key in the file, not only the four token fields.
            editor.clear();
            editor.commit();
        }
    }
}
