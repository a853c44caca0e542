/*
 * Keeps SDK client and user settings in one private SharedPreferences file and reads them back
 * with defaults. Each write goes through commit, so a setter blocks until the write finishes and
 * returns whether it succeeded. getUser rebuilds a User from the saved user keys, filling gaps
 * with defaults.
 */
package com.lannolia.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.lannolia.sdk.entity.User;
import com.lannolia.sdk.utils.AppUtils;

public class TConfiguration {
    public static final String KEY_CLIENT_KEY = "client_id";
    public static final String KEY_CLIENT_SECRET = "client_secret";
    public static final String KEY_CLIENT_TYPE = "grant_type";
    public static final String KEY_USER_ID = "tid";
    public static final String KEY_USER_NAME = "name";
    public static final String KEY_USER_ICON = "icon";
    public static final String KEY_USER_PLATFORM = "platform";
    public static final String KEY_WECHAT_KEY = "wechat_key";
    public static final String KEY_WECHAT_SECRET = "wechat_secret";
    public static final String CLIENT_GRANT_TYPE = "client_credentials";
    private final String THIRD_PARTY_FILENAME = "mrq_third_party_config";
    private SharedPreferences mPreferences;

    public TConfiguration(Context context) {
        this.mPreferences = context.getSharedPreferences(THIRD_PARTY_FILENAME, Context.MODE_PRIVATE);
    }

    protected String getValue(String key) {
        // A missing key reads as an empty string, not null.
        return getValue(key, "");
    }

    protected String getValue(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    protected boolean setValue(String key, String value) {
        return mPreferences.edit().putString(key, value).commit();
    }

    /**
     * All four user keys go into one editor and are saved by a single commit.
     */
    protected boolean setUser(String id, String nickName, String icon, int platform) {
        return mPreferences.edit().putString(KEY_USER_ID, id)
                .putString(KEY_USER_NAME, nickName)
                .putString(KEY_USER_ICON, icon)
                .putInt(KEY_USER_PLATFORM, platform)
                .commit();
    }

    protected User getUser(Context context) {
        User user = new User();
        // With no saved tid, the id comes from AppUtils.getDeviceId, so a user that was never
        // saved still gets an id.
        user.setId(getValue(KEY_USER_ID,AppUtils.getDeviceId(context)));
        user.setNickName(getValue(KEY_USER_NAME, ""));
        user.setIcon(getValue(KEY_USER_ICON, ""));
        // Platform falls back to 1 when setUser has never run.
        user.setPlatform(mPreferences.getInt(KEY_USER_PLATFORM, 1));
        return user;
    }
}
