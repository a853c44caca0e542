/*
 * Sends a one-way POST reporting how many times a game was played, together with the stored app
 * and user tokens. The server's reply is ignored and failures are only printed.
 */
package com.lannolia.sdk.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lannolia.sdk.constant.Constants;
import com.lannolia.sdk.entity.util.AccessTokenUtils;
import com.lannolia.sdk.entity.util.UserUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommitAnalysis {

    private static final String TYPE_GAME = "game";

    public static void commitGameAnalysis(Context context, String gameId,
			int numberOfTime) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", AccessTokenUtils
				.readAccessToken(context).getAccessToken());
		params.put("token", UserUtils.readToken(context));
		params.put("type", TYPE_GAME);
		params.put("value", gameId);
		params.put("count", String.valueOf(numberOfTime));

		// The parameters travel as a JSON body, not as form or query values, with each value (the
		// count included) sent as a string.
		JSONObject jobject = new JSONObject(params);

		new VolleyRequestImpl(context).postJsonRequest(Constants.URL_ANALYSIS,
				null, jobject, new VolleyListener() {
					@Override
					public void onError(VolleyError error) {
						error.printStackTrace();
					}

					@Override
					public void onComplete(JSONObject result) {

					}

				});

    }
}
