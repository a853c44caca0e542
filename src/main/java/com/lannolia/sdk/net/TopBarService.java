package com.lannolia.sdk.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lannolia.sdk.constant.Constants;
import com.lannolia.sdk.db.TopBarDao;
import com.lannolia.sdk.entity.TopBar;
import com.lannolia.sdk.entity.util.AccessTokenUtils;
import com.lannolia.sdk.entity.util.TopBarUtils;
import com.lannolia.sdk.entity.util.VolleyErrorHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The images above the category list, from the local database or from the network.
 */
public class TopBarService extends BaseService<TopBar> {

	public TopBarService(Context context) {
		super(context);
		mBaseDao = new TopBarDao(context);
	}

	/**
	 * With isNetwork false, the local list is tried first; an empty one falls back to the
	 * network, whose list then replaces the stored one.
	 */
	public void getTopBar(boolean isNetwork, final Callback<List<TopBar>> callback) {
		callback.onStart();
		if (!isNetwork) {
			List<TopBar> list = ((TopBarDao) mBaseDao).getTopBarList();
			if (list.size() > 0) {
				callback.onSuccess(list);
				return;
			}
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", AccessTokenUtils
				.readAccessToken(mContext).getAccessToken());
		params.put("version", Constants.VERSION);
		getJsonRequest(Constants.URL_GET_TOP_BAR, params, new VolleyListener() {

			@Override
			public void onError(VolleyError error) {
				callback.onError(VolleyErrorHandler.wrap2ErrorObject(error));
			}

			@Override
			public void onComplete(JSONObject result) {
				List<TopBar> list = TopBarUtils.json2TopBarList(result);
				callback.onSuccess(list);
				mBaseDao.clean();
				mBaseDao.addList(list);
			}
		});
	}
}
