package com.lannolia.sdk.entity.util;

import com.lannolia.sdk.entity.Daily;
import com.lannolia.sdk.entity.Game;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Daily sections from JSON, and their flattening into one game list with title rows.
 */
public class DailyUtils {

	/**
	 * {daily:[{did, name, games:[game]}]}
	 */
	public static List<Daily> json2DailyList(JSONObject json) {
		List<Daily> list = new ArrayList<Daily>();
		JSONArray array = json.optJSONArray("daily");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject object = array.optJSONObject(i);
			Daily daily = new Daily();
			daily.setDid(object.optString("did"));
			daily.setName(object.optString("name"));
			JSONArray games = object.optJSONArray("games");
			for (int j = 0; games != null && j < games.length(); j++) {
				daily.getGames().add(GameUtils.json2Game(games.optJSONObject(j)));
			}
			list.add(daily);
		}
		return list;
	}

	/**
	 * Each section becomes a title row (a Game whose name is the title and whose description is
	 * "daily") followed by its games.
	 */
	public static ArrayList<Game> flatten(List<Daily> dailyList) {
		ArrayList<Game> games = new ArrayList<Game>();
		for (Daily daily : dailyList) {
			Game title = new Game();
			title.setName(daily.getName());
			title.setDescription("daily");
			games.add(title);
			games.addAll(daily.getGames());
		}
		return games;
	}
}
