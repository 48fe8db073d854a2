/*
 * Holds the table and column names that the cookie storage SQL statements refer to.
 */
package com.vellarex.baseapp.db;

/**
 * Cookies
 */
public class CookiesKey {

    public static final String TAB_NAME = "COOKIES";
    public static final String ID = "id";
    public static final String URL = "url";
    public static final String COOKIE = "cookie";
}
