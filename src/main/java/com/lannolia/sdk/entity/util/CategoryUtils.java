/*
 * Converts game categories and their tags between three shapes: server JSON, ContentValues rows
 * keyed by column name for inserts, and cursor rows read back into entities. The database methods
 * handle categories and tags separately. The JSON parser builds both at once and copies each
 * category's cid into its tags, so the tags can be stored apart and matched to their category
 * later.
 */
package com.lannolia.sdk.entity.util;

import android.content.ContentValues;
import android.database.Cursor;

import com.lannolia.sdk.entity.GameCategory;
import com.lannolia.sdk.entity.GameCategoryTag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Categories and their tags between JSON, the category/categorytag tables and the entities.
 */
public class CategoryUtils {

	/**
	 * These keys must match the names parse2CategoryList reads back, or a stored category returns
	 * with missing fields.
	 */
	public static ContentValues wrapCategory2Values(GameCategory category) {
		ContentValues values = new ContentValues();
		values.put("cid", category.getCid());
		values.put("name", category.getName());
		values.put("icon", category.getIcon());
		return values;
	}

	/**
	 * Reads from the cursor's position to the end; the caller closes the cursor.
	 */
	public static List<GameCategory> parse2CategoryList(Cursor cursor) {
		List<GameCategory> list = new ArrayList<GameCategory>();
		// moveToNext returns false at the end, so a cursor already past its last row yields an
		// empty list.
		while (cursor.moveToNext()) {
			GameCategory category = new GameCategory();
			category.setCid(cursor.getString(cursor.getColumnIndex("cid")));
			category.setName(cursor.getString(cursor.getColumnIndex("name")));
			category.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
			list.add(category);
		}
		return list;
	}

	public static ContentValues wrapCategoryTag2Values(GameCategoryTag tag) {
		ContentValues values = new ContentValues();
		values.put("ctid", tag.getCtid());
		values.put("name", tag.getName());
		// The parent cid is stored with each tag and is the only value that ties a tag row to its
		// category row.
		values.put("cid", tag.getCid());
		return values;
	}

	public static List<GameCategoryTag> parse2CategoryTagList(Cursor cursor) {
		List<GameCategoryTag> list = new ArrayList<GameCategoryTag>();
		while (cursor.moveToNext()) {
			GameCategoryTag tag = new GameCategoryTag();
			tag.setCtid(cursor.getString(cursor.getColumnIndex("ctid")));
			tag.setName(cursor.getString(cursor.getColumnIndex("name")));
			tag.setCid(cursor.getString(cursor.getColumnIndex("cid")));
			list.add(tag);
		}
		return list;
	}

	/**
	 * {categories:[{cid, name, icon, tags:[{ctid, name}]}]}; a missing array gives an empty list.
	 */
	public static List<GameCategory> json2CategoryList(JSONObject json) {
		List<GameCategory> list = new ArrayList<GameCategory>();
		JSONArray array = json.optJSONArray("categories");
		// The null check in the loop condition turns an absent or non-array "categories" value
		// into an empty list.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject object = array.optJSONObject(i);
			GameCategory category = new GameCategory();
			// optString gives an empty string for an absent key, so parsed fields are never null.
			category.setCid(object.optString("cid"));
			category.setName(object.optString("name"));
			category.setIcon(object.optString("icon"));
			JSONArray tags = object.optJSONArray("tags");
			for (int j = 0; tags != null && j < tags.length(); j++) {
				GameCategoryTag tag = new GameCategoryTag();
				tag.setCtid(tags.optJSONObject(j).optString("ctid"));
				tag.setName(tags.optJSONObject(j).optString("name"));
				// Tags in the JSON carry no cid of their own, so each inherits its parent's: a tag
				// under cid "7" gets cid "7".
				tag.setCid(category.getCid());
				category.getCategoryTags().add(tag);
			}
			list.add(category);
		}
		return list;
	}
}
