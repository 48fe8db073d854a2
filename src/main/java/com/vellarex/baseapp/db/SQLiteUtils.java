/*
 * Stores cookie strings against URLs in the COOKIES table, opening the database through
 * SQLiteHelper on each call and closing it before returning. insterOrUpdate first looks up the URL
 * with query and then either inserts a new row or rewrites the cookie of the rows that match.
 */
package com.vellarex.baseapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Sql数据库工具类
 */
public class SQLiteUtils {
    private SQLiteHelper dbHelper;
    private Context context;

    public SQLiteUtils(Context c) {
        this.context = c;
        dbHelper = new SQLiteHelper(c);
    }

    public void insert(String url, String cookie) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        StringBuilder sb = new StringBuilder(32);
        sb.append("insert into ")
                .append(CookiesKey.TAB_NAME)
                .append(" (")
                .append(CookiesKey.URL)
                .append(",")
                .append(CookiesKey.COOKIE)
                .append(") values (?,?)");

        String sql = sb.toString();
        // The two placeholders bind url and cookie as arguments in that order, so quotes in either
        // value do not change the SQL text.
        db.execSQL(sql, new Object[]{url, cookie});
        db.close();
    }


    public UrlCookie query(String where) {
        UrlCookie urlCookie = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query(CookiesKey.TAB_NAME, null, CookiesKey.URL + "=?", new String[]{where}, null, null, null);
        if (cursor != null) {
            // If several rows share the URL, each pass replaces urlCookie and the last row read is
            // returned; with no match the result stays null.
            while (cursor.moveToNext()) {
                urlCookie = new UrlCookie();
                urlCookie.setId(cursor.getInt(cursor
                        .getColumnIndex(CookiesKey.ID)));
                urlCookie.setUrl(cursor.getString(cursor
                        .getColumnIndex(CookiesKey.URL)));
                urlCookie.setCookie(cursor.getString(cursor
                        .getColumnIndex(CookiesKey.COOKIE)));
            }
            cursor.close();
        }
        db.close();
        return urlCookie;
    }


    public void update(String url, String cookie) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(CookiesKey.URL, url);        //根据url拿到的cookie更新数据
        cv.put(CookiesKey.COOKIE, cookie);
        // Changes every row whose url equals the argument and none when no row matches, which is
        // why insterOrUpdate checks with query first.
        db.update(CookiesKey.TAB_NAME, cv, CookiesKey.URL + "=?", new String[]{url});
        db.close();
    }

    /**
     * The lookup and the write each open and close the database in separate calls.
     */
    public void insterOrUpdate(String url, String cookie) {
        UrlCookie q = query(url);
        if (q == null) {
            insert(url, cookie);
        } else {
            update(url, cookie);
        }
    }
}
