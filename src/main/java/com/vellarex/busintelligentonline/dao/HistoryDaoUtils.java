/*
 * Stores search-history names per city code in the HistoryKeyword table, through the DAO cached by
 * DbHelper. Every method catches its own exceptions, so a failure shows up as an empty list,
 * false, or a silent no-op rather than a throw. saveHistory uses isExits to skip names already
 * stored, and clearHistory deletes exactly what getHistory returns.
 */
package com.vellarex.busintelligentonline.dao;

import android.database.sqlite.SQLiteException;

import com.vellarex.busintelligentonline.model.HistoryKeyword;
import com.vellarex.busintelligentonline.model.HistoryKeywordDao;

import java.util.ArrayList;
import java.util.List;

public class HistoryDaoUtils {


    public static void checkTable(){
        try{
            // probe query; creates the table if it is missing
            List<HistoryKeyword> list = DbHelper.getHistoryKeywordDao().queryBuilder()
                    .where(HistoryKeywordDao.Properties.CityCode.eq("284")).build().list();
        }catch (SQLiteException e){
            // The probe's result is discarded. Only a "no such table" error leads to createTable;
            // other SQLite errors are ignored, and any error from the creation itself is
            // swallowed.
            if (e.getMessage().contains("no such table")){
                try{
                    HistoryKeywordDao.createTable(DbHelper.getDaoSession().getDatabase(),false);
                }catch (Exception e2){}
            }
        }
    }

    public static List<HistoryKeyword> getHistory(String cityCode){
        List<HistoryKeyword> list;
        try {
            list = DbHelper.getHistoryKeywordDao().queryBuilder()
                    .where(HistoryKeywordDao.Properties.CityCode.eq(cityCode)).build().list();
        }catch (Exception e){
            list = new ArrayList<>();
        }
        return list;
    }

    public static void saveHistory(String name,String cityCode){
        try {
            // This is the duplicate guard: a name already saved for the same city code is not
            // inserted again. If the lookup throws, isExits returns false and the insert is
            // attempted anyway.
            if (!isExits(name,cityCode)){
                HistoryKeyword bean = new HistoryKeyword();
                bean.setCityCode(cityCode);
                bean.setName(name);
                DbHelper.getHistoryKeywordDao().insertOrReplace(bean);
            }
        }catch (Exception e){

        }
    }

    public static boolean isExits(String name,String cityCode){
        try {
            List<HistoryKeyword> list = DbHelper.getHistoryKeywordDao().queryBuilder()
                    .where(HistoryKeywordDao.Properties.CityCode.eq(cityCode),
                            HistoryKeywordDao.Properties.Name.eq(name))
                    .build().list();
            return !list.isEmpty();
        }catch (Exception e){
            return false;
        }
    }

    public static void clearHistory(String cityCode){
        try {
            // Only this city's rows are removed. If the query fails, getHistory yields an empty
            // list and nothing is deleted.
            List<HistoryKeyword> list = getHistory(cityCode);
            DbHelper.getHistoryKeywordDao().deleteInTx(list);
        }catch (Exception e){

        }

    }

}
