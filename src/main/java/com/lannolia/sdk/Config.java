/*
 * Wraps a TConfiguration built from the given Context and answers user and string lookups from it;
 * getUser hands the same Context back so a device-based id can fill in.
 */
package com.lannolia.sdk;

import android.content.Context;

import com.lannolia.sdk.entity.User;

/**
 * 配置
 */
public class Config {
    private TConfiguration mConf;
    private Context mContext;

    public Config(Context context) {
        this.mContext = context;
        this.mConf = new TConfiguration(context);
    }

    public User getUser() {
        return mConf.getUser(mContext);
    }

    public String getValue(String key) {
        return mConf.getValue(key);
    }
}
