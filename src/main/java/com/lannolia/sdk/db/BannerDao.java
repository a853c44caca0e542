/*
 * Stores Banner entities in the banner table through the BaseDao helpers. BannerUtils turns each
 * Banner into ContentValues on the way in and parses a Cursor back into Banners on the way out.
 */
package com.lannolia.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannolia.sdk.entity.Banner;
import com.lannolia.sdk.entity.util.BannerUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerDao extends BaseDao<Banner> {

	private final String TABLENAME = DbHelper.TABLE_BANNER;

	public BannerDao(Context context) {
		super(context);
	}

	@Override
	public boolean add(Banner e) {
		return insert(TABLENAME, BannerUtils.wrapBanner2Values(e)) != -1;
	}

	@Override
	public boolean addList(List<Banner> list) {
		List<ContentValues> values = new ArrayList<ContentValues>();
		for (Banner banner : list) {
			values.add(BannerUtils.wrapBanner2Values(banner));
		}
		// Every banner is converted first and then handed to insertList in one call; success means
		// that call did not return -1.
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
	public int update(Banner e, String where, String[] whereArgs) {
		return update(TABLENAME, BannerUtils.wrapBanner2Values(e), where,
				whereArgs);
	}

	@Override
	public Cursor query(String[] args) {
		// Ignores args and queries the whole table with empty selection strings.
		return query(TABLENAME, "", "");
	}

	public List<Banner> getBannerList() {
		// Passes "time" as the ordering and "10" as the limit, so it returns at most ten banners,
		// oldest time first.
		Cursor cursor = query(TABLENAME, "", null, "time", "10");
		List<Banner> result = BannerUtils.parse2BannerList(cursor);
		// The cursor is closed only after parse2BannerList has built the full list from it.
		cursor.close();
		return result;
	}
}
