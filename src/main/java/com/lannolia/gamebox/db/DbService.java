/*
 * Wraps a DbHelper, turns Banner and Game objects into rows of its tables, and reads them back as
 * raw Cursors. All writes go through addItem, which uses SQLite REPLACE, so a row that repeats a
 * unique gid or bid overwrites the old one instead of duplicating it. addHistory caps the history
 * table at 20 rows. The history and cache lists are read by joining with the games table on gid.
 * Each operation gets the database through getDb, and callers must close every Cursor they
 * receive.
 */
package com.lannolia.gamebox.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lannolia.gamebox.entity.Banner;
import com.lannolia.gamebox.entity.Game;

import java.util.HashMap;
import java.util.Map;

public class DbService implements IDbService
{
    private static final String TAG = DbService.class.getSimpleName();

    private DbHelper mHelper;

    public DbService(Context context)
    {
        mHelper = new DbHelper(context);
    }

    @Override
    public void addItem(String table, ContentValues values)
    {
       // REPLACE deletes any row that clashes on a UNIQUE column and then inserts the new one, so
       // the replacement row gets a fresh _id.
       getDb().replace(table, null, values);
    }

    @Override
    public void delItem(String table, Map<String, String> params)
    {
        // Each entry runs its own key=value delete, so a map with two entries removes rows that
        // match either entry, not only rows that match both.
        for( Map.Entry<String, String> entry : params.entrySet()){

            getDb().delete(table, entry.getKey() + "=?", getStrings(entry.getValue()));
        }
    }

    @Override
    public void delAllItem(String table)
    {
        getDb().delete(table, null, null);
    }

    @Override
    public void update(String table, ContentValues values)
    {
    }

    @Override
    public Cursor query(String sql, String params)
    {
        // params is bound as one argument, so sql may hold at most one ? placeholder; null is for
        // SQL that has no placeholder.
        return params == null ? getDb().rawQuery(sql, null) : getDb().rawQuery(sql, getStrings(params));
    }

    public void addBanner(Banner banner)
    {
        ContentValues cv = new ContentValues();

        cv.put("bid", banner.getId());
        cv.put("name", banner.getName());
        cv.put("url", banner.getUrl());
        cv.put("image", banner.getImage());
        cv.put("landscape", banner.getLandscape());
        // Stores the int returned by the banner type's getType, not the type object itself.
        cv.put("type", banner.getType().getType());

        addItem(DbHelper.TABLE_BANNER, cv);

    }

    public void delBanner(Banner banner)
    {
        delItem(DbHelper.TABLE_BANNER,getParams("bid", banner.getId()));
    }

    public void addGame(Game game)
    {
        ContentValues cv = new ContentValues();

        cv.put("gid", game.getId());
        cv.put("name", game.getName());
        cv.put("url", game.getUrl());
        cv.put("description", game.getDescription());
        cv.put("ico", game.getIco());
        cv.put("fake_users", game.getFake_users());
        cv.put("landscape", game.getLandscape());
        // The four share_ columns flatten the game's share object into the same row as the game.
        cv.put("share_description", game.getShare().getDescription());
        cv.put("share_title", game.getShare().getTitle());
        cv.put("share_link", game.getShare().getLink());
        cv.put("share_ico", game.getShare().getIco());

        addItem(DbHelper.TABLE_GAMES, cv);
    }

    public void delGame(Game game)
    {
        delItem(DbHelper.TABLE_GAMES, getParams("gid", game.getId()));
    }

