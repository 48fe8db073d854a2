/*
 * Creates the cookie table when Android first creates the database file, through
 * SQLiteOpenHelper's callback; the file name and version passed to the superclass decide whether
 * onCreate or onUpgrade runs.
 */
package com.vellarex.baseapp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "WebKitCore";
    private static final int VERISON = 1;


    public SQLiteHelper(Context context) {
        super(context, DB_NAME, null, VERISON);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        createCookie(db);
    }
    /**
     Cookies
     **/
    private void createCookie(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder(32);
        // Builds CREATE TABLE COOKIES(id integer primary key,url text,cookie text); the id column
        // is written literally, so it must stay equal to CookiesKey.ID, which SQLiteUtils reads
        // back.
        sb.append("CREATE TABLE ")
                .append(CookiesKey.TAB_NAME)
                .append("(id integer primary key,")
                .append(CookiesKey.URL)
                .append(" text,")
                .append(CookiesKey.COOKIE)
                .append(" text)");

        String sql = sb.toString();
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
