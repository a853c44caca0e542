package com.lannolia.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lannolia.sdk.entity.Game;
import com.lannolia.sdk.entity.util.GameUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class GameDao.
 */
public class GameDao extends BaseDao<Game> {

	/** The Constant TABLE_GAMESINFO. */
	private final String TABLE_GAMESINFO = DbHelper.TABLE_GAMESINFO;

	/** The Constant TABLE_HISTORY. */
	private final String TABLE_HISTORY = DbHelper.TABLE_HISTORY;

	/** The Constant TABLE_GAMELIST. */
	private final String TABLE_GAMELIST = DbHelper.TABLE_GAMELIST;

	/** The Constant TABLE_CATEGORY_GAME. */
	private final String TABLE_CATEGORY_GAME = DbHelper.TABLE_CATEGORY_GAME;

	/** The Constant TABLE_CATEGORYTAG_GAME. */
	private final String TABLE_CATEGORYTAG_GAME = DbHelper.TABLE_CATEGORYTAG_GAME;

	/**
	 * Instantiates a new game dao.
	 * 
	 * @param context
	 *            the context
	 */
	public GameDao(Context context) {
		super(context);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lannolia.sdk.db.BaseDao#add(java.lang.Object)
	 */
	public boolean add(Game e) {
		// gid is UNIQUE in gamesinfo, so adding a game that is already stored returns false.
		return insert(TABLE_GAMESINFO, GameUtils.wrapGame2Values(e)) != -1;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lannolia.sdk.db.BaseDao#addList(java.util.List)
	 */
	public boolean addList(List<Game> list) {
		List<ContentValues> values = new ArrayList<ContentValues>();
		List<ContentValues> game_list_values = new ArrayList<ContentValues>();

		for (Game game : list) {
			values.add(GameUtils.wrapGame2Values(game));
			ContentValues cv = new ContentValues();
			cv.put("gid", game.getGid());
			game_list_values.add(cv);
		}
		// The list insert's result is ignored; the return value reports only the gamesinfo insert,
		// so list rows can be stored even when it is false.
		insertList(TABLE_GAMELIST, game_list_values);

		return insertList(TABLE_GAMESINFO, values) != -1;
	}

	/**
	 * Adds the category game list.
	 * 
	 * @param cid
	 *            the cid
	 * @param list
	 *            the list
	 * @return true, if successful
	 */
	public boolean addCategoryGameList(String cid, List<Game> list) {
		List<ContentValues> values = new ArrayList<ContentValues>();
		List<ContentValues> game_list_values = new ArrayList<ContentValues>();

		for (Game game : list) {
			values.add(GameUtils.wrapGame2Values(game));
			ContentValues cv = new ContentValues();
			cv.put("cid", cid);
			cv.put("gid", game.getGid());
			game_list_values.add(cv);
		}
		// The (cid,gid) key keeps a game from being linked to the same category twice.
		insertList(TABLE_CATEGORY_GAME, game_list_values);

		return insertList(TABLE_GAMESINFO, values) != -1;
	}

	/**
	 * Adds the category tag game list.
	 * 
	 * @param ctid
	 *            the ctid
	 * @param list
	 *            the list
	 * @return true, if successful
	 */
	public boolean addCategoryTagGameList(String ctid, List<Game> list) {
		List<ContentValues> values = new ArrayList<ContentValues>();
		List<ContentValues> game_list_values = new ArrayList<ContentValues>();

		for (Game game : list) {
			values.add(GameUtils.wrapGame2Values(game));
			ContentValues cv = new ContentValues();
			cv.put("ctid", ctid);
			cv.put("gid", game.getGid());
			game_list_values.add(cv);
		}
		// The (ctid,gid) key keeps a game from being linked to the same tag twice.
		insertList(TABLE_CATEGORYTAG_GAME, game_list_values);

		return insertList(TABLE_GAMESINFO, values) != -1;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lannolia.sdk.db.BaseDao#delete(java.lang.String,
	 * java.lang.String[])
	 */
	public int delete(String where, String[] whereArgs) {
		return delete(TABLE_GAMESINFO, where, whereArgs);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lannolia.sdk.db.BaseDao#clean()
	 */
	public int clean() {
		// Empties only gamelist; game details stay in gamesinfo for category, tag and history
		// lookups.
		return clean(TABLE_GAMELIST);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lannolia.sdk.db.BaseDao#update(java.lang.Object,
	 * java.lang.String, java.lang.String[])
	 */
	public int update(Game e, String where, String[] whereArgs) {
		return update(TABLE_GAMESINFO, GameUtils.wrapGame2Values(e), where,
				whereArgs);
	}

	/**
	 * Find game by gid.
	 * 
	 * @param gid
	 *            the gid
	 * @return the game
	 */
	public Game findGameByGid(String gid) {
		Game game = null;
		// gid is bound as a parameter, so it needs no quoting; the UNIQUE column means at most one
		// row.
		Cursor cursor = query(String.format("select * from %s where gid=?",
				TABLE_GAMESINFO), new String[] { gid });
		// Returns null when no stored game has this gid.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			game = GameUtils.parse2Game(cursor);
		}
		cursor.close();
		return game;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lannolia.sdk.db.BaseDao#query(java.lang.String[])
	 */
	public Cursor query(String[] args) {
		// args must hold at least two elements, or indexing throws; they are joined as "a,b".
		return query(TABLE_GAMESINFO, null,
				String.format("%s,%s", args[0], args[1]));
	}

	/**
	 * Gets the game list.
	 * 
	 * @param pageIndex
	 *            the page index
	 * @param countPerPage
	 *            the count per page
	 * @return the game list
	 */
	public List<Game> getGameList(int pageIndex, int countPerPage) {
		List<Game> result = null;
		// Paging is 1-based: the limit reads "offset,count", so page 3 at 20 per page gives
		// "40,20", rows 41 to 60. No ordering is passed, so row order is whatever SQLite returns.
		Cursor cursor = query(
				String.format("%s,%s", TABLE_GAMELIST, TABLE_GAMESINFO),
				String.format("%s.gid=%s.gid", TABLE_GAMELIST, TABLE_GAMESINFO),
				null, null, String.format("%s,%s",
						(pageIndex - 1) * countPerPage, countPerPage));

		result = GameUtils.parse2GameList(cursor);
		cursor.close();
		return result;
	}

	/**
	 * Find by category.
	 * 
	 * @param cid
	 *            the cid
	 * @param pageIndex
	 *            the page index
	 * @param countPerPage
	 *            the count per page
	 * @return the list
	 */
	public List<Game> findByCategory(String cid, int pageIndex,
			int countPerPage) {
		List<Game> result = null;
		// Same 1-based paging as getGameList, restricted to the one category's links through the
		// bound cid.
		Cursor cursor = query(
				String.format("%s,%s", TABLE_GAMESINFO, TABLE_CATEGORY_GAME),
				String.format("%s.gid=%s.gid AND %s.cid=?", TABLE_GAMESINFO,
						TABLE_CATEGORY_GAME, TABLE_CATEGORY_GAME), new String[] { cid },
				null, String.format("%s,%s", (pageIndex - 1) * countPerPage,
						countPerPage));
		result = GameUtils.parse2GameList(cursor);
		cursor.close();
		return result;
	}

	/**
	 * Find by category tag.
	 * 
	 * @param ctid
	 *            the ctid
	 * @param pageIndex
	 *            the page index
	 * @param countPerPage
	 *            the count per page
	 * @return the list
	 */
	public List<Game> findByCategoryTag(String ctid, int pageIndex,
			int countPerPage) {
		List<Game> result = null;
		// Same 1-based paging as getGameList, restricted to the one tag's links through the bound
		// ctid.
		Cursor cursor = query(
				String.format("%s,%s", TABLE_GAMESINFO, TABLE_CATEGORYTAG_GAME),
				String.format("%s.gid=%s.gid AND %s.ctid=?", TABLE_GAMESINFO,
						TABLE_CATEGORYTAG_GAME, TABLE_CATEGORYTAG_GAME),
				new String[] { ctid }, null, String.format("%s,%s",
						(pageIndex - 1) * countPerPage, countPerPage));
		result = GameUtils.parse2GameList(cursor);
		cursor.close();
		return result;
	}

	/**
	 * Adds the history.
	 * 
	 * @param game
	 *            the game
	 * @return true, if successful
	 */
	public boolean addHistory(Game game) {
		ContentValues values = new ContentValues();
		values.put("gid", game.getGid());
		// Milliseconds since the epoch; getHistoryGames sorts on this, newest first.
		values.put("time", System.currentTimeMillis());
		// A replayed game replaces its row, so it moves to the front.
		return getDb().insertWithOnConflict(TABLE_HISTORY, null, values,
				SQLiteDatabase.CONFLICT_REPLACE) != -1;
	}

	/**
	 * Gets the history games.
	 * 
	 * @param count
	 *            the count
	 * @return the history games
	 */
	public List<Game> getHistoryGames(int count) {
		List<Game> result = null;
		// "time" needs no table prefix because, of the two joined tables, only history has that
		// column.
		Cursor cursor = query(
				String.format("%s,%s", TABLE_HISTORY, TABLE_GAMESINFO),
				String.format("%s.gid=%s.gid", TABLE_HISTORY, TABLE_GAMESINFO),
				null, "time DESC", String.valueOf(count));
		result = GameUtils.parse2GameList(cursor);
		cursor.close();
		return result;
	}
}
