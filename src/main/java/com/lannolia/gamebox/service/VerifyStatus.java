/*
 * Decides whether games should be shown by asking the server for the app's review status, first
 * making sure an access token exists. requestVerifyStatus calls requestAccessToken, which reuses
 * the saved token or obtains and saves a new one with client credentials read from the app's
 * manifest meta-data. It then passes the token on for the status request.
 */
package com.lannolia.gamebox.service;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lannolia.gamebox.common.AccessTokenKeeper;
import com.lannolia.gamebox.common.JsonUtils;
import com.lannolia.gamebox.entity.AccessToken;
import com.lannolia.gamebox.exception.AuthException;
import com.lannolia.gamebox.net.JsonDataService;
import com.lannolia.gamebox.net.VolleyListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取应用审核开关状态
 *
 */
public class VerifyStatus{

	private static ApplicationInfo applicationInfo = null;

	public static void requestAccessToken(final Context context,final CallBackSelf callBackSelf){
		
		try {
			applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		final String accessToken = AccessTokenKeeper.readAccessToken(context).getAccessToken();
		// Only a saved token equal to the empty string starts a token request; any other value
		// goes straight to the callback.
		if("".equals(accessToken)){
			final HashMap<String, String> params = new HashMap<String, String>();
			params.put("client_id", applicationInfo.metaData.getString("CLIENT_ID"));
			params.put("client_secret",applicationInfo.metaData.getString("CLIENT_SECRET"));
			params.put("grant_type", applicationInfo.metaData.getString("GRANT_TYPE"));
			try {
				new JsonDataService(context).getToken(params, new VolleyListener() {
					
					@Override
					public void onError(JSONObject err) throws AuthException {
						// A failed token request still continues with an empty token, so the
						// status request is sent either way.
						callBackSelf.onComplete("");
					}
					
					@Override
					public void onComplete(JSONObject response) throws Exception {
						AccessToken accessToken = JsonUtils.parse2Token(response);
						AccessTokenKeeper.writeAccessToken(context, accessToken);
						callBackSelf.onComplete(accessToken.getAccessToken());
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			callBackSelf.onComplete(accessToken);
		}
	}
	
	public static void requestVerifyStatus(final Context context,final CallBack callBack){
		requestAccessToken(context,new CallBackSelf() {
			
			@Override
			public void onComplete(String accessToken) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("access_token", accessToken);
				try {
					new JsonDataService(context).getVerifyStatus(params, new VolleyListener() {

						@Override
						public void onError(JSONObject err) throws AuthException {
							// When the status cannot be fetched the callback receives true, so
							// games are shown.
							callBack.onComplete(true);
						}

						@Override
						public void onComplete(JSONObject response) throws Exception {
							// The parsed status is inverted: true from parse2VerifyStatus means
							// games are hidden.
							callBack.onComplete(!JsonUtils.parse2VerifyStatus(response));
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	
	public interface CallBack{
		public void onComplete(boolean isShowGame);
	}
	public interface CallBackSelf{
		public void onComplete(String accessToken);
	}

}
