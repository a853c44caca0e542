package com.lannolia.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Base of the DAOs over DbHelper's database (mrq_game_center.db). Every call takes the database
 * from the helper, so after close() the next call opens it again.
 */
public abstract class BaseDao<T> {

	private DbHelper mHelper;

	public BaseDao(Context context) {
		mHelper = new DbHelper(context);
	}

	public abstract boolean add(T item);

	public abstract boolean addList(List<T> list);

	public abstract int delete(String whereClause, String[] whereArgs);

	public abstract int clean();

	public abstract int update(T item, String whereClause, String[] whereArgs);

	public abstract Cursor query(String[] args);

	protected SQLiteDatabase getDb() {
		return mHelper.getWritableDatabase();
	}

	/**
	 * @return the row id, or -1 when the row was not inserted (e.g. a UNIQUE conflict)
	 */
	protected long insert(String table, ContentValues values) {
		return getDb().insert(table, null, values);
	}

	/**
	 * Inserts each row on its own; rows that fail leave the others in place.
	 * 
	 * @return the number of rows inserted, or -1 when any row failed
	 */
	protected long insertList(String table, List<ContentValues> list) {
		long result = 0;
		for (ContentValues values : list) {
			if (insert(table, values) == -1) {
				result = -1;
			} else if (result != -1) {
				result++;
			}
		}
		return result;
	}

	protected int delete(String table, String whereClause, String[] whereArgs) {
		return getDb().delete(table, whereClause, whereArgs);
	}

	protected int clean(String table) {
		return getDb().delete(table, null, null);
	}

	protected int update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		return getDb().update(table, values, whereClause, whereArgs);
	}

	protected void update(String sql) {
		getDb().execSQL(sql);
	}

	protected void createTable(String sql) {
		getDb().execSQL(sql);
	}

	/**
	 * limit is "count" or "offset,count"; an empty or null where or limit is left out.
	 */
	protected Cursor query(String table, String where, String limit) {
		return getDb().query(table, null, where, null, null, null, null, limit);
	}

	/**
	 * table may name several tables ("a,b") for a join in where.
	 */
	protected Cursor query(String table, String where, String[] whereArgs,
			String orderBy, String limit) {
		return getDb().query(table, null, where, whereArgs, null, null, orderBy,
				limit);
	}

	protected Cursor query(String sql, String[] selectionArgs) {
		return getDb().rawQuery(sql, selectionArgs);
	}

	protected int getCount(String table) {
		return (int) DatabaseUtils.queryNumEntries(getDb(), table);
	}

	protected void beginTransaction() {
		getDb().beginTransaction();
	}

	protected void setTransactionSuccessful() {
		getDb().setTransactionSuccessful();
	}

	protected void endTransaction() {
		getDb().endTransaction();
	}

	public void close() {
		mHelper.close();
	}
}
