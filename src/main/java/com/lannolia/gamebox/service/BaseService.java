/*
 * Base for the data services: holds the context, a DbService built from it, the caller's CallBack,
 * and the isLoading and hasData flags that subclasses set. Subclasses implement getData,
 * getDataFromNet and getDataFromLocal and report results through callBack.onUI or
 * callBack.onError.
 */
package com.lannolia.gamebox.service;

import android.content.Context;
import android.database.Cursor;

import com.lannolia.gamebox.db.DbService;
import com.lannolia.gamebox.entity.Game;
import com.lannolia.gamebox.entity.Share;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class BaseService {

	protected Context context = null;
	
	protected DbService dbService = null;
	
	protected CallBack callBack = null;
	
	protected boolean isLoading = false;

	protected boolean hasData = false;
	
	public BaseService(Context context,CallBack callBack) {
		super();
		this.context = context;
		this.callBack = callBack;
		dbService = new DbService(context);
		
	}
	
	public abstract void getData(boolean isGameCenterRefreshing);
	
	public abstract void getDataFromNet();

	public abstract void getDataFromLocal();

	/**
	 * Reads every remaining row into a Game with its Share and then closes the cursor, so callers
	 * must not use the cursor afterwards.
	 */
	protected List<Game> ConvertCursorToList(Cursor cursor) {

		List<Game> data = new ArrayList<Game>();
		while (cursor.moveToNext()) {
			Game tempGame = new Game();
			tempGame.setId(cursor.getString(cursor.getColumnIndex("gid")));
			tempGame.setName(cursor.getString(cursor.getColumnIndex("name")));
			tempGame.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			tempGame.setDescription(cursor.getString(cursor.getColumnIndex("description")));
			tempGame.setIco(cursor.getString(cursor.getColumnIndex("ico")));
			tempGame.setFake_users(cursor.getInt(cursor.getColumnIndex("fake_users")));
			tempGame.setLandscape(cursor.getString(cursor.getColumnIndex("landscape")));
			Share share = new Share();
			share.setDescription(cursor.getString(cursor.getColumnIndex("share_description")));
			share.setIco(cursor.getString(cursor.getColumnIndex("share_ico")));
			share.setLink(cursor.getString(cursor.getColumnIndex("share_link")));
			share.setTitle(cursor.getString(cursor.getColumnIndex("share_title")));
			tempGame.setShare(share);
			data.add(tempGame);
		}
		cursor.close();
		return data;
	}
	
	public boolean isLoading() {
		return isLoading;
	}

	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}

	public boolean hasData() {
		return hasData;
	}

	/**
	 * hasData is true only for a non-null list with at least one element; null and empty lists
	 * both give false.
	 */
	public void setHasData(List<?> data) {
		if(data == null){
			hasData = false;
		}else{
			hasData = (data.size() > 0) ? true : false;
		}
	}
	
	/**
	 * onUI receives whatever the subclass builds, for example a banner list or a GamePageDetail,
	 * so receivers must know which service they registered with.
	 */
	public interface CallBack{
		void onUI(Object object);
		void onError(JSONObject object);
	}

}
