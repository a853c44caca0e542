/*
 * Turns preload data into GamePreload and WiFiPreload objects, from a server JSON reply or from a
 * database cursor row. The JSON game parser and the cursor parser fill the same GamePreload and
 * nested ShareInfo fields, but from different names: JSON "ico", "ico480" and "landscape" become
 * the columns "icon", "big_icon" and "orientation". The WiFi parser reduces four optional string
 * arrays to lists. All methods are static and share no state.
 */
package com.lannolia.sdk.entity.util;

import android.database.Cursor;

import com.lannolia.sdk.entity.GamePreload;
import com.lannolia.sdk.entity.ShareInfo;
import com.lannolia.sdk.entity.WiFiPreload;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreloadUtil {

	/**
	 * Builds one GamePreload per element of "games", in array order. The "games" array and each
	 * element's "share" object are used without a null check, so the input must contain them. Keys
	 * that are absent read as "" from optString, and "landscape" reads as 0 from optInt.
	 */
	public static List<GamePreload> parse2GamePreload(JSONObject obj) {
		List<GamePreload> list = new ArrayList<GamePreload>();
		JSONArray games = obj.optJSONArray("games");
		int len = games.length();

		for (int i = 0; i < len; i++) {
			JSONObject temp = games.optJSONObject(i);
			GamePreload gp = new GamePreload();
			gp.setGid(temp.optString("id"));
			gp.setName(temp.optString("name"));
			gp.setUrl(temp.optString("url"));
			gp.setIcon(temp.optString("ico"));
			gp.setDescription(temp.optString("description"));
			gp.setOrientation(temp.optInt("landscape"));
			gp.setBig_icon(temp.optString("ico480"));
			gp.setPopup(temp.optString("popup"));
			JSONObject shareObj = temp.optJSONObject("share");
			ShareInfo shareInfo = new ShareInfo();
			shareInfo.setIcon(shareObj.optString("ico"));
			shareInfo.setLink(shareObj.optString("link"));
			// The share object's "description" key fills the ShareInfo text.
			shareInfo.setText(shareObj.optString("description"));
			shareInfo.setTitle(shareObj.optString("title"));
			gp.setShareInfo(shareInfo);

			list.add(gp);
		}

		return list;
	}

	/**
	 * "update_at" reads 0 when absent. A missing "data" or array gives an empty list.
	 */
	public static WiFiPreload parse2WiFiPreload(JSONObject o) {
		WiFiPreload pre = new WiFiPreload();
		pre.setApdate_at(o.optInt("update_at"));
		JSONObject objData = o.optJSONObject("data");
		if (objData == null) {
			// Using an empty object here means the four lookups below return null instead of
			// throwing, and parseArray2List turns each null into an empty list.
			objData = new JSONObject();
		}
		JSONArray games = objData.optJSONArray("games");
		JSONArray images = objData.optJSONArray("images");
		JSONArray links = objData.optJSONArray("links");
		JSONArray apps = objData.optJSONArray("apps");
		pre.setGames(parseArray2List(games));
		pre.setImages(parseArray2List(images));
		pre.setLinks(parseArray2List(links));
		pre.setApps(parseArray2List(apps));

		return pre;

	}

	/**
	 * Each element goes through optString, so a number such as 3 becomes "3". The loop condition
	 * checks array for null on every pass, so null gives an empty list.
	 */
	private static List<String> parseArray2List(JSONArray array) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.optString(i));
		}
		return list;
	}

	/**
	 * Reads only the cursor's current row, so the caller must position it first. Besides the JSON
	 * fields, it loads four int state columns: had_preload, preload_time, had_deskicon and
	 * had_show.
	 */
	public static GamePreload parse2GamePreload(Cursor c) {
		GamePreload gamePreload = new GamePreload();
		gamePreload
				.setUrl(c.getString(c.getColumnIndex("url")));
		gamePreload.setName(c.getString(c
				.getColumnIndex("name")));
		gamePreload.setIcon(c.getString(c
				.getColumnIndex("icon")));
		gamePreload.setGid(c.getString(c
				.getColumnIndex("gid")));
		gamePreload.setDescription(c.getString(c
				.getColumnIndex("description")));
		gamePreload.setOrientation(c.getInt(c
				.getColumnIndex("orientation")));
		gamePreload.setBig_icon(c.getString(c
				.getColumnIndex("big_icon")));
		gamePreload.setPopup(c.getString(c
				.getColumnIndex("popup")));
		gamePreload.setHad_preload(c.getInt(c
				.getColumnIndex("had_preload")));
		gamePreload.setPreload_time(c.getInt(c
				.getColumnIndex("preload_time")));
		gamePreload.setHad_deskicon(c.getInt(c
				.getColumnIndex("had_deskicon")));
		gamePreload.setHad_show(c.getInt(c
				.getColumnIndex("had_show")));
		// The share fields are stored as flat share_* columns rather than a nested object.
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.setIcon(c.getString(c
				.getColumnIndex("share_icon")));
		shareInfo.setLink(c.getString(c
				.getColumnIndex("share_link")));
		shareInfo.setText(c.getString(c
				.getColumnIndex("share_text")));
		shareInfo.setTitle(c.getString(c
				.getColumnIndex("share_title")));
		gamePreload.setShareInfo(shareInfo);

		return gamePreload;
	}
}
