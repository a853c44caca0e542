/*
 * Stores the daily sections across three tables. daily holds each section's did and name,
 * dailygame holds one did/gid link per game, and gamesinfo holds the game details. add writes the
 * links, then the games, then the section row. getDailyList reads a page of section rows and then
 * runs a join query per section to rebuild its game list. Deleting or cleaning leaves gamesinfo
 * untouched, so games can be shared by several sections.
 */
package com.lannolia.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannolia.sdk.entity.Daily;
import com.lannolia.sdk.entity.Game;
import com.lannolia.sdk.entity.util.GameUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The daily sections (table daily), their games (dailygame) and the games' details (gamesinfo).
 */
public class DailyDao extends BaseDao<Daily> {

	/**
	 * The table names come from DbHelper, so this DAO follows the schema defined there.
	 */
	private final String TABLE_DAILY = DbHelper.TABLE_DAILY;
	private final String TABLE_DAILY_GAME = DbHelper.TABLE_DAILY_GAME;
	private final String TABLE_GAMESINFO = DbHelper.TABLE_GAMESINFO;

	public DailyDao(Context context) {
		super(context);
	}

	private ContentValues wrap2Values(Daily daily) {
		ContentValues values = new ContentValues();
		values.put("did", daily.getDid());
		values.put("name", daily.getName());
		return values;
	}

	/**
	 * Stores the section, its game links and the games (a game already in gamesinfo stays as it
	 * is).
	 */
	@Override
	public boolean add(Daily daily) {
		List<ContentValues> links = new ArrayList<ContentValues>();
		List<ContentValues> games = new ArrayList<ContentValues>();
		// Each game gives one link row keyed by the section's did and one gamesinfo row.
		for (Game game : daily.getGames()) {
			ContentValues cv = new ContentValues();
			cv.put("did", daily.getDid());
			cv.put("gid", game.getGid());
			links.add(cv);
			games.add(GameUtils.wrapGame2Values(game));
		}
		// The results of the link and game inserts are ignored. Only the section row decides what
		// add returns.
		insertList(TABLE_DAILY_GAME, links);
		insertList(TABLE_GAMESINFO, games);
		return insert(TABLE_DAILY, wrap2Values(daily)) != -1;
	}

	@Override
	public boolean addList(List<Daily> list) {
		boolean result = true;
		for (Daily daily : list) {
			// &= keeps going after a failure, so every section is tried, and the result is false
			// if any section row failed.
			result &= add(daily);
		}
		return result;
	}

	@Override
	public int delete(String where, String[] whereArgs) {
		// Only daily rows are deleted; their dailygame links stay.
		return delete(TABLE_DAILY, where, whereArgs);
	}

	/**
	 * Empties the sections and their links; the games stay in gamesinfo.
	 */
	@Override
	public int clean() {
		clean(TABLE_DAILY_GAME);
		return clean(TABLE_DAILY);
	}

	@Override
	public int update(Daily daily, String where, String[] whereArgs) {
		return update(TABLE_DAILY, wrap2Values(daily), where, whereArgs);
	}

	@Override
	public Cursor query(String[] args) {
		// The empty where and limit are left out, so every section row is returned; args is not
		// used.
		return query(TABLE_DAILY, "", "");
	}

	/**
	 * One page (1-based) of sections in the order they were stored, each with its games.
	 */
	public List<Daily> getDailyList(int pageIndex, int countPerPage) {
		List<Daily> result = new ArrayList<Daily>();
		// The limit is "offset,count" ordered by _id. Example: pageIndex 2 with countPerPage 10
		// gives "10,10", which is rows 11 to 20.
		Cursor cursor = query(TABLE_DAILY, null, null, "_id", String.format(
				"%s,%s", (pageIndex - 1) * countPerPage, countPerPage));
		while (cursor.moveToNext()) {
			Daily daily = new Daily();
			daily.setDid(cursor.getString(cursor.getColumnIndex("did")));
			daily.setName(cursor.getString(cursor.getColumnIndex("name")));
			// The join matches links to games on gid for this did. The did is bound as an
			// argument, and ordering by the link rowid returns the games in the order add inserted
			// them.
			Cursor games = query(String.format(
					"select %s.* from %s,%s where %s.gid=%s.gid and %s.did=? order by %s.rowid",
					TABLE_GAMESINFO, TABLE_DAILY_GAME, TABLE_GAMESINFO,
					TABLE_DAILY_GAME, TABLE_GAMESINFO, TABLE_DAILY_GAME,
					TABLE_DAILY_GAME), new String[] { daily.getDid() });
			daily.setGames(GameUtils.parse2GameList(games));
			// Each section's inner cursor is closed before the next section is read.
			games.close();
			result.add(daily);
		}
		cursor.close();
		return result;
	}
}
