package com.lannolia.gamebox.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Map;

/**
 * Table-level operations. table is one of the DbHelper table names, and query binds at most one
 * argument.
 */
public interface IDbService
{
    /***
     * 添加一条数据
     *
     * @param table
     * @param values
     */
    public void addItem(String table, ContentValues values);

    /***
     * 删除一条数据
     *
     * @param table
     * @param params
     */
    public void delItem(String table, Map<String, String> params);

    /***
     * 删除所有数据
     *
     * @param table
     */
    public void delAllItem(String table);

    /***
     * 更改某条数据
     *
     * @param table
     * @param values
     */
    public void update(String table, ContentValues values);

    /***
     * 查询数据
     *
     * @param sql
     * @param params
     */
    public Cursor query(String sql, String params);

    /***
     * 关闭数据库
     */
    public void close();
}
