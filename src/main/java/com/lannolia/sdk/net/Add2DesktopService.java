/*
 * Keeps a list of whole-number popup settings in a private preferences file and hands them to
 * callers. A read returns the stored values, or, when none are stored yet, returns the defaults
 * {2,5,10} and starts a network fetch in the background. The fetch's result is saved as a string
 * set for later reads. A failed fetch saves the defaults only if nothing was stored before.
 */
package com.lannolia.sdk.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.VolleyError;
import com.lannolia.sdk.constant.Constants;
import com.lannolia.sdk.entity.util.AccessTokenUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class Add2DesktopService extends BaseService<int[]> {
	
	private String fileName = "add2desktop";
	private String key = "add2desktop";
	private SharedPreferences mPreferences = null;
	/**
	 * Fallback values. They are returned before any fetch has finished and are written to the file
	 * when the first fetch fails.
	 */
	private int[] defaults = {2,5,10};

	public Add2DesktopService(Context context) {
		super(context);
		mPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	/**
	 * 从本地获取再弹配置，如果没有异步获取，并返回默认配置
	 * @return
	 */
	public int[] getPopupSetting() {
		Set<String> set = mPreferences.getStringSet(key, null);
		int[] result = null;
		if(set == null){
			getPopupSettingFromNet();
			result = defaults;
		}else{
			// The values come back in the set's iteration order, which need not match the order
			// the server sent.
			Object[] strings = set.toArray();
			result = new int[strings.length];
			for (int i = 0; i < strings.length; i++) {
				result[i] = Integer.parseInt(String.valueOf(strings[i]));
			}
		}
		return result;
	}

	public void getPopupSettingFromNet() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", AccessTokenUtils
				.readAccessToken(mContext).getAccessToken());
		String url = Constants.URL_ADD_2_DESKTOP;
		getJsonRequest(url, params, new VolleyListener() {
			
			@Override
			public void onError(VolleyError error) {
				write2file(null);
			}
			
			@Override
			public void onComplete(JSONObject jsonObject) {
				JSONArray array = jsonObject.optJSONArray("popup");
				Set<String> set = new HashSet<String>();
				for(int i = 0 ; i < array.length() ; i++){
					set.add(String.valueOf(array.optInt(i)));
				}
				write2file(set);
			}
		});

	}
	
	private void write2file(Set<String> set){
		// A failed fetch (null set) with nothing stored writes the defaults, so later reads stop
		// starting new fetches. A failed fetch with values already stored keeps those values.
		if(set == null && mPreferences.getStringSet(key, null) == null){
			set = new HashSet<String>();
			set.add(String.valueOf(defaults[0]));
			set.add(String.valueOf(defaults[1]));
			set.add(String.valueOf(defaults[2]));
		}
		if(set!=null)
			mPreferences.edit().putStringSet(key, set).apply();
	}

}
