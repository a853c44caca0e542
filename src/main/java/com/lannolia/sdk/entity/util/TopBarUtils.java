/*
 * Moves top-bar entries three ways: server JSON into entities, entities into insert values, and
 * cursor rows back into entities. All five fields pass through unchanged as strings.
 */
package com.lannolia.sdk.entity.util;

import android.content.ContentValues;
import android.database.Cursor;

import com.lannolia.sdk.entity.TopBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Top bars between JSON, the topbar table and the entity; the keys are the column names.
 */
public class TopBarUtils {

	/**
	 * Each field goes in as a string, ids included, and a null field is stored as SQL NULL.
	 */
	public static ContentValues wrapTopBar2Values(TopBar topBar) {
		ContentValues values = new ContentValues();
		values.put("id", topBar.getId());
		values.put("name", topBar.getName());
		values.put("image", topBar.getImage());
		values.put("imageable_id", topBar.getImageable_id());
		values.put("imageable_type", topBar.getImageable_type());
		return values;
	}

	public static List<TopBar> parse2TopBarList(Cursor cursor) {
		List<TopBar> list = new ArrayList<TopBar>();
		// Reading starts from the cursor's current position, so the caller must pass a cursor that
		// has not yet moved past the rows it wants.
		while (cursor.moveToNext()) {
			TopBar item = new TopBar();
			item.setId(cursor.getString(cursor.getColumnIndex("id")));
			item.setName(cursor.getString(cursor.getColumnIndex("name")));
			item.setImage(cursor.getString(cursor.getColumnIndex("image")));
			item.setImageable_id(cursor.getString(cursor.getColumnIndex("imageable_id")));
			item.setImageable_type(cursor.getString(cursor.getColumnIndex("imageable_type")));
			list.add(item);
		}
		return list;
	}

	/**
	 * {top_bars:[{id, name, image, imageable_id, imageable_type}]}
	 */
	public static List<TopBar> json2TopBarList(JSONObject json) {
		List<TopBar> list = new ArrayList<TopBar>();
		JSONArray array = json.optJSONArray("top_bars");
		// An absent or non-array "top_bars" value gives an empty list through the null check in
		// the loop condition.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject object = array.optJSONObject(i);
			TopBar item = new TopBar();
			// optString turns absent keys into empty strings, so no field is null after parsing.
			item.setId(object.optString("id"));
			item.setName(object.optString("name"));
			item.setImage(object.optString("image"));
			item.setImageable_id(object.optString("imageable_id"));
			item.setImageable_type(object.optString("imageable_type"));
			list.add(item);
		}
		return list;
	}
}
