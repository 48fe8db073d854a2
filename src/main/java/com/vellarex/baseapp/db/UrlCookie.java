/*
 * Plain holder for one row of a cookie table: a numeric id, the url and the cookie string stored
 * for that url, with one getter and one setter for each field.
 */
package com.vellarex.baseapp.db;

/**
 * 表 COOKIES 的一行：某个 url 保存的 cookie
 */
public class UrlCookie {
    private int id;
    private String url;
    private String cookie;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }
}
