/*
 * Sends the app's HTTP calls through a Volley request queue and hands each reply back as a
 * JSONObject. Each endpoint method names a fixed URL and routes through postRequest (form body) or
 * getRequest (query string). Both check connectivity first, store the caller's listener in
 * mVolleyListener, tag the request with mContext and enqueue it. The shared mListener and
 * mErrorListener then deliver to whichever listener was stored last, and stopRequest cancels
 * everything carrying the mContext tag.
 */
package com.lannolia.gamebox.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lannolia.ghost.util.NetWorkHelp;
import com.lannolia.gamebox.common.VolleyUtils;
import com.lannolia.gamebox.exception.AuthException;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonDataService implements IJsonDataService {
	
	private Context mContext;
	
	private RequestQueue mQueue;
	
	/**
	 * Listener of the most recently started request; both response handlers read it, so a later
	 * call replaces the target of an earlier one still in flight.
	 */
	private VolleyListener mVolleyListener;
	
	private static final String TAG = JsonDataService.class.getSimpleName();


	public JsonDataService(Context mContext) {
		super();
		this.mContext = mContext;
		// The queue is obtained once here; every request built by this instance is added to it,
		// and stopRequest cancels on it.
		mQueue = VolleyUtils.getQueue(mContext);
	}

	@Override
	public void getToken(Map<String, String> params,VolleyListener volleyListener) throws Exception {
		postRequest("https://api.gamehub.example/oauth/access-token",params,volleyListener);
	}

	@Override
	public void getBanners(Map<String, String> params,VolleyListener volleyListener) throws Exception {
		getRequest("https://api.gamehub.example/banner", params,volleyListener);
	}

	@Override
	public void getGames(Map<String, String> params,VolleyListener volleyListener) throws Exception {
		getRequest("https://api.gamehub.example/game", params,volleyListener);
	}

	@Override
	public void postRequest(final String baseurl,final Map<String, String> params,VolleyListener volleyListener) throws Exception {
		if(NetWorkHelp.isNetworkConnected(mContext)){
			// Set only when online; the offline branch answers the passed listener directly and
			// leaves this field unchanged.
			mVolleyListener = volleyListener;
			StringRequest stringRequest = new StringRequest(Method.POST, baseurl, 
					mListener, 
					mErrorListener){
				// Volley asks getParams for the POST form fields, so the caller's map becomes the
				// request body.
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					return params;
				}
			};
			// Tagging with the context lets stopRequest cancel this request through
			// cancelAll(mContext).
			stringRequest.setTag(mContext);
			mQueue.add(stringRequest);
		}else{
			// Offline requests never reach Volley; the listener gets the code 1011 error object
			// synchronously, before this method returns.
			volleyListener.onError(new JSONObject("{code:1011,'data':网络连接失败}"));
		}
	}

	@Override
	public void getRequest(String baseurl, Map<String, String> params,VolleyListener volleyListener) throws Exception {
		
		if(NetWorkHelp.isNetworkConnected(mContext)){
			mVolleyListener = volleyListener;
			String url = baseurl+"?";
			
			for (final Map.Entry<String, String> entry : params.entrySet()) {
				url+=entry.getKey()+"="+entry.getValue()+"&";
			}
			// Each entry is appended as key=value& and then the last character is dropped:
			// {access_token=abc} gives base?access_token=abc, and an empty map gives base? trimmed
			// back to base.
			url = url.substring(0, url.length()-1);
			Log.d(TAG, baseurl);
			StringRequest stringRequest = new StringRequest(url, mListener, mErrorListener);
			stringRequest.setTag(mContext);
			mQueue.add(stringRequest);
		}else{
			volleyListener.onError(new JSONObject("{code:1011,'data':网络连接失败}"));
		}
		
	}

	@Override
	public void stopRequest() {
		if(mQueue != null){
			mQueue.cancelAll(mContext);
		}
	}
	
	Response.Listener<String> mListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
				try {
					// The body must parse as a JSON object; a parse failure or an exception thrown
					// by onComplete is printed here and not passed to the listener.
					mVolleyListener.onComplete(new JSONObject(response));
				} catch (JSONException e) {
					e.printStackTrace();
				}catch(Exception ex){
					ex.printStackTrace();
				}
		}
	};
	
	Response.ErrorListener mErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
				try {
					// A timeout or failed connection has no response; it is reported as offline is.
					if(error.networkResponse == null){
						mVolleyListener.onError(new JSONObject("{code:1011,'data':网络连接失败}"));
						return;
					}
					// When a response exists, the error object carries the HTTP status as code and
					// the response body, decoded as UTF-8, as data.
					int code = error.networkResponse.statusCode;
					mVolleyListener.onError(new JSONObject("{code:"+code+",'data':"+new String(error.networkResponse.data,"utf-8")+"}"));
					if(code == AuthException.CODE_ERROR_400 || code == AuthException.CODE_ERROR_401){
						throw new AuthException(code);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
		}
	};

	@Override
	public void getVerifyStatus(Map<String, String> params,VolleyListener volleyListener) throws Exception {
		getRequest("https://api.gamehub.example/app/review-status", params, volleyListener);
	}

	@Override
	public void putStats(Map<String, String> params,VolleyListener volleyListener) throws Exception {
		postRequest("https://api.gamehub.example/stats", params, volleyListener);
	}

	@Override
	public void getShare(Map<String, String> params,VolleyListener volleyListener) throws Exception {
		getRequest("https://api.gamehub.example/res/share", params, volleyListener);
	}

	@Override
	public void getWifiPreload(Map<String, String> params, VolleyListener volleyListener) throws Exception {
		getRequest("https://api.gamehub.example/preload", params, volleyListener);
	}


}
