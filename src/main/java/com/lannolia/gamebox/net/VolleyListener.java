/*
 * Callback pair through which JsonDataService delivers a parsed JSON reply or an error object.
 */
package com.lannolia.gamebox.net;

import com.lannolia.gamebox.exception.AuthException;

import org.json.JSONObject;

public interface VolleyListener {

	public void onComplete(JSONObject response) throws Exception;
	
	public void onError(JSONObject err) throws AuthException;
}
