/*
 * Builds Volley requests that carry the params as a query string, queues them on the app-wide
 * queue from VolleyUtil, and passes each outcome to one VolleyListener. On the JSON path Volley
 * parses the body. The string path parses the body itself and reports a parse failure through
 * onError, so on both paths the listener receives a parsed JSONObject in onComplete. The GET, POST
 * and PUT helpers all go through jsonRequest.
 */
package com.lannolia.sdk.net;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.lannolia.sdk.utils.VolleyUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON requests on the shared Volley queue. Params go into the query string, a JSON object is the
 * body; every request is tagged with the context given here, so stopRequest(context) cancels
 * them. The answer (a JSON object) reaches VolleyListener.onComplete, a failure onError.
 */
public class VolleyRequestImpl implements VolleyRequest {

	protected Context mContext;
	private RequestQueue mQueue;

	public VolleyRequestImpl(Context context) {
		this.mContext = context;
		// getRequestQueue hands back the same queue once it exists, so every instance queues
		// requests onto one shared queue.
		this.mQueue = VolleyUtil.getRequestQueue(context);
	}

	@Override
	public void jsonRequest(int method, String url, Map<String, String> params,
			JSONObject jsonObject, final VolleyListener response) {
		JsonObjectRequest request = new JsonObjectRequest(method, withQuery(url,
				params), jsonObject, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject object) {
				response.onComplete(object);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				response.onError(error);
			}
		});
		request.setTag(mContext);
		mQueue.add(request);
	}

	@Override
	public void stringRequest(int method, String url, Map<String, String> params,
			final VolleyListener response) {
		StringRequest request = new StringRequest(method, withQuery(url, params),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String body) {
						try {
							// A body that is not a JSON object is wrapped in a VolleyError, so the
							// listener's error path handles it the same way as a network failure.
							response.onComplete(new JSONObject(body));
						} catch (JSONException e) {
							response.onError(new VolleyError(e));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						response.onError(error);
					}
				});
		request.setTag(mContext);
		mQueue.add(request);
	}

	public void getJsonRequest(String url, Map<String, String> params,
			VolleyListener response) {
		// A GET has no body, so everything the server needs travels in the query string.
		jsonRequest(Request.Method.GET, url, params, null, response);
	}

	public void postJsonRequest(String url, Map<String, String> params,
			JSONObject jsonObject, VolleyListener response) {
		// POST and PUT still put params in the URL; only jsonObject goes in the body.
		jsonRequest(Request.Method.POST, url, params, jsonObject, response);
	}

	public void putJsonRequest(String url, Map<String, String> params,
			JSONObject jsonObject, VolleyListener response) {
		jsonRequest(Request.Method.PUT, url, params, jsonObject, response);
	}

	@Override
	public void stopRequest(Context context) {
		// Cancels by tag across the whole shared queue, so it also stops requests that any other
		// instance made with the same context.
		mQueue.cancelAll(context);
	}

	@Override
	public RequestQueue getRequestQueue() {
		return mQueue;
	}

	private static String withQuery(String url, Map<String, String> params) {
		if (params == null || params.isEmpty()) {
			return url;
		}
		Uri.Builder builder = Uri.parse(url).buildUpon();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// appendQueryParameter percent-encodes each key and value, and a null value is sent
			// empty: {page: "2", q: null} adds page=2 and q= to the URL.
			builder.appendQueryParameter(entry.getKey(),
					entry.getValue() == null ? "" : entry.getValue());
		}
		return builder.build().toString();
	}
}
