/*
 * Opens one greenDAO database and keeps its session and one DAO per entity in static fields. Other
 * code reaches these objects through the static getters. initDb must run before any getter is
 * used; until then every getter returns null. After the DAOs are cached, each utility class checks
 * its table and creates it if it is missing.
 */
package com.vellarex.busintelligentonline.dao;

import android.content.Context;

import com.vellarex.busintelligentonline.functional.amap.dao.PlanLocalDaoUtils;
import com.vellarex.busintelligentonline.functional.amap.dao.PoiLocalDaoUtils;
import com.vellarex.busintelligentonline.functional.amap.home.DaoMaster;
import com.vellarex.busintelligentonline.functional.amap.home.DaoSession;
import com.vellarex.busintelligentonline.functional.amap.home.RoutePlanLocalBeanDao;
import com.vellarex.busintelligentonline.functional.amap.poi.PoiLocalBeanDao;
import com.vellarex.busintelligentonline.functional.forecast.near.LoacalCommonLineDao;
import com.vellarex.busintelligentonline.functional.other.about.KeywordDao;
import com.vellarex.busintelligentonline.functional.other.notice.NoticeBeanDao;
import com.vellarex.busintelligentonline.model.HistoryKeywordDao;
import com.vellarex.busintelligentonline.model.LineStationDao;

public class DbHelper {

    /**
     * Name passed to the open helper; changing it opens a different database file, so previously
     * stored rows would no longer be read.
     */
    private static final String DB_NAME = "VELLAREX";

    /**
     * Set only in initDb and shared by every DAO field below; it stays null until initDb has run.
     */
    private static DaoSession daoSession;
    private static LineStationDao lineStationDao;
    private static KeywordDao keywordDao;
    private static NoticeBeanDao noticeBeanDao;
    private static HistoryKeywordDao historyKeywordDao;
    private static PoiLocalBeanDao poiLocalBeanDao;
    private static RoutePlanLocalBeanDao planLocalBeanDao;
    private static LoacalCommonLineDao commonLineDao;



    /**
     * The order matters: all DAO fields are assigned before the checkTable calls, because each
     * check reaches its DAO and the session's database through these getters. Calling this again
     * replaces the session and every cached DAO.
     */
    public static void initDb(Context context){
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME,null);
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
        daoSession = daoMaster.newSession();
        lineStationDao = daoSession.getLineStationDao();
        keywordDao = daoSession.getKeywordDao();
        noticeBeanDao = daoSession.getNoticeBeanDao();
        historyKeywordDao = daoSession.getHistoryKeywordDao();
        poiLocalBeanDao = daoSession.getPoiLocalBeanDao();
        planLocalBeanDao = daoSession.getRoutePlanLocalBeanDao();
        commonLineDao = daoSession.getLoacalCommonLineDao();

        HistoryDaoUtils.checkTable();
        KeywordDaoUtils.checkTable();
        LineStationDaoUtils.checkTable();
        NoticeDaoUtils.checkTable();
        PoiLocalDaoUtils.checkTable();
        PlanLocalDaoUtils.checkTable();
        LocalCommonUtils.checkTable();
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    public static LineStationDao getLineStationDao() {
        return lineStationDao;
    }

    public static KeywordDao getKeywordDao() {
        return keywordDao;
    }

    public static NoticeBeanDao getNoticeBeanDao() {
        return noticeBeanDao;
    }

    public static HistoryKeywordDao getHistoryKeywordDao() {
        return historyKeywordDao;
    }

    public static PoiLocalBeanDao getPoiLocalBeanDao() {
        return poiLocalBeanDao;
    }

    public static RoutePlanLocalBeanDao getPlanLocalBeanDao() {
        return planLocalBeanDao;
    }
    public static LoacalCommonLineDao getCommonLineDao(){
        return commonLineDao;
    }

}
