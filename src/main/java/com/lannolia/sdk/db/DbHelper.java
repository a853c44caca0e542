/*
 * Creates and upgrades the SQLite file holding the game center's cached banners, categories, tags,
 * games, daily picks, history, cache markers, preloaded games and shortcuts. SQLiteOpenHelper runs
 * onCreate once for a new file and onUpgrade when DB_VERSION is higher than the stored version. An
 * upgrade drops all fourteen tables and rebuilds them through onCreate, so cached rows do not
 * survive it. The DAO classes address tables through the name constants, while onCreate spells the
 * names as literals, so the two must stay identical.
 */
package com.lannolia.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The Class DbHelper.
 */
public class DbHelper extends SQLiteOpenHelper {

	/** The Constant DB_NAME. */
	public static final String DB_NAME = "mrq_game_center.db";

	/** The Constant DB_VERSION. */
	public static final int DB_VERSION = 1;

	/** The Constant TABLE_BANNER. */
	public static final String TABLE_BANNER = "banner"; // 轮播图

	/** The Constant TABLE_CATEGORY. */
	public static final String TABLE_CATEGORY = "category"; // 游戏分类

	/** The Constant TABLE_SHORTCUT. */
	public static final String TABLE_SHORTCUT = "shortcutgame"; // 添加桌面快捷方式

	/** The Constant TABLE_CATEGORYTAG. */
	public static final String TABLE_CATEGORYTAG = "categorytag"; // 游戏子分类

	/** The Constant TABLE_GAMELIST. */
	public static final String TABLE_GAMELIST = "gamelist"; // 最新游戏列表

	/** The Constant TABLE_TOP_BAR. */
	public static final String TABLE_TOP_BAR = "topbar"; // top-bar

	/** The Constant TABLE_DAILY. */
	public static final String TABLE_DAILY = "daily"; // 每日一游

	/** The Constant TABLE_GAMESINFO. */
	public static final String TABLE_GAMESINFO = "gamesinfo";

	/** The Constant TABLE_CATEGORY_GAME. */
	public static final String TABLE_CATEGORY_GAME = "categorygame";

	/** The Constant TABLE_CATEGORYTAG_GAME. */
	public static final String TABLE_CATEGORYTAG_GAME = "categorytaggame";

	/** The Constant TABLE_DAILY_GAME. */
	public static final String TABLE_DAILY_GAME = "dailygame";

	/** The Constant TABLE_HISTORY. */
	public static final String TABLE_HISTORY = "history";

	/** The Constant TABLE_HAS_CACHE. */
	public static final String TABLE_HAS_CACHE = "cache";

	/** The Constant TABLE_PRELOADGAME. */
	public static final String TABLE_PRELOADGAME = "preloadgame";

