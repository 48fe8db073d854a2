/*
 * Static helpers over the route plan history table, reached through DbHelper and filtered by the
 * current city code from LocationConfig. checkTable probes the table and creates it when SQLite
 * reports it missing. saveHistory drops entries with empty endpoints or with an existing match
 * from isExits before inserting, and getHistory reads the current city back, skipping incomplete
 * rows. Every method swallows its exceptions, so callers never see a failure.
 */
package com.vellarex.busintelligentonline.functional.amap.dao;

import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.vellarex.busintelligentonline.config.LocationConfig;
import com.vellarex.busintelligentonline.dao.DbHelper;
import com.vellarex.busintelligentonline.functional.amap.home.RoutePlanLocalBean;
import com.vellarex.busintelligentonline.functional.amap.home.RoutePlanLocalBeanDao;

import java.util.ArrayList;
import java.util.List;

public class PlanLocalDaoUtils {
    public static void checkTable() {
        try {
            // The query only tests whether the table exists; its result and the fixed city code in
            // it do not matter.
            DbHelper.getPlanLocalBeanDao().queryBuilder().where(RoutePlanLocalBeanDao.Properties.CityCode.eq("284")).build().list();
        } catch (SQLiteException e) {
            // Only a missing-table error leads to creation; any other SQLiteException is ignored,
            // and a failed creation is ignored too.
            if (e.getMessage().contains("no such table")) {
                try {
                    RoutePlanLocalBeanDao.createTable(DbHelper.getDaoSession().getDatabase(), false);
                } catch (Exception e1) {
                }
            }
        }
    }
    /**
     * Returns the current city's history with incomplete rows removed; any error gives an empty
     * list, never null.
     */
    public static List<RoutePlanLocalBean> getHistory() {
        List<RoutePlanLocalBean> result;
        try {
            List<RoutePlanLocalBean> history = DbHelper.getPlanLocalBeanDao().queryBuilder()
                    .where(RoutePlanLocalBeanDao.Properties.CityCode.eq(LocationConfig.getCityCode()))
                    .build().list();
            result = new ArrayList<>();
            for (RoutePlanLocalBean localBean : history) {
                if (TextUtils.isEmpty(localBean.getStartPoi()) || TextUtils.isEmpty(localBean.getEndPoi())) {
                    continue;
                }
                // The literal text "null" is treated the same as an empty endpoint.
                if (localBean.getStartPoi().equals("null") || localBean.getEndPoi().equals("null")){
                    continue;
                }
                result.add(localBean);
            }
        } catch (Exception e) {
            result = new ArrayList<>();
        }
        return result;
    }


    /**
     * Inserts nothing when either endpoint is empty or isExits finds a match; errors are
     * swallowed, so a failed save is silent.
     */
    public static void saveHistory(RoutePlanLocalBean localBean) {
        try {
            if (TextUtils.isEmpty(localBean.getStartPoi()) || TextUtils.isEmpty(localBean.getEndPoi())) {
                return;
            }
            if (isExits(localBean)) {
                return;
            }
            // insertOrReplace, so a bean whose key already exists overwrites that row.
            DbHelper.getPlanLocalBeanDao().insertOrReplaceInTx(localBean);
        } catch (Exception e) {

        }
    }

    /**
     * Matches the current city from LocationConfig, not the bean's own city code, plus exact start
     * and end text; a failed query counts as not existing.
     */
    public static boolean isExits(RoutePlanLocalBean localBean) {
        List<RoutePlanLocalBean> result;
        try {
            result = DbHelper.getPlanLocalBeanDao().queryBuilder().where(RoutePlanLocalBeanDao.Properties.CityCode.eq(LocationConfig.getCityCode()),
                    RoutePlanLocalBeanDao.Properties.StartPoi.eq(localBean.getStartPoi()),
                    RoutePlanLocalBeanDao.Properties.EndPoi.eq(localBean.getEndPoi()))
                    .build().list();
        } catch (Exception e) {
            result = new ArrayList<>();
        }
        return !result.isEmpty();
    }

    /**
     * Deletes only what getHistory returns, so rows in other cities and current-city rows with
     * empty or "null" endpoints stay in the table.
     */
    public static void clear() {
        try {
            List<RoutePlanLocalBean> history = getHistory();
            DbHelper.getPlanLocalBeanDao().deleteInTx(history);
        } catch (Exception e) {

        }
    }
}
