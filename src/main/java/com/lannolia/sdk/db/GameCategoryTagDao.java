/*
 * Reads and writes category tags in table categorytag, turning rows and entities into each other
 * through CategoryUtils. Lookups are by category (cid) or by tag id (ctid), and each cursor is
 * closed after parsing.
 */
package com.lannolia.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannolia.sdk.entity.GameCategoryTag;
import com.lannolia.sdk.entity.util.CategoryUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags of the categories (table categorytag).
 */
public class GameCategoryTagDao extends BaseDao<GameCategoryTag> {

	private final String TABLENAME = DbHelper.TABLE_CATEGORYTAG;

	public GameCategoryTagDao(Context context) {
		super(context);
	}

	@Override
	public boolean add(GameCategoryTag e) {
		return insert(TABLENAME, CategoryUtils.wrapCategoryTag2Values(e)) != -1;
	}

	@Override
	public boolean addList(List<GameCategoryTag> list) {
		List<ContentValues> values = new ArrayList<ContentValues>();
		for (GameCategoryTag tag : list) {
			values.add(CategoryUtils.wrapCategoryTag2Values(tag));
		}
		// true only when every tag was inserted. insertList keeps the rows that succeeded even
		// when it reports a failure.
		return insertList(TABLENAME, values) != -1;
	}

	@Override
	public int delete(String where, String[] whereArgs) {
		return delete(TABLENAME, where, whereArgs);
	}

	@Override
	public int clean() {
		return clean(TABLENAME);
	}

	@Override
	public int update(GameCategoryTag e, String where, String[] whereArgs) {
		return update(TABLENAME, CategoryUtils.wrapCategoryTag2Values(e), where,
				whereArgs);
	}

	@Override
	public Cursor query(String[] args) {
		// The empty where and limit select every row; args is not used.
		return query(TABLENAME, "", "");
	}

	public List<GameCategoryTag> findByCid(String cid) {
		// All tags of one category are returned, ordered by _id, with cid bound as an argument.
		Cursor cursor = query(TABLENAME, "cid=?", new String[] { cid }, "_id",
				null);
		List<GameCategoryTag> result = CategoryUtils.parse2CategoryTagList(cursor);
		cursor.close();
		return result;
	}

	/**
	 * @return the tag, or null when no tag has this ctid
	 */
	public GameCategoryTag findByCtid(String ctid) {
		// No order is given, so when several rows share this ctid, the first row returned is the
		// one used.
		Cursor cursor = query(TABLENAME, "ctid=?", new String[] { ctid }, null,
				null);
		List<GameCategoryTag> result = CategoryUtils.parse2CategoryTagList(cursor);
		cursor.close();
		return result.size() > 0 ? result.get(0) : null;
	}
}
