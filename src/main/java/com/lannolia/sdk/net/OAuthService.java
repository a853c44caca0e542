/*
 * Supplies an access token: a valid stored token is passed to the callback at once, otherwise one
 * is requested with client credentials read from Config. A network token is handed to the callback
 * but is not stored here; callers such as PreloadService store it themselves. Each successful
 * network token also starts a refresh of the desktop-popup settings.
 */
package com.lannolia.sdk.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lannolia.sdk.Config;
import com.lannolia.sdk.constant.Constants;
import com.lannolia.sdk.entity.AccessToken;
import com.lannolia.sdk.entity.util.AccessTokenUtils;
import com.lannolia.sdk.entity.util.VolleyErrorHandler;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 授权服务
 *
 */
public class OAuthService extends BaseService<AccessToken> {
	

	public OAuthService(Context context) {
		super(context);
	}

	public OAuthService(Context context, Callback<AccessToken> callback) {
		super(context,callback);
	}
	
	/**
	 *	获取AccessToken
	 */
	public void getToken(){
		mCallback.onStart();
		//获取本地Token
    	AccessToken accessToken = AccessTokenUtils
    			.readAccessToken(mContext);
    	//判断本地Token是否有效，无效重新访问网络获取
    	if (accessToken.isValid()) {
			mCallback.onSuccess(accessToken);
			
		}else {
			// Invalid tokens go to the network. Network errors reach the callback through
			// mListener, already converted to an ErrorObject.
			getAuthFromNet();
		}
		
	}
	
	/**
	 * 从网络获取Token
	 */
	private void getAuthFromNet() {
		HashMap<String, String> params = new HashMap<String, String>();
		Config config = new Config(mContext);
		params.put("client_id", config.getValue("client_id"));
		params.put("client_secret", config.getValue("client_secret"));
		params.put("grant_type", config.getValue("grant_type"));
		// Sends a fixed protocol version here, not Constants.VERSION as the other requests do.
		params.put("version", "2.1");
		String url = Constants.URL_GET_ACCESS_TOKEN;
		JSONObject jobject;
		jobject = new JSONObject(params);
		// The credentials go as a JSON POST body and the second argument is null. The reply is
		// handled by mListener, and through it by mCallback.
		postJsonRequest(url, null, jobject, mListener);
	}
	

	
	/**
	 * 网络请求回调函数
	 */
	private VolleyListener mListener = new VolleyListener() {

		@Override
		public void onError(VolleyError error) {
			mCallback.onError(VolleyErrorHandler
					.wrap2ErrorObject(error));
		}

		@Override
		public void onComplete(JSONObject result) {
			AccessToken accessToken = AccessTokenUtils
					.json2AccessToken(result);
			// The popup fetch reads the token from local storage, so it runs after the callback.
			// In PreloadService that callback has already written the new token by this point.
			mCallback.onSuccess(accessToken);
			(new Add2DesktopService(mContext)).getPopupSettingFromNet();
	
		}
	};


}
