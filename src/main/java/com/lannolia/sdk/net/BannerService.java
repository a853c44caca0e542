/*
 * Loads the banner list, either from the network or from the local database. An empty database
 * falls back to the network. Each network result goes to the callback first and then replaces the
 * whole banner table. Callers get onStart, then either onSuccess with a list or onError.
 */
package com.lannolia.sdk.net;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lannolia.sdk.constant.Constants;
import com.lannolia.sdk.db.BannerDao;
import com.lannolia.sdk.entity.Banner;
import com.lannolia.sdk.entity.util.AccessTokenUtils;
import com.lannolia.sdk.entity.util.BannerUtils;
import com.lannolia.sdk.entity.util.VolleyErrorHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Banner 服务，从本地或者从网络获取Banner图片
 * 
 * 
 */
public class BannerService extends BaseService<Banner> {

	public BannerService(Context context) {
		super(context);
		mBaseDao = new BannerDao(context);
	}

	public BannerService(Context context, Callback<Banner> callback) {
		super(context, callback);
		mBaseDao = new BannerDao(context);
	}

	public void getBannerList(boolean openNetwork) {
		mCallback.onStart();
		if (openNetwork) {
			getBannerListFromNet();
		} else {
			List<Banner> bannerList = getBannerListFromDb();
			// No cached banners means nothing useful can come from the database, so the list is
			// fetched online even though the caller chose local.
			if (bannerList.size() < 1) {
				getBannerListFromNet();
			} else {
				isLoading = false;
				this.mCallback.onSuccess(bannerList);
			}
		}
	}

	/**
	 * 从本地数据库读取Banner列表
	 * 
	 * @return
	 */
	private List<Banner> getBannerListFromDb() {
		return ((BannerDao)mBaseDao).getBannerList();
	}

	/**
	 * 从网络读取Banner列表
	 */
	private void getBannerListFromNet() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", AccessTokenUtils
				.readAccessToken(mContext).getAccessToken());
		params.put("version", Constants.VERSION);
		String url = Constants.URL_GET_BANNER;
		VolleyListener listener = new VolleyListener() {

			@Override
			public void onError(VolleyError error) {
				isLoading = false;
				mCallback.onError(VolleyErrorHandler
						.wrap2ErrorObject(error));
			}

			@Override
			public void onComplete(JSONObject result) {
				List<Banner> bannerList = BannerUtils.json2BannerList(result);
				isLoading = false;

				mCallback.onSuccess(bannerList);

				// The table is rewritten only after the callback has the list, so the caller is
				// not kept waiting on the database.
				updateBannerListDb(bannerList);
			}

		};

		getJsonRequest(url, params, listener);

	}

	/**
	 * 更新本地数据库中的Banner列表
	 * 
	 * @param bannerList
	 */
	private void updateBannerListDb(List<Banner> bannerList) {
		// Clearing before adding turns each network result into a full replacement of the cached
		// list, not a merge.
		mBaseDao.clean();
		mBaseDao.addList(bannerList);
	}

}
