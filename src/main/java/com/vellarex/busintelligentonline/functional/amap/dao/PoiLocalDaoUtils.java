/*
 * Static helpers that cache chosen PoiInfo objects per city, each row holding a city code and the
 * PoiInfo as JSON text. savePoiInfo serializes with the app's Gson, uses that JSON as the
 * duplicate key through isExits and inserts only new entries. getPoiInfoList reads the current
 * city's rows and parses each back through AMapUtils.getPoiInfo, and clearPoiInfo deletes that
 * city's rows. checkTable creates the table when a probe query reports it missing; all methods
 * swallow exceptions.
 */
package com.vellarex.busintelligentonline.functional.amap.dao;

import android.database.sqlite.SQLiteException;

import com.vellarex.busintelligentonline.config.LocationConfig;
import com.vellarex.busintelligentonline.dao.DbHelper;
import com.vellarex.busintelligentonline.functional.amap.poi.PoiInfo;
import com.vellarex.busintelligentonline.functional.amap.poi.PoiLocalBean;
import com.vellarex.busintelligentonline.functional.amap.poi.PoiLocalBeanDao;
import com.vellarex.busintelligentonline.functional.amap.util.AMapUtils;
import com.vellarex.datong.intelligence.travel.base.MyApp;

import java.util.ArrayList;
import java.util.List;

public final class PoiLocalDaoUtils {

    public static void checkTable() {
        try {
            // The result is unused; the query only serves to raise SQLiteException when the table
            // is missing.
            DbHelper.getPoiLocalBeanDao().queryBuilder().where(PoiLocalBeanDao.Properties.CityCode.eq(LocationConfig.getCityCode())).build().list();
        } catch (SQLiteException e) {
            // Only a missing-table error leads to creation; other SQLite errors and a failed
            // creation are ignored.
            if (e.getMessage().contains("no such table")) {
                try {
                    PoiLocalBeanDao.createTable(DbHelper.getDaoSession().getDatabase(), false);
                } catch (Exception e1) {
                }
            }
        }
    }


    /**
     * 获取对应缓存的poi
     */
    public static ArrayList<PoiInfo> getPoiInfoList() {
        List<PoiLocalBean> result;
        try {
            result = DbHelper.getPoiLocalBeanDao().queryBuilder()
                    .where(PoiLocalBeanDao.Properties.CityCode.eq(LocationConfig.getCityCode())).build().list();
        } catch (Exception e) {
            // A failed query becomes an empty list, so the method returns an empty list rather
            // than throwing.
            result = new ArrayList<>();
        }
        ArrayList<PoiInfo> poiInfoList = new ArrayList<>();
        for (PoiLocalBean poiLocalBean : result) {
            // Rows for which getPoiInfo returns null are left out of the result.
            PoiInfo poiInfo = AMapUtils.getPoiInfo(poiLocalBean.getPoiInfo());
            if (poiInfo != null) {
                poiInfoList.add(poiInfo);
            }
        }
        return poiInfoList;
    }


    /**
     * Compares the bean's own city code and the exact stored JSON text, so any difference in a
     * serialized field makes two entries distinct.
     */
    public static boolean isExits(PoiLocalBean localBean) {
        List<PoiLocalBean> result;
        try {
            result = DbHelper.getPoiLocalBeanDao().queryBuilder().where(PoiLocalBeanDao.Properties.CityCode.eq(localBean.getCityCode()),
                    PoiLocalBeanDao.Properties.PoiInfo.eq(localBean.getPoiInfo()))
                    .build().list();
        } catch (Exception e) {
            result = new ArrayList<>();
        }
        return !result.isEmpty();
    }


    public static void savePoiInfo(PoiInfo poiInfo) {
        try {
            PoiLocalBean localBean = new PoiLocalBean();
            localBean.setCityCode(LocationConfig.getCityCode());
            // This JSON string is both the stored value and the key isExits compares.
            localBean.setPoiInfo(MyApp.getGson().toJson(poiInfo));
            if (isExits(localBean)) {
                return;
            }
            DbHelper.getPoiLocalBeanDao().insertOrReplaceInTx(localBean);
        } catch (Exception e) {

        }
    }


    /**
     * 清空缓存
     */
    public static void clearPoiInfo() {
        try {
            // Uses the same current-city filter as getPoiInfoList, so other cities' cached entries
            // survive.
            List<PoiLocalBean> list = DbHelper.getPoiLocalBeanDao().queryBuilder().where(PoiLocalBeanDao.Properties.CityCode.eq(LocationConfig.getCityCode())).build().list();
            DbHelper.getPoiLocalBeanDao().deleteInTx(list);
        } catch (Exception e) {
        }
    }
}
