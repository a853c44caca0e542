/*
 * Submits a player's score for one game and turns the server reply into a GameResult. putScore
 * reads the stored access token and local user token, sends them with the score as a JSON PUT, and
 * hands the parsed reply or a null error to the callback.
 */
package com.lannolia.sdk.entity.util;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lannolia.sdk.constant.Constants;
import com.lannolia.sdk.entity.GameResult;
import com.lannolia.sdk.entity.ShareInfo;
import com.lannolia.sdk.net.Callback;
import com.lannolia.sdk.net.VolleyListener;
import com.lannolia.sdk.net.VolleyRequestImpl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameResultUtil {
	public static void putScore(Context context,String gid,String score,final Callback<GameResult> callback){
		// For a gid of 42 the URL becomes the base URL followed by /42/.
		String url = Constants.URL_PUT_GAME_RESULT + "/" + gid +"/";
		Map<String,String> params = new HashMap<String,String>();
		params.put("access_token", AccessTokenUtils.readAccessToken(context).getAccessToken());
		params.put("token", UserUtils.getLocalUser(context).getToken());
		params.put("score", score);
		VolleyRequestImpl volley=new VolleyRequestImpl(context);
		volley.putJsonRequest(url,null,new JSONObject(params),new VolleyListener(){

			@Override
			public void onError(VolleyError error) {
				// The Volley error is not passed on; the callback always gets null.
				callback.onError(null);
			}

			@Override
			public void onComplete(JSONObject jsonObject) {
				callback.onSuccess(json2GameResult(jsonObject));
			}
			
		});
	}
	/**
	 * Score is never set, so it stays 0; a missing highest_score reads as NaN and a missing prompt
	 * as an empty string, replacing the default prompt. The reply must contain a share object,
	 * since share is used without a null check.
	 */
	private static GameResult json2GameResult(JSONObject result){
		GameResult gameResult = new GameResult();
		gameResult.setHighestScore((float)result.optDouble("highest_score"));
		gameResult.setUpdateRank(result.optInt("is_update_rank") == 1? true:false);
		gameResult.setPrompt(result.optString("prompt"));
		JSONObject share = result.optJSONObject("share");
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.setIcon(share.optString("ico"));
		shareInfo.setLink(share.optString("link"));
		shareInfo.setText(share.optString("description"));
		shareInfo.setTitle(share.optString("title"));
		gameResult.setShareInfo(shareInfo);
		return gameResult;
	}
}
