/*
 * Supplies the banner list to a callback, reading from the local database and fetching from the
 * server when a refresh is asked for or nothing is cached. A successful fetch notifies the
 * callback and then replaces the cached banners, so later local reads return that response.
 * banners and hasBannerInLocal carry state between the local read and the decision to go to the
 * network.
 */
package com.lannolia.gamebox.service;

import android.content.Context;
import android.database.Cursor;

import com.lannolia.gamebox.common.AccessTokenKeeper;
import com.lannolia.gamebox.common.JsonUtils;
import com.lannolia.gamebox.entity.Banner;
import com.lannolia.gamebox.exception.AuthException;
import com.lannolia.gamebox.net.JsonDataService;
import com.lannolia.gamebox.net.VolleyListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BannerService extends BaseService {

	private List<Banner> banners = null;
	private boolean hasBannerInLocal = false;
	
	public BannerService(Context context, CallBack callBack) {
		super(context, callBack);
		banners = new ArrayList<Banner>();
	}

	@Override
	public void getData(boolean isGameCenterRefreshing) {
		if(isGameCenterRefreshing){
			getDataFromNet();
		}else{
			// getDataFromLocal must run first because it sets hasBannerInLocal, which decides
			// whether the network is called.
			getDataFromLocal();
			if(!hasBannerInLocal){
				getDataFromNet();
			}
		}
	}

	@Override
	public void getDataFromLocal() {

		Cursor cursor = dbService.getBanners();
		if(cursor.getCount() > 0){
			hasBannerInLocal = true;
			banners.clear();
			while(cursor.moveToNext()){
				Banner tempBanner = new Banner();
				tempBanner.setId(cursor.getString(cursor.getColumnIndex("bid")));
				tempBanner.setName(cursor.getString(cursor.getColumnIndex("name")));
				tempBanner.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				tempBanner.setImage(cursor.getString(cursor.getColumnIndex("image")));
				tempBanner.setLandscape(cursor.getString(cursor.getColumnIndex("landscape")));
				banners.add(tempBanner);
			}
			// The callback is notified only when rows exist; with an empty table it stays silent
			// and the network fetch supplies the data.
			setUI();
		}else{
			hasBannerInLocal = false;
		}
		cursor.close();
		setHasData(banners);
	}

	@Override
	public void getDataFromNet() {
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", AccessTokenKeeper.readAccessToken(context).getAccessToken());
		try {
			new JsonDataService(context).getBanners(params, new VolleyListener() {
				
				@Override
				public void onError(JSONObject err) throws AuthException {
					isLoading = false;
					callBack.onError(err);
					// On failure the earlier banners are kept, so hasData still reflects whatever
					// was loaded before.
					setHasData(banners);
				}
				
				@Override
				public void onComplete(JSONObject response) throws Exception {

					banners = JsonUtils.parse2Banners(response);
					setUI();
					setHasData(banners);
					
					// The whole table is cleared before the new list is written, so the cache
					// holds exactly the latest response.
					dbService.delAllBanner();
					for (Banner banner : banners) {
						dbService.addBanner(banner);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setUI() {
		isLoading = false;
		callBack.onUI(banners);
	}
	
}