	/**
	 * Instantiates a new db helper.
	 * 
	 * @param context
	 *            the context
	 */
	public DbHelper(Context context) {
		// Opens mrq_game_center.db at DB_VERSION with the default cursor factory; raising
		// DB_VERSION is what makes existing installs run onUpgrade.
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Instantiates a new db helper.
	 * 
	 * @param context
	 *            the context
	 * @param name
	 *            the name
	 * @param factory
	 *            the factory
	 * @param version
	 *            the version
	 */
	public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		// Lets a caller choose another file, factory or version; the same onCreate and onUpgrade
		// schema still applies.
		super(context, name, factory, version);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite
	 * .SQLiteDatabase)
	 */
	public void onCreate(SQLiteDatabase db) {
		// 分类表
		String CREATE_CATEGORY_TABLE = "CREATE TABLE category"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE,"
				+ "cid VARCHAR(32) NOT NULL UNIQUE," + "name VARCHAR(20),"
				+ "icon VARCHAR(100))";
		// cid is UNIQUE, so a plain insert of a category whose cid already exists fails for that
		// row instead of adding a duplicate.
		db.execSQL(CREATE_CATEGORY_TABLE);

		// 该分类下的标签
		String CREATE_CATEGORYTAG_TABLE = "CREATE TABLE categorytag"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE,"
				+ "ctid VARCHAR(32) NOT NULL UNIQUE," + "name VARCHAR(20),"
				+ "cid VARCHAR(32) NOT NULL)";
		// Each tag names its parent category by cid; no foreign key is declared, so the schema
		// does not check that the category exists.
		db.execSQL(CREATE_CATEGORYTAG_TABLE);

		// 某个分类下的游戏
		String CREATE_CATEGORY_GAME_TABLE = "CREATE TABLE categorygame"
				+ "(cid VARCHAR(32) NOT NULL,"
				+ "gid VARCHAR(32) NOT NULL,"
				+ "PRIMARY KEY(cid,gid))";
		// Join table between categories and games; the (cid, gid) key lets a game sit in many
		// categories but only once in each.
		db.execSQL(CREATE_CATEGORY_GAME_TABLE);

		// 某个标签下的游戏
		String CREATE_CATEGORYTAG_GAME_TABLE = "CREATE TABLE categorytaggame"
				+ "(ctid VARCHAR(32) NOT NULL,"
				+ "gid VARCHAR(32) NOT NULL,"
				+ "PRIMARY KEY(ctid,gid))";
		// Same join shape for tags: a game appears at most once per ctid.
		db.execSQL(CREATE_CATEGORYTAG_GAME_TABLE);

		// top_bar表
		String CREATE_TOP_BAR_TABLE = "CREATE TABLE topbar"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE,"
				+ "id VARCHAR(32) NOT NULL UNIQUE," + "name VARCHAR(20),"
				+ "image VARCHAR(100)," + "imageable_id VARCHAR(32),"
				+ "imageable_type VARCHAR(20))";
		// Keeps the server id apart from the local _id, and that server id must be unique.
		db.execSQL(CREATE_TOP_BAR_TABLE);

		// 游戏信息表
		String CREATE_GAMES_TABLE = "CREATE TABLE gamesinfo"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "gid VARCHAR(32) NOT NULL UNIQUE,"
				+ "cid VARCHAR(32) NOT NULL,"
				+ "name VARCHAR(20),"
				+ "url VARCHAR(100),"
				+ "icon VARCHAR(100),"
				+ "description VARCHAR(100)," + "big_icon VARCHAR(100),"
				+ "count INTEGER," + "orientation INTEGER(1), "
				+ "type INTEGER(1), " + "share_icon VARCHAR(100), "
				+ "share_link VARCHAR(100)," + "share_text VARCHAR(100), "
				+ "share_title VARCHAR(20))";
		// Single store of game details that the join tables reach by gid; because gid is UNIQUE, a
		// game listed by several categories is kept once, and a repeat plain insert fails instead
		// of overwriting it.
		db.execSQL(CREATE_GAMES_TABLE);

		// 每日一游表Id
		String CREATE_DAILY_TABLE = "CREATE TABLE daily"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "did INTEGER NOT NULL UNIQUE," + "name VARCHAR(20))";
		// One row per daily pick, keyed by a unique did.
		db.execSQL(CREATE_DAILY_TABLE);

		String CREATE_DAILY_GAME_TABLE = "CREATE TABLE dailygame"
				+ "(did VARCHAR(32) NOT NULL," + "gid VARCHAR(32) NOT NULL,"
				+ "PRIMARY KEY(did,gid))";
		// Links daily picks to games; the (did, gid) key stops the same game being listed twice
		// under one pick.
		db.execSQL(CREATE_DAILY_GAME_TABLE);

		// 轮播图
		String CREATE_BANNER_TABLE = "CREATE TABLE banner"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT ,"
				+ "bid INTEGER NOT NULL UNIQUE," + "name VARCHAR(10),"
				+ "url VARCHAR(100),image VARCHAR(100),"
				+ "orientation INTEGER(1)," + "type INTEGER(1),"
				+ "time INTEGER)";
		// bid is UNIQUE; time is the column BannerDao.getBannerList orders by.
		db.execSQL(CREATE_BANNER_TABLE);

		// 最新游戏列表
		String CREATE_GAMELIST_TABLE = "CREATE TABLE gamelist"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "gid INTEGER NOT NULL UNIQUE)";
		// Holds only gids; GameDao.getGameList joins it with gamesinfo by gid to page the
		// latest-games list, and GameDao.clean empties this table alone.
		db.execSQL(CREATE_GAMELIST_TABLE);

		// 用户游戏记录表
		String CREATE_HISTORY_TABLE = "CREATE TABLE history"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "gid VARCHAR(32) NOT NULL UNIQUE," + "time INTEGER)";
		// gid is UNIQUE: GameDao.addHistory replaces a game's row, so a replay takes the new time.
		db.execSQL(CREATE_HISTORY_TABLE);

		// 本地该游戏是否已经下载好
		String CREATE_CACHE_TABLE = "CREATE TABLE  cache"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE,"
				+ "gid VARCHAR(32) NOT NULL UNIQUE," + "time INTEGER)";
		// One row per gid, with a time value.
		db.execSQL(CREATE_CACHE_TABLE);

		// 预加载游戏列表
		String CREATE_PRELOADGAME_TABLE = "CREATE TABLE preloadgame"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "gid VARCHAR(32) NOT NULL UNIQUE,"
				+ "name VARCHAR(20)," + "url VARCHAR(100),"
				+ "icon VARCHAR(100)," + "description VARCHAR(100),"
				+ "orientation INTEGER(1)," + "big_icon VARCHAR(100),"
				+ "popup VARCHAR(100)," + "had_preload INTEGER(1),"
				+ "preload_time INTEGER," + "had_deskicon INTEGER(1),"
				+ "had_show INTEGER(1)," + "share_icon VARCHAR(100), "
				+ "share_link VARCHAR(100)," + "share_text VARCHAR(100), "
				+ "share_title VARCHAR(20))";
		// Carries its own copy of game fields plus integer flags for preload, desktop icon and
		// shown state, so reading a preloaded game needs no join with gamesinfo.
		db.execSQL(CREATE_PRELOADGAME_TABLE);

		// 游戏快捷方式列表
		String CREATE_SHORTCUT_TABLE = "CREATE TABLE shortcutgame"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE, "
				+ "gid VARCHAR(32) NOT NULL UNIQUE," + "name VARCHAR(20),"
				+ "icon VARCHAR(100)," + "time INTEGER)";
		// A table added to onCreate also needs a DROP in onUpgrade, or the next upgrade's CREATE
		// fails because the old table is still there.
		db.execSQL(CREATE_SHORTCUT_TABLE);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite
	 * .SQLiteDatabase, int, int)
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 数据库升级，如果新版本比旧版本高的话，则执行onCreate方法，删除原先的表
		if (newVersion > oldVersion) {
			// Plain DROP TABLE with no IF EXISTS: each table must already exist, or execSQL throws
			// and the upgrade stops partway.
			String DROP_TABLE = "drop table ";
			db.execSQL(DROP_TABLE + TABLE_BANNER);
			db.execSQL(DROP_TABLE + TABLE_CATEGORY);
			db.execSQL(DROP_TABLE + TABLE_CATEGORYTAG);
			db.execSQL(DROP_TABLE + TABLE_CATEGORY_GAME);
			db.execSQL(DROP_TABLE + TABLE_CATEGORYTAG_GAME);
			db.execSQL(DROP_TABLE + TABLE_TOP_BAR);
			db.execSQL(DROP_TABLE + TABLE_GAMESINFO);
			db.execSQL(DROP_TABLE + TABLE_GAMELIST);
			db.execSQL(DROP_TABLE + TABLE_DAILY);
			db.execSQL(DROP_TABLE + TABLE_DAILY_GAME);
			db.execSQL(DROP_TABLE + TABLE_HISTORY);
			db.execSQL(DROP_TABLE + TABLE_HAS_CACHE);
			db.execSQL(DROP_TABLE + TABLE_PRELOADGAME);
			db.execSQL(DROP_TABLE + TABLE_SHORTCUT);

			// Rebuilds the empty schema after the drops; rows are not migrated, so caches refill
			// from the server.
			onCreate(db);
		}
	}

}
