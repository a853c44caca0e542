/*
 * Maps Game and GamePreload objects to database columns, rebuilds Game objects from cursor rows,
 * and converts games to and from JSON. The JSON keys differ from the column names: id, ico,
 * ico480, fake_users and landscape map to gid, icon, big_icon, count and orientation. game2Json
 * writes the same keys that json2Game reads, so a game survives a round trip through both. Every
 * game passed in or parsed must carry a share object, because share fields are read without null
 * checks.
 */
package com.lannolia.sdk.entity.util;

import android.content.ContentValues;
import android.database.Cursor;

import com.lannolia.sdk.entity.Game;
import com.lannolia.sdk.entity.GamePreload;
import com.lannolia.sdk.entity.ShareInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameUtils
{
	
	/**
	 * The game's ShareInfo must be non-null; its four fields become the share_ columns.
	 */
	public static ContentValues wrapGame2Values(Game game)
	{
		ContentValues values = new ContentValues();
		values.put("gid", game.getGid());
		values.put("cid", game.getCid());
		values.put("name", game.getName());
		values.put("url", game.getUrl());
		values.put("icon", game.getIcon());
		values.put("description", game.getDescription());
		values.put("big_icon", game.getBig_icon());
		values.put("count", game.getPlayedCount());
		values.put("orientation", game.getOrientation());
		values.put("share_icon",game.getShareInfo().getIcon());
		values.put("share_link",game.getShareInfo().getLink());
		values.put("share_text",game.getShareInfo().getText());
		values.put("share_title",game.getShareInfo().getTitle());
		return values;
	}
	
	/**
	 * Unlike wrapGame2Values, this row has no cid or count but adds popup and the four preload
	 * flags.
	 */
	public static ContentValues wrapPreGame2Values(GamePreload game){
		ContentValues values = new ContentValues();
		values.put("gid", game.getGid());
		values.put("name", game.getName());
		values.put("url", game.getUrl());
		values.put("icon", game.getIcon());
		values.put("description", game.getDescription());
		values.put("orientation", game.getOrientation());
		values.put("big_icon", game.getBig_icon());
		values.put("popup", game.getPopup());
		values.put("had_preload", game.getHad_preload());
		values.put("preload_time", game.getPreload_time());
		values.put("had_deskicon", game.getHad_deskicon());
		values.put("had_show", game.getHad_show());
		values.put("share_icon",game.getShareInfo().getIcon());
		values.put("share_link",game.getShareInfo().getLink());
		values.put("share_text",game.getShareInfo().getText());
		values.put("share_title",game.getShareInfo().getTitle());
		return values;
	}

	/**
	 * Reads from the current position to the end but does not close the cursor; the caller keeps
	 * and must close it.
	 */
	public static List<Game> parse2GameList(Cursor cursor)
	{
		List<Game> list = new ArrayList<Game>();
		
		while(cursor.moveToNext())
		{
			list.add(parse2Game(cursor));
		}
		return list;
	}

	/**
	 * Reads the cursor's current row only, so the caller must have moved it onto a valid row
	 * first.
	 */
	public static Game parse2Game(Cursor cursor)
	{
		Game game = new Game();
		game.setGid(cursor.getString(cursor.getColumnIndex("gid")));
		game.setCid(cursor.getString(cursor.getColumnIndex("cid")));
		game.setName(cursor.getString(cursor.getColumnIndex("name")));
		game.setUrl(cursor.getString(cursor.getColumnIndex("url")));
		game.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
		game.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		game.setBig_icon(cursor.getString(cursor.getColumnIndex("big_icon")));
		game.setPlayedCount(cursor.getInt(cursor.getColumnIndex("count")));
		game.setOrientation(cursor.getInt(cursor.getColumnIndex("orientation")));
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.setIcon(cursor.getString(cursor.getColumnIndex("share_icon")));
		shareInfo.setLink(cursor.getString(cursor.getColumnIndex("share_link")));
		shareInfo.setText(cursor.getString(cursor.getColumnIndex("share_text")));
		shareInfo.setTitle(cursor.getString(cursor.getColumnIndex("share_title")));
		game.setShareInfo(shareInfo);
		return game;
	}

	/**
	 * Missing string keys become empty strings and missing ints 0, but a missing share object
	 * fails when its fields are read.
	 */
	public static Game json2Game(JSONObject object)
	{
		Game game = new Game();
		game.setGid(object.optString("id"));
		game.setCid(object.optString("cid"));
		game.setName(object.optString("name"));
		game.setUrl(object.optString("url"));
		game.setIcon(object.optString("ico"));
		game.setDescription(object.optString("description"));
		game.setBig_icon(object.optString("ico480"));
		game.setPlayedCount(object.optInt("fake_users"));
		game.setOrientation(object.optInt("landscape"));
		JSONObject share = object.optJSONObject("share");
		ShareInfo info = new ShareInfo();
		info.setIcon(share.optString("ico"));
		info.setTitle(share.optString("title"));
		info.setText(share.optString("description"));
		info.setLink(share.optString("link"));
		game.setShareInfo(info);
		return game;
	}

	/**
	 * If a put throws, the error is logged and the partly built object is still returned as a
	 * string.
	 */
	public static String game2Json(Game game) 
	{
			JSONObject gameObject = new JSONObject();
			try 
			{
				gameObject.put("id", game.getGid());
				gameObject.put("cid", game.getCid());
				gameObject.put("name", game.getName());
				gameObject.put("url", game.getUrl());
				gameObject.put("ico", game.getIcon());
				gameObject.put("description", game.getDescription());
				gameObject.put("ico480", game.getBig_icon());
				gameObject.put("fake_users", game.getPlayedCount());
				gameObject.put("landscape", game.getOrientation());
				ShareInfo shareInfo=game.getShareInfo();
				JSONObject share = new JSONObject();
				share.put("ico", shareInfo.getIcon());
				share.put("title", shareInfo.getTitle());
				share.put("description", shareInfo.getText());
				share.put("link", shareInfo.getLink());
				gameObject.put("share", share);
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			return gameObject.toString();
	}

	/**
	 * A missing games array or a bad element throws JSONException, which discards games already
	 * parsed and returns an immutable empty list.
	 */
	public static List<Game> json2GameList(JSONObject json) 
	{
		List<Game> gameList=new ArrayList<Game>();
		try 
		{
			JSONArray array=json.getJSONArray("games");
			int length=array.length();
			for(int i=0;i<length;i++)
			{
				JSONObject object=array.getJSONObject(i);
				Game game=GameUtils.json2Game(object);
				gameList.add(game);
			}
		} 
		catch (JSONException e)
		{
			gameList=Collections.emptyList();
			e.printStackTrace();
		}
		return gameList;
	}
}
