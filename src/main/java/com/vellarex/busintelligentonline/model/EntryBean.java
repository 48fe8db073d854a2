/*
 * Gives subclasses a toString that renders the whole runtime object, subclass fields included, as
 * JSON through the app's shared Gson.
 */
package com.vellarex.busintelligentonline.model;

import com.vellarex.datong.intelligence.travel.base.MyApp;

public class EntryBean {
    @Override
    public String toString() {
        return MyApp.getGson().toJson(this);
    }
}
