/*
 * Describes a request helper: JSON and string requests take an HTTP method code, a URL, parameters
 * and a VolleyListener for the outcome, and may throw. stopRequest takes a Context, and
 * getRequestQueue exposes the underlying Volley queue.
 */
package com.lannolia.sdk.net;

import android.content.Context;

import com.android.volley.RequestQueue;

import java.util.Map;

import org.json.JSONObject;

public interface VolleyRequest {

    public abstract void jsonRequest(int method, String url,
                                     Map<String, String> params, JSONObject jsonObject,
                                     VolleyListener response) throws Exception;

    public abstract void stringRequest(int method, String url,
                                       Map<String, String> params, VolleyListener response)
            throws Exception;

    public abstract void stopRequest(Context context);

    public abstract RequestQueue getRequestQueue();

}
