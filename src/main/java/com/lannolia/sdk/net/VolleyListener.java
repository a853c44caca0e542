/*
 * Receives one request's outcome: a VolleyError on failure, or the JSON response.
 */
package com.lannolia.sdk.net;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface VolleyListener {

    public abstract void onError(VolleyError error);

    public abstract void onComplete(JSONObject object);
}
