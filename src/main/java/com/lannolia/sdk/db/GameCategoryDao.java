package com.lannolia.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannolia.sdk.entity.GameCategory;
import com.lannolia.sdk.entity.util.CategoryUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class GameCategoryDao.
 */
public class GameCategoryDao extends BaseDao<GameCategory> {

	/** The Constant TABLENAME. */
	private final String TABLENAME = DbHelper.TABLE_CATEGORY;

	/** The m context. */
	private Context mContext;

	/**
	 * Instantiates a new category dao.
	 * 
	 * @param context
	 *            the context
	 */
	public GameCategoryDao(Context context) {
		super(context);
		// The context is kept so findCategoryById can build a GameCategoryTagDao for the
		// category's tags.
		mContext = context;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lannolia.sdk.db.BaseDao#add(java.lang.Object)
	 */
	@Override
	public boolean add(GameCategory e) {
		// cid is UNIQUE in the table, so adding a category that is already stored returns false.
		return insert(TABLENAME, CategoryUtils.wrapCategory2Values(e)) != -1;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lannolia.sdk.db.BaseDao#addList(java.util.List)
	 */
	@Override
	public boolean addList(List<GameCategory> list) {
		List<ContentValues> values = new ArrayList<ContentValues>();
		for (GameCategory category : list) {
			values.add(CategoryUtils.wrapCategory2Values(category));
		}
		return insertList(TABLENAME, values) != -1;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lannolia.sdk.db.BaseDao#delete(java.lang.String,
	 * java.lang.String[])
	 */
	@Override
	public int delete(String where, String[] whereArgs) {
		return delete(TABLENAME, where, whereArgs);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lannolia.sdk.db.BaseDao#clean()
	 */
	@Override
	public int clean() {
		return clean(TABLENAME);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lannolia.sdk.db.BaseDao#update(java.lang.Object,
	 * java.lang.String, java.lang.String[])
	 */
	@Override
	public int update(GameCategory e, String where, String[] whereArgs) {
		return update(TABLENAME, CategoryUtils.wrapCategory2Values(e), where,
				whereArgs);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lannolia.sdk.db.BaseDao#query(java.lang.String[])
	 */
	@Override
	public Cursor query(String[] args) {
		return null;
	}

	/**
	 * Find all.
	 * 
	 * @return the list
	 */
	public List<GameCategory> findAll() {
		// A null selection returns every category; the cursor is closed once parsed, so the list
		// stands alone.
		Cursor cursor = query(TABLENAME, null, null);
		List<GameCategory> result = CategoryUtils.parse2CategoryList(cursor);
		cursor.close();
		return result;
	}

	/**
	 * Find category by id.
	 * 
	 * @param cid
	 *            the cid
	 * @return the game category
	 */
	public GameCategory findCategoryById(String cid) {
		GameCategory result = null;
		// cid is UNIQUE, so at most one row can match; the value is bound through "?", never
		// spliced in.
		Cursor cursor = query(TABLENAME, "cid=?", new String[] { cid }, null,
				null);
		List<GameCategory> results = CategoryUtils.parse2CategoryList(cursor);
		cursor.close();

		// Tags are loaded only when the category exists; an unknown cid yields null rather than an
		// empty category.
		if (results.size() > 0) {
			result = results.get(0);
			GameCategoryTagDao tagDao = new GameCategoryTagDao(mContext);
			result.setCategoryTag(tagDao.findByCid(cid));
		}
		return result;
	}

}
