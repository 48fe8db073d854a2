/*
 * Keeps the selected city, its codes and its coordinates in lazily loaded static fields backed by
 * the app's default SharedPreferences, plus the located city in memory only. Each getter reads its
 * key once, while the field is null, and falls back to the AppConfigKt defaults. Each setter
 * updates the field and writes it through to preferences. Reads and writes fall back to defaults
 * or are skipped while MyApp has no context.
 */
package com.vellarex.busintelligentonline.config;

import android.content.Context;

import com.vellarex.baseapp.utlis.PreferencesUtils;
import com.vellarex.datong.intelligence.travel.base.MyApp;
import com.vellarex.datong.intelligence.travel.config.AppConfigKt;

/**
 * 当前选择的城市与坐标（实时公交按它查询），以及定位到的城市。
 * 城市、城市编码、行政区编码和坐标会保存下来，下次启动沿用；没有保存过时是默认城市（大同市）。
 * 城市名写入用 setCity，读出用 getCityName。
 */
public final class LocationConfig {

    private static final String KEY_CITY_CODE = "LocationConfig_cityCode";
    private static final String KEY_CITY_NAME = "LocationConfig_cityName";
    private static final String KEY_AD_CODE = "LocationConfig_adCode";
    private static final String KEY_LAT = "LocationConfig_lat";
    private static final String KEY_LNG = "LocationConfig_lng";

    /**
     * A null field means "not loaded yet"; the first getter call fills it in.
     */
    private static String cityCode;
    private static String cityName;
    private static String adCode;
    private static Double lat;
    private static Double lng;

    /** 定位到的城市（未定位时为 null） */
    private static String locationCityCode;
    private static String locationCityName;

    private LocationConfig() {
    }

    private static Context context() {
        return MyApp.getContext();
    }

    private static String read(String key, String def) {
        Context context = context();
        // With no context the default is returned, and the getter caches it. A getter called
        // before MyApp has a context therefore keeps a non-null default for the rest of the
        // process.
        if (context == null) {
            return def;
        }
        // Reading with a null default and substituting afterwards treats a missing key the same as
        // the default.
        String value = PreferencesUtils.getString(context, key, null);
        return value == null ? def : value;
    }

    private static void save(String key, String value) {
        Context context = context();
        if (context != null) {
            PreferencesUtils.putString(context, key, value);
        }
    }

    private static double readDouble(String key, double def) {
        try {
            // The default is turned into a string so that read can return it, then parsed back. A
            // stored value that fails to parse, such as "abc", also yields def.
            return Double.parseDouble(read(key, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static String getCityCode() {
        if (cityCode == null) {
            cityCode = read(KEY_CITY_CODE, AppConfigKt.cityCode);
        }
        return cityCode;
    }

    public static void setCityCode(String cityCode) {
        LocationConfig.cityCode = cityCode;
        // Passing null clears the field, and SharedPreferences treats putString with null as
        // removing the key, so the next getCityCode falls back to the default.
        save(KEY_CITY_CODE, cityCode);
    }

    public static String getCityName() {
        if (cityName == null) {
            cityName = read(KEY_CITY_NAME, AppConfigKt.cityName);
        }
        return cityName;
    }

    /**
     * 设置城市名（与 getCityName 对应）
     */
    public static void setCity(String city) {
        LocationConfig.cityName = city;
        save(KEY_CITY_NAME, city);
    }

    public static String getAdCode() {
        if (adCode == null) {
            adCode = read(KEY_AD_CODE, AppConfigKt.headerCode);
        }
        return adCode;
    }

    public static void setAdCode(String adCode) {
        LocationConfig.adCode = adCode;
        save(KEY_AD_CODE, adCode);
    }

    public static double getLat() {
        if (lat == null) {
            // Index 0 of the city-center array is used as the latitude and index 1 as the
            // longitude.
            lat = readDouble(KEY_LAT, AppConfigKt.getCityCenter()[0]);
        }
        return lat;
    }

    public static void setLat(double lat) {
        LocationConfig.lat = lat;
        // Coordinates are stored as strings and parsed back by readDouble.
        save(KEY_LAT, String.valueOf(lat));
    }

    public static double getLng() {
        if (lng == null) {
            lng = readDouble(KEY_LNG, AppConfigKt.getCityCenter()[1]);
        }
        return lng;
    }

    public static void setLng(double lng) {
        LocationConfig.lng = lng;
        save(KEY_LNG, String.valueOf(lng));
    }

    public static String getLocationCityCode() {
        return locationCityCode;
    }

    public static void setLocationCityCode(String locationCityCode) {
        // The located city lives only in memory and stays null until it is set.
        LocationConfig.locationCityCode = locationCityCode;
    }

    public static String getLocationCityName() {
        return locationCityName;
    }

    public static void setLocationCityName(String locationCityName) {
        LocationConfig.locationCityName = locationCityName;
    }
}
