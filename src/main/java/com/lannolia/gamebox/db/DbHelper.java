/*
 * Defines the SQLite schema for the app's local store. It has four tables, for games, banners,
 * play history and cached games, and each has an autoincrement _id and a unique key column (gid or
 * bid). SQLiteOpenHelper calls onCreate the first time the database file is opened. It calls
 * onUpgrade when the stored version is lower than DB_VERSION, and that path drops all four tables
 * and rebuilds them empty, so no stored rows survive a version bump.
 */
package com.lannolia.gamebox.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper
{
    /**
     * Raising this number makes the next open of the database run onUpgrade, which wipes every
     * table.
     */
    public final static int DB_VERSION  = 1;
    public final static String DB_NAME = "gamesbox.db";
    public final static String TABLE_GAMES = "games";
    public final static String TABLE_BANNER = "banner";
    public final static String TABLE_HISTORY = "history";
    public final static String TABLE_HAS_CACHE = "cache";
    /**
     * gid is UNIQUE, so writing a game whose gid already exists through REPLACE overwrites that
     * row instead of adding a second one.
     */
    private final String CREATE_GAMES_TABLE = "create "
            + "table " + TABLE_GAMES + "(_id INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE,"
            + "gid varchar(32) NOT NULL UNIQUE,"
            + "name varchar(20),"
            + "url varchar(100),"
            + "description varchar(100),"
            + "ico varchar(100),"
            + "fake_users int,"
            +"landscape varchar(2),"
            + "share_description varchar(100),"
            + "share_title varchar(20),"
            + "share_link varchar(100),"
            + "share_ico varchar(100))";

    private final String CREATE_BANNER_TABLE = "create "
            + "table " + DbHelper.TABLE_BANNER + "(_id INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE,"
            + "bid int NOT NULL UNIQUE,"
            + "name varchar(10),"
            + "type int,"
            + "url varchar(100),"
            + "image varchar(100),"
            + "landscape varchar(2))";

    /**
     * There is one row per game: because gid is UNIQUE, playing a game again replaces its row and
     * its play_time.
     */
    private final String CREATE_HISTORY_TABLE = "create "
            + "table " + DbHelper.TABLE_HISTORY + "(_id INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE,"
            + "gid varchar(32) NOT NULL UNIQUE,"
            + "play_time long)";


    private final String CREATE_CACHE_TABLE = "create "
            + "table " + DbHelper.TABLE_HAS_CACHE + "(_id INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE,"
            + "gid varchar(32) NOT NULL UNIQUE,"
            + "cache_time datetime)";


    /**
     * Table names are appended straight after this prefix, so it must keep its trailing space.
     */
    private final String DROP_TABLE = "drop table ";

    public DbHelper(Context context)
    {
        this(context, DB_NAME, null, DB_VERSION);
    }

    public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(CREATE_GAMES_TABLE);
        db.execSQL(CREATE_BANNER_TABLE);
        db.execSQL(CREATE_HISTORY_TABLE);
        db.execSQL(CREATE_CACHE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        if(newVersion > oldVersion){
            db.execSQL(DROP_TABLE + DbHelper.TABLE_BANNER);
            db.execSQL(DROP_TABLE + DbHelper.TABLE_GAMES);
            db.execSQL(DROP_TABLE + DbHelper.TABLE_HISTORY);
            db.execSQL(DROP_TABLE + DbHelper.TABLE_HAS_CACHE);
            // Recreating the tables after the drops leaves an empty schema at the new version.
            onCreate(db);
        }
    }

}
