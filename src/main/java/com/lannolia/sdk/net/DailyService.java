package com.lannolia.sdk.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lannolia.sdk.constant.Constants;
import com.lannolia.sdk.db.DailyDao;
import com.lannolia.sdk.entity.Daily;
import com.lannolia.sdk.entity.Game;
import com.lannolia.sdk.entity.util.AccessTokenUtils;
import com.lannolia.sdk.entity.util.DailyUtils;
import com.lannolia.sdk.entity.util.VolleyErrorHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 每日一游: the daily sections, delivered as one ArrayList<Game> in which each section's title
 * row (description "daily") precedes its games.
 */
public class DailyService extends BaseService<Daily> {

	/**
	 * Sections per page.
	 */
	private final int PER_PAGE = 2;

	public DailyService(Context context) {
		super(context);
		mBaseDao = new DailyDao(context);
	}

	/**
	 * With isNetwork false, the local page is tried first; an empty page falls back to the
	 * network. An empty result means there are no more pages.
	 */
	public void getDailyGameList(boolean isNetwork, int page) {
		mCallback.onStart();
		if (isNetwork) {
			getDailyGameListFromNet(page);
		} else {
			ArrayList<Game> games = DailyUtils.flatten(((DailyDao) mBaseDao)
					.getDailyList(page, PER_PAGE));
			if (games.size() < 1) {
				getDailyGameListFromNet(page);
			} else {
				isLoading = false;
				mCallback.onSuccess(games);
			}
		}
	}

	private void getDailyGameListFromNet(final int page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", AccessTokenUtils
				.readAccessToken(mContext).getAccessToken());
		params.put("page", String.valueOf(page));
		params.put("per_page", String.valueOf(PER_PAGE));
		params.put("version", Constants.VERSION);
		getJsonRequest(Constants.URL_GET_DAILY, params, new VolleyListener() {

			@Override
			public void onError(VolleyError error) {
				isLoading = false;
				mCallback.onError(VolleyErrorHandler.wrap2ErrorObject(error));
			}

			@Override
			public void onComplete(JSONObject result) {
				isLoading = false;
				List<Daily> dailyList = DailyUtils.json2DailyList(result);
				mCallback.onSuccess(DailyUtils.flatten(dailyList));
				// page 1 replaces the stored sections
				if (page == 1) {
					mBaseDao.clean();
				}
				mBaseDao.addList(dailyList);
			}
		});
	}
}
