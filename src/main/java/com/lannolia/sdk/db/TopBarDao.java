/*
 * Stores the top-bar entries in table topbar, turning rows and entities into each other through
 * TopBarUtils. getTopBarList returns them all in _id order.
 */
package com.lannolia.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannolia.sdk.entity.TopBar;
import com.lannolia.sdk.entity.util.TopBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The images above the category list (table topbar).
 */
public class TopBarDao extends BaseDao<TopBar> {

	private final String TABLENAME = DbHelper.TABLE_TOP_BAR;

	public TopBarDao(Context context) {
		super(context);
	}

	@Override
	public boolean add(TopBar e) {
		return insert(TABLENAME, TopBarUtils.wrapTopBar2Values(e)) != -1;
	}

	@Override
	public boolean addList(List<TopBar> list) {
		List<ContentValues> values = new ArrayList<ContentValues>();
		for (TopBar topBar : list) {
			values.add(TopBarUtils.wrapTopBar2Values(topBar));
		}
		// true only when every entry was inserted. Rows that went in before or after a failure
		// stay.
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
	public int update(TopBar e, String where, String[] whereArgs) {
		return update(TABLENAME, TopBarUtils.wrapTopBar2Values(e), where,
				whereArgs);
	}

	@Override
	public Cursor query(String[] args) {
		// The empty where and limit return every row; args is not used.
		return query(TABLENAME, "", "");
	}

	public List<TopBar> getTopBarList() {
		// No where clause and no limit, so the whole table is read, ordered by _id.
		Cursor cursor = query(TABLENAME, null, null, "_id", null);
		List<TopBar> result = TopBarUtils.parse2TopBarList(cursor);
		cursor.close();
		return result;
	}
}
