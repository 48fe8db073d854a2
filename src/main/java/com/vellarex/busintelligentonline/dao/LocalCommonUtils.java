/*
 * Counts how often each station-and-line pair is used, keeping one LoacalCommonLine row per pair
 * with a running num. insert either creates the row with num 1 or increments it. delete removes
 * the pair's row, and both methods locate it through query. Unlike query, insert and delete do not
 * catch exceptions from their writes.
 */
package com.vellarex.busintelligentonline.dao;

import android.database.sqlite.SQLiteException;

import com.vellarex.busintelligentonline.functional.forecast.near.LoacalCommonLine;
import com.vellarex.busintelligentonline.functional.forecast.near.LoacalCommonLineDao;

import java.util.List;

public class LocalCommonUtils {

    public static void checkTable(){
        try{
            // probe query; creates the table if it is missing
            List<LoacalCommonLine> list = DbHelper.getCommonLineDao()
                    .queryBuilder()
                    .where(LoacalCommonLineDao.Properties.Id.eq(0)
                            ).build().list();
        }catch (SQLiteException e){
            if (e.getMessage().contains("no such table")){
                try{
                    LoacalCommonLineDao.createTable(DbHelper.getDaoSession().getDatabase(),false);
                }catch (Exception e2){}
            }
        }
    }

    public static LoacalCommonLine query(String stationId,String lineId){
        try {
            List<LoacalCommonLine> list = DbHelper.getCommonLineDao().queryBuilder()
                    .where(LoacalCommonLineDao.Properties.LineId.eq(lineId),
                            LoacalCommonLineDao.Properties.StationId.eq(stationId)).build().list();
            // An empty result makes get(0) throw, and the catch turns that into null. So null
            // means either no row or a query error.
            return list.get(0);
        }catch (Exception e){
            return null;
        }
    }

    public static void insert(String stationId,String lineId){
        LoacalCommonLine line = query(stationId,lineId);
        if (line == null) {
            line = new LoacalCommonLine();
            line.setLineId(lineId);
            line.setStationId(stationId);
            // Example: the first use of a pair stores num 1; the next call finds that row and
            // writes num 2.
            line.setNum(1);
            DbHelper.getCommonLineDao().insertOrReplace(line);
        }else {
            line.setNum(line.getNum()+1);
            DbHelper.getCommonLineDao().update(line);
        }
    }

    public static void delete(String stationId,String lineId){
        LoacalCommonLine line = query(stationId,lineId);
        if (line != null) {
            DbHelper.getCommonLineDao().deleteInTx(line);
        }
    }


}
