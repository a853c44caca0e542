/*
 * Stores preloaded-game records in the preloadgame table, turning each GamePreload into
 * ContentValues through GameUtils and reading rows back through PreloadUtil. ShortcutDao sets and
 * clears the had_deskicon flag as shortcuts are added and removed. getAdGame uses that flag,
 * together with had_preload and had_show, to choose a game to show. Each pick bumps had_show, so
 * repeated calls walk through the candidates until none are left, and then every had_show count is
 * reset to zero.
 */
package com.lannolia.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lannolia.sdk.entity.Game;
import com.lannolia.sdk.entity.GamePreload;
import com.lannolia.sdk.entity.util.GameUtils;
import com.lannolia.sdk.entity.util.PreloadUtil;

import java.util.ArrayList;
import java.util.List;

public class PreLoadDao extends BaseDao<GamePreload> {
	private final String TABLE_PRELOADGAME = "preloadgame";

	public PreLoadDao(Context context) {
		super(context);
	}

	@Override
	public boolean add(GamePreload item) {
		return insert(TABLE_PRELOADGAME, GameUtils.wrapPreGame2Values(item)) != -1;
	}

	@Override
	public boolean addList(List<GamePreload> list) {
		List<ContentValues> values = new ArrayList<ContentValues>();
		for (GamePreload item : list) {
			values.add(GameUtils.wrapPreGame2Values(item));
		}
		return insertList(TABLE_PRELOADGAME, values) != -1;
	}

	@Override
	public int delete(String whereClause, String[] whereArgs) {
		return delete(TABLE_PRELOADGAME, whereClause, whereArgs);
	}

	@Override
	public int clean() {
		return clean(TABLE_PRELOADGAME);
	}

	@Override
	public int update(GamePreload item, String whereClause, String[] whereArgs) {
		return update(TABLE_PRELOADGAME, GameUtils.wrapPreGame2Values(item), whereClause,
				whereArgs);
	}

	public int update(ContentValues values, String whereClause,
			String[] whereArgs) {
		return update(TABLE_PRELOADGAME, values, whereClause, whereArgs);
	}

	@Override
	public Cursor query(String[] args) {
		// args must hold at least two elements; they are joined as "args[0],args[1]" to form the
		// third argument.
		return query(TABLE_PRELOADGAME, null, String.format("%s,%s", args[0],
				args[1]));
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return query(sql, selectionArgs);
	}

	public void hadAdd2Desktop(String gid) {
		ContentValues values = new ContentValues();
		values.put("had_deskicon", 1);
		update(values, "gid=?", new String[] { gid });
	}

	public void hadDeleteFromDesktop(String gid) {
		ContentValues values = new ContentValues();
		values.put("had_deskicon", 0);
		update(values, "gid=?", new String[] { gid });
	}

	public Game findGameByGid(String gid) {
		Game game = null;
		String sql = String.format("select * from %s where gid=?",
				TABLE_PRELOADGAME);
		Cursor cursor = query(sql, new String[] { gid });
		// Returns null when no row has this gid; only the first matching row is parsed.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			game = PreloadUtil.parse2GamePreload(cursor);
		}
		cursor.close();
		return game;
	}

	public GamePreload getAdGame() {
		GamePreload preGame = getAdGame2();
		if (preGame == null) {
			// every candidate has been shown already: reset and pick again
			update(String.format("update %s set had_show=0", TABLE_PRELOADGAME));
			// A second empty result still returns null, because the reset only helps when some row
			// has had_preload=1 and had_deskicon=0.
			preGame = getAdGame2();
		}
		return preGame;
	}

	private GamePreload getAdGame2() {
		GamePreload game = null;
		String sql = "select gid from %s where had_preload=1 and had_deskicon=0 and had_show=0";
		Cursor cursor = query(String.format(sql, TABLE_PRELOADGAME), null);
		cursor.moveToFirst();
		// Takes the first candidate the query returns; the select has no order by, so SQLite
		// decides which candidate comes first.
		if (cursor.getCount() > 0) {
			String gid = cursor.getString(0);
			cursor.close();

			// The gid is looked up again to load the full row, since the first query selected only
			// that column.
			sql = "select * from %s where gid=?";
			cursor = query(String.format(sql, TABLE_PRELOADGAME),
					new String[] { gid });
			cursor.moveToFirst();
			game = PreloadUtil.parse2GamePreload(cursor);
			cursor.close();
			ContentValues values = new ContentValues();
			// The candidate had had_show=0, so this stores 1 and keeps the row out of later picks
			// until getAdGame resets the column.
			values.put("had_show", game.getHad_show() + 1);
			update(values, "gid=?",
					new String[] { String.valueOf(game.getGid()) });

		} else {
			cursor.close();
		}
		return game;
	}
}
