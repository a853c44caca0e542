/*
 * Serves the game list page by page to a callback, reading pages of per_page games from the local
 * database and falling back to the server when a page is not cached or a refresh is requested.
 * loadMore sets isLoadMore so both paths ask for the page after pageDetail's current one;
 * pageDetail holds the paging state and games only the latest page. Server pages are added to the
 * database, and the total count is saved in GameCenter.preferences, which the local path uses to
 * rebuild paging.
 */
package com.lannolia.gamebox.service;

import android.content.Context;
import android.database.Cursor;

import com.lannolia.gamebox.common.AccessTokenKeeper;
import com.lannolia.gamebox.common.JsonUtils;
import com.lannolia.gamebox.entity.Game;
import com.lannolia.gamebox.entity.GamePageDetail;
import com.lannolia.gamebox.exception.AuthException;
import com.lannolia.gamebox.net.JsonDataService;
import com.lannolia.gamebox.net.VolleyListener;
import com.lannolia.gamebox.ui.GameCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GameListService extends BaseService {

	private GamePageDetail pageDetail = null;
	private List<Game> games = null;
	private boolean isLoadMore = false;
	private int per_page = 20;
	private boolean hasGameInLocal = false;
	
	public GameListService(Context context, CallBack callBack) {
		super(context, callBack);
		games = new ArrayList<Game>();
	}

	@Override
	public void getData(boolean isGameCenterRefreshing) {
		
		if(isGameCenterRefreshing){
			getDataFromNet();
		}else{
			getDataFromLocalElseNet();
		}
	}
	
	private void getDataFromLocalElseNet() {

		getDataFromLocal();
		if(!hasGameInLocal){
			getDataFromNet();
		}
	}

	@Override
	public void getDataFromLocal() {

		Cursor cursor = null;
		
		if(isLoadMore()){
			cursor = dbService.getGames(pageDetail.getCurrent_page()+1, per_page);
		}else{
			cursor = dbService.getGames(1, per_page);
		}
		if(cursor.getCount() > 0){
			hasGameInLocal = true;
			
			if(pageDetail != null && isLoadMore()){
				pageDetail.setCurrent_page(pageDetail.getCurrent_page()+1);
				// Advancing one page shifts the range by per_page: page 1 covering 1 to 20 becomes
				// page 2 covering 21 to 40.
				pageDetail.setFrom(pageDetail.getTo()+1);
				pageDetail.setTo(pageDetail.getTo()+per_page);
			}else{
				pageDetail = new GamePageDetail();
				pageDetail.setTotal(GameCenter.preferences.getInt("total", 0));
				pageDetail.setCurrent_page(1);
				// Integer division gives the page count: total 45 yields 44/20+1 = 3, total 40
				// yields 2, and total 0 yields 0+1 = 1.
				pageDetail.setLast_page((GameCenter.preferences.getInt("total", 0) - 1) / per_page + 1);
				pageDetail.setPer_page(per_page);
				pageDetail.setFrom(1);
				pageDetail.setTo(per_page);
			}
			
			pageDetail.setGames(ConvertCursorToList(cursor));
			games = pageDetail.getGames();

			setUI();
			isLoadMore = false;
		}else{
			// isLoadMore stays set here, so the network fallback requests the same next page that
			// was missing locally.
			hasGameInLocal = false;
			cursor.close();
		}
		setHasData(games);
	}

	@Override
	public void getDataFromNet() {
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("access_token", AccessTokenKeeper.readAccessToken(context).getAccessToken());
		params.put("per_page", per_page+"");
		if(isLoadMore()){
			params.put("page", pageDetail.getCurrent_page()+1+"");
		}else{
			params.put("page","1");
		}
		
		try {
			new JsonDataService(context).getGames(params, new VolleyListener() {
				
				@Override
				public void onError(JSONObject err) throws AuthException {
					isLoading = false;
					if(isLoadMore()){
						callBack.onError(err);
					}else{
						callBack.onError(err);
					}
					isLoadMore = false;
					setHasData(games);
				}
				
				@Override
				public void onComplete(JSONObject response) throws Exception {

					// The response replaces pageDetail, so after a load-more the callback receives
					// only the new page.
					pageDetail = JsonUtils.parse2Games(context, response);
					games = pageDetail.getGames();
					setUI();
					isLoadMore = false;
					setHasData(games);
					
					// Games are added one by one and no rows are deleted first, so the cache
					// accumulates pages across requests.
					GameCenter.preferences.edit().putInt("total", pageDetail.getTotal()).commit();
					for (Game game : pageDetail.getGames()) {
						dbService.addGame(game);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void loadMore(boolean isGameCenterRefreshing) {
		isLoadMore = true;
		if(isGameCenterRefreshing){
			getDataFromNet();
		}else{
			getDataFromLocalElseNet();
		}
	}

	public boolean isLoadMore() {
		return isLoadMore;
	}

	private void setUI() {
		isLoading = false;
		callBack.onUI(pageDetail);
	}
	
}
