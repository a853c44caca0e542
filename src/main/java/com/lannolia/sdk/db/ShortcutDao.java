/*
 * Records which games have desktop shortcuts in the shortcutgame table, with gid "0" reserved for
 * a game-center entry. Adding or deleting a single game also sets or clears had_deskicon for that
 * gid through a new PreLoadDao, so the two tables stay in step. The time column orders reads: real
 * games get the insert time in milliseconds and the game center gets 0, so the game center comes
 * first in queryAll and queryIcon.
 */
package com.lannolia.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.lannolia.sdk.entity.Game;
import com.lannolia.sdk.utils.ShortcutHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShortcutDao extends BaseDao<Game> {

	private final String TABLE_NAME = "shortcutgame";
	private Context context = null;

	public ShortcutDao(Context ctx) {
		super(ctx);
		context = ctx;
	}

	@NonNull
	private ContentValues wrap2Values(Game item) {
		ContentValues values = new ContentValues();
		values.put("gid", item.getGid());
		values.put("name", item.getName());
		values.put("icon", item.getIcon());
		// A gid of "0" stores time 0, so the game-center row sorts before every timed row in
		// ascending order.
		values.put("time", "0".equals(item.getGid()) ? 0
				: System.currentTimeMillis());
		return values;
	}

	public void addGameCenter() {
		if (!isExist("0")) {
			Game gameCenter = new Game();
			gameCenter.setGid("0");
			gameCenter.setName("游戏中心");
			gameCenter.setIcon("");
			add(gameCenter);
		}

		// The folder is created on every call, whether or not the game-center row was just
		// inserted.
		ShortcutHelp.creatFolder(context);

	}

	public boolean addGame(Game item) {
		// The game row is inserted before the game-center row is ensured; the return value
		// reflects only the game's own insert.
		boolean addSuccess = add(item);
		addGameCenter();
		return addSuccess;
	}

	@Override
	public boolean add(Game item) {
		boolean addSuccess = insert(TABLE_NAME, wrap2Values(item)) != -1;
		if (addSuccess) {
			new PreLoadDao(context).hadAdd2Desktop(item.getGid());
		}
		return addSuccess;
	}

	@Override
	public boolean addList(List<Game> list) {
		List<ContentValues> values = new ArrayList<ContentValues>();
		for (Game item : list) {
			values.add(wrap2Values(item));
		}
		return insertList(TABLE_NAME, values) != -1;
	}

	@Override
	public int delete(String whereClause, String[] whereArgs) {
		return delete(TABLE_NAME, whereClause, whereArgs);
	}

	public int deleteByGid(String gid) {
		int deleteSuccess = delete("gid=?", new String[] { gid });
		// The flag is cleared only when at least one shortcut row was actually removed.
		if (deleteSuccess > 0) {
			new PreLoadDao(context).hadDeleteFromDesktop(gid);
		}
		return deleteSuccess;
	}

	public boolean isExist(String gid) {
		Cursor cursor = query(TABLE_NAME, "gid=?", new String[] { gid }, null,
				null);
		boolean exist = cursor.getCount() > 0;
		cursor.close();
		return exist;
	}

	@Override
	public int clean() {
		return clean(TABLE_NAME);
	}

	@Override
	public int update(Game item, String whereClause, String[] whereArgs) {
		// The time is not rewritten, so an updated row keeps its place in the time order.
		ContentValues values = new ContentValues();
		values.put("gid", item.getGid());
		values.put("name", item.getName());
		values.put("icon", item.getIcon());
		return update(TABLE_NAME, values, whereClause, whereArgs);
	}

	@Override
	public Cursor query(String[] args) {
		return null;
	}

	public List<HashMap<String, String>> queryAll() {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		String sql = "select * from %s order by time";
		Cursor cursor = query(String.format(sql, TABLE_NAME), null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("gid",
						cursor.getString(cursor.getColumnIndex("gid")));
				map.put("name",
						cursor.getString(cursor.getColumnIndex("name")));
				map.put("icon",
						cursor.getString(cursor.getColumnIndex("icon")));
				list.add(map);
			}
		}
		cursor.close();
		return list;
	}

	public List<String> queryIcon(int count) {
		List<String> list = new ArrayList<String>();
		String sql = "select icon from %s order by time limit %s";
		// count becomes the LIMIT, so at most count icons come back, oldest first with the game
		// center ahead.
		Cursor cursor = query(String.format(sql, TABLE_NAME, String.valueOf(count)), null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				list.add(cursor.getString(cursor.getColumnIndex("icon")));
			}
		}
		cursor.close();
		return list;
	}

}