    public void addHistory(Game game){
        ContentValues cv = new ContentValues();
        cv.put("gid", game.getId());
        // Stores wall-clock milliseconds; getHistory sorts on this value with the newest first.
        cv.put("play_time", System.currentTimeMillis());

        addItem(DbHelper.TABLE_HISTORY, cv);

        // The count is taken after the write, and replaying a game already in history only
        // replaces its row, so the count grows only for a new gid.
        String sql = "select count(*) from " + DbHelper.TABLE_HISTORY;

        Cursor cursor = query(sql, null);

        cursor.moveToFirst();

        int count = cursor.getInt(0);
        cursor.close();

        // Once the history grows past 20 entries, drop the oldest one
        if (count >= 21) {
            // For example, with 20 rows stored, a new game makes the count 21, and deleting the
            // row with the smallest play_time brings it back to 20.
            Cursor minPlayTime = query("select min(play_time) from " + DbHelper.TABLE_HISTORY, null);

            minPlayTime.moveToFirst();

            // The minimum is bound as a decimal string against play_time=?, so the delete removes
            // the row that holds exactly that timestamp.
            getDb().delete(DbHelper.TABLE_HISTORY, "play_time=?", new String[]{minPlayTime.getLong(0)+""});
            minPlayTime.close();
        }
    }

    public void delHistory(Game game){
        delItem(DbHelper.TABLE_HISTORY, getParams("gid", game.getId()));
    }

    public void addCacheGame(Game game){
        ContentValues cv = new ContentValues();
        cv.put("gid", game.getId());
        // Stores the same kind of millisecond value as play_time; getCacheGames sorts on it with
        // the newest first.
        cv.put("cache_time", System.currentTimeMillis());

        addItem(DbHelper.TABLE_HAS_CACHE, cv);
    }

    public void delCacheGame(Game game){
        delItem(DbHelper.TABLE_HAS_CACHE, getParams("gid", game.getId()));
    }

    public void delAllBanner()
    {
        delAllItem(DbHelper.TABLE_BANNER);
    }

    public void delAllGame()
    {

        delAllItem(DbHelper.TABLE_GAMES);
    }

    public void delAllHistory(){
        delAllItem(DbHelper.TABLE_HISTORY);
    }

    public void delAllCacheGame(){
        delAllItem(DbHelper.TABLE_HAS_CACHE);
    }

    public Cursor getBanners()
    {
        return query("select * from " + DbHelper.TABLE_BANNER, null);
    }

    public Cursor getGames(int page,int perPage)
    {
        // Pages start at 1: page 3 with perPage 10 gives limit 10 offset 20, which skips 20 rows
        // and returns the next 10.
        return getDb().rawQuery("select * from " + DbHelper.TABLE_GAMES +" limit "+perPage+" offset "+((page-1)*perPage), null);
    }

    public Cursor getHistory(){
        // This is an inner join on gid, so history rows whose game is not in the games table are
        // left out. select * returns the columns of both tables side by side, including two _id
        // and two gid columns.
        return getDb().rawQuery("select * from " + DbHelper.TABLE_HISTORY + "," + DbHelper.TABLE_GAMES + " where " + DbHelper.TABLE_HISTORY + ".gid=" + DbHelper.TABLE_GAMES + ".gid order by play_time desc", null);
    }

    public Cursor getCacheGames(){
        // Uses the same join shape as getHistory, so only cached gids that also exist in the games
        // table come back.
        return getDb().rawQuery("select * from " + DbHelper.TABLE_HAS_CACHE + "," + DbHelper.TABLE_GAMES + " where " + DbHelper.TABLE_HAS_CACHE + ".gid=" + DbHelper.TABLE_GAMES + ".gid order by cache_time desc", null);
    }

    @SuppressLint("NewApi")
    @Override
    public void close()
    {
        Log.d(TAG, "database " + mHelper.getDatabaseName() + " close");
        // Closing the helper closes the open database, and a later getDb call opens it again.
        mHelper.close();
    }

    private SQLiteDatabase getDb()
    {
        // SQLiteOpenHelper keeps the opened database and returns it on later calls; the first call
        // also runs onCreate or onUpgrade when needed.
        return mHelper.getWritableDatabase();
    }

    private String [] getStrings(String... values)
    {
        // Copies the varargs into a new array that serves as the bind arguments.
        String[] arr = new String[values.length];
        for (int i = 0; i < values.length; i++)
        {
            arr[i] = values[i];
        }
        return arr;
    }

    private HashMap<String,String> getParams(String key,String value)
    {
        // Builds a single-entry map for delItem, so each delete helper removes rows by one column.
        HashMap<String,String> map = new HashMap<String,String>();
        map.put(key, value);
        return map;
    }



}
