/*
 * Reads the play history from the local database into games and passes that list to the callback;
 * only getDataFromLocal does anything, since getData and getDataFromNet are empty.
 */
package com.lannolia.gamebox.service;

import android.content.Context;
import android.database.Cursor;

import com.lannolia.gamebox.entity.Game;

import java.util.ArrayList;
import java.util.List;

public class PlayedService extends BaseService {
	
	private List<Game> games = null;
	
	public PlayedService(Context context, CallBack callBack) {
		super(context, callBack);
		games = new ArrayList<Game>();
	}

	@Override
	public void getData(boolean isGameCenterRefreshing) {
		
	}
	

	@Override
	public void getDataFromLocal() {

		Cursor cursor = dbService.getHistory();
		games = ConvertCursorToList(cursor);
		callBack.onUI(games);
		setHasData(games);
		isLoading = false;
	}

	@Override
	public void getDataFromNet() {
		
	}
	
}
