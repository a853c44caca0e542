/*
 * Runs three token-guarded lookups. Each one gets a token through OAuthService, stores it, then
 * sends a GET with the token to a preload or modify endpoint. getPreloadGame and getPreloadData
 * call the same URL but parse the reply into different types. getModifyGame passes the raw JSON on
 * and sends no version parameter. Token failures forward the ErrorObject, while a null token or a
 * request failure reports onError(null). sendPreload only broadcasts the PRELOAD action for
 * receivers in the app.
 */
package com.lannolia.sdk.net;

import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.lannolia.sdk.constant.Constants;
import com.lannolia.sdk.entity.AccessToken;
import com.lannolia.sdk.entity.ErrorObject;
import com.lannolia.sdk.entity.GamePreload;
import com.lannolia.sdk.entity.WiFiPreload;
import com.lannolia.sdk.entity.util.AccessTokenUtils;
import com.lannolia.sdk.entity.util.PreloadUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PreloadService {

	/**
	 * Intent action sent by sendPreload.
	 */
	public static String PRELOAD = "com.lannolia.sdk.net.PreloadService.PRELOAD";
	
	// 获取预加载游戏的id
	public void getPreloadGame(final Context context,
			final Callback<GamePreload> callback) {

		// Receives the token. onSuccess may run at once from storage or later from the network,
		// and only then does the preload request start.
		Callback<AccessToken> token = new Callback<AccessToken>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object object) {

				AccessToken result = (AccessToken) object;
				// A null token is reported as an error with no details, and no request is made.
				if (result == null) {
					callback.onError(null);
				} else {
					// Saving the token means later AccessTokenUtils.readAccessToken calls, such as
					// the popup fetch in OAuthService, see this token.
					AccessTokenUtils.writeAccessToken(context, result);
					Map<String, String> params = new HashMap<String, String>();
					params.put("access_token",
							result.getAccessToken());
					params.put("version", Constants.VERSION);
					VolleyListener volleyListener = new VolleyListener() {

						@Override
						public void onError(VolleyError error) {
							// The Volley error is dropped, so callers get null rather than an
							// ErrorObject for request failures.
							callback.onError(null);

						}

						@Override
						public void onComplete(JSONObject result) {

							callback.onSuccess(PreloadUtil
									.parse2GamePreload(result));
						}

					};

					new VolleyRequestImpl(context).getJsonRequest(
							Constants.URL_WIFI_PRELOAD, params, volleyListener);
				}
			}

			@Override
			public void onError(ErrorObject error) {
				callback.onError(error);
			}

		};

		// getToken calls the callback's onStart and then answers through onSuccess or onError.
		new OAuthService(context, token).getToken();

	}

	// 获取修改的地址Url
	public void getModifyGame(final Context context,
			final Callback<WiFiPreload> callback) {

		// Same token flow as getPreloadGame, but against the modify-URL endpoint.
		Callback<AccessToken> token = new Callback<AccessToken>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Object object) {

				AccessToken result = (AccessToken) object;
				if (result == null) {
					callback.onError(null);
				} else {
					AccessTokenUtils.writeAccessToken(context, result);
					Map<String, String> params = new HashMap<String, String>();
					params.put("access_token",
							result.getAccessToken());
					// This request sends only the access token, without a version parameter.
					VolleyListener volleyListener = new VolleyListener() {

						@Override
						public void onError(VolleyError error) {
							callback.onError(null);

						}

						@Override
						public void onComplete(JSONObject result) {

							// onSuccess accepts Object, so the unparsed JSONObject is delivered as
							// is, whatever the callback's type parameter says.
							callback.onSuccess(result);
						}

					};

					new VolleyRequestImpl(context).getJsonRequest(
							Constants.URL_MODIFY_APP_URL, params, volleyListener);
				}
			}

			@Override
			public void onError(ErrorObject error) {
				callback.onError(error);
			}

		};

		new OAuthService(context, token).getToken();

	}
	
	// 获取WIFI预加载游戏的Url
	public void getPreloadData(final Context context,
			final Callback<WiFiPreload> callback) {

		// Same flow and endpoint as getPreloadGame, but the reply is parsed as a WiFiPreload.
		Callback<AccessToken> token = new Callback<AccessToken>() {

			@Override
			public void onStart() {
				
			}

			@Override
			public void onSuccess(Object object) {

				AccessToken result = (AccessToken) object;
				if (result == null) {
					callback.onError(null);
				} else {
					AccessTokenUtils.writeAccessToken(context, result);
					Map<String, String> params = new HashMap<String, String>();
					params.put("access_token",
							result.getAccessToken());
					params.put("version", Constants.VERSION);
					VolleyListener volleyListener = new VolleyListener() {

						@Override
						public void onError(VolleyError error) {
							callback.onError(null);
						
						}

						@Override
						public void onComplete(JSONObject result) {

							callback.onSuccess(PreloadUtil
									.parse2WiFiPreload(result));
						}

					};

					new VolleyRequestImpl(context).getJsonRequest(
							Constants.URL_WIFI_PRELOAD, params, volleyListener);
				}
			}

			@Override
			public void onError(ErrorObject error) {
				callback.onError(error);
			}

		};

		new OAuthService(context, token).getToken();

	}



	/**
	 * Broadcasts the PRELOAD action with no extras.
	 */
	public static void sendPreload(Context context) {
		Intent intent = new Intent(PRELOAD);
		context.sendBroadcast(intent);
	}

}
