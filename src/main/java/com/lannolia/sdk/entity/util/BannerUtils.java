/*
 * Turns Banner objects into database rows and back, parses banners from a JSON reply, and builds a
 * Game from a banner. A banner's type is stored as its WebType ordinal in both the database row
 * and the JSON, so the enum order Game, GameList, WebPage must not change. Any parse failure in a
 * list gives an empty list.
 */
package com.lannolia.sdk.entity.util;

import android.content.ContentValues;
import android.database.Cursor;

import com.lannolia.sdk.entity.Banner;
import com.lannolia.sdk.entity.Game;
import com.lannolia.sdk.entity.WebType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerUtils {
	
	public static ContentValues wrapBanner2Values(Banner banner)
	{
		ContentValues values = new ContentValues();
		values.put("bid", banner.getBid());
		values.put("name", banner.getName());
		values.put("url", banner.getUrl());
		values.put("image", banner.getImage());
		values.put("orientation", banner.getOrientation());
		// Stored as an ordinal: Game is 0, GameList 1, WebPage 2; parse2BannerList maps it back
		// with WebType.values().
		values.put("type", banner.getType().ordinal());
		// System.nanoTime is a monotonic count, not wall-clock time, so it only orders rows
		// written since the device last started.
		values.put("time", System.nanoTime());
		return values;
	}

	
	/**
	 * Reads from the cursor's current position to its end, then closes the cursor, so callers must
	 * not use it afterwards.
	 */
	public static List<Banner> parse2BannerList(Cursor cursor)
	{
		List<Banner> list = new ArrayList<Banner>();
		while(cursor.moveToNext())
		{
			Banner item = new Banner();
			item.setBid(cursor.getString(cursor.getColumnIndex("bid")));
			item.setName(cursor.getString(cursor.getColumnIndex("name")));
			item.setUrl(cursor.getString(cursor.getColumnIndex("url")));
			item.setImage(cursor.getString(cursor.getColumnIndex("image")));
			item.setOrientation(cursor.getInt(cursor.getColumnIndex("orientation")));
			item.setType(WebType.values()[cursor.getInt(cursor.getColumnIndex("type"))]);
			list.add(item);
		}
		cursor.close();
		return list;
	}

	public static Banner json2Banner(JSONObject object) 
	{
		Banner item = new Banner();
		item.setBid(object.optString("id"));
		item.setName(object.optString("name"));
		item.setUrl(object.optString("url"));
		item.setImage(object.optString("image"));
		item.setOrientation(object.optInt("landscape"));
		// With no type key, 2 is used, which is WebPage; a value outside 0 to 2 throws
		// ArrayIndexOutOfBoundsException.
		item.setType(WebType.values()[object.optInt("type", 2)]);
		return item;
	}

	/**
	 * A missing banners array or a non-object element throws JSONException, which drops any
	 * banners already parsed and returns an immutable empty list.
	 */
	public static List<Banner> json2BannerList(JSONObject json) 
	{
		List<Banner> bannerList = new ArrayList<Banner>();
		try 
		{
			JSONArray array = json.getJSONArray("banners");
			int length = array.length();
			for (int i = 0; i < length; i++) 
			{
				JSONObject object = array.getJSONObject(i);
				Banner banner = BannerUtils.json2Banner(object);
				bannerList.add(banner);
			}
		} 
		catch (JSONException e) 
		{
			bannerList = Collections.emptyList();
			e.printStackTrace();
		}
		return bannerList;
	}

	public static Game banner2Game(Banner banner) 
	{
		Game game = new Game();
		game.setName(banner.getName());
		game.setOrientation(banner.getOrientation());
		game.setUrl(banner.getUrl());
		game.setIcon(banner.getImage());
		// The game's description comes from the banner title, and its icon from the banner image.
		game.setDescription(banner.getTitle());
		return game;
	}
}
