/*
 * Keeps a user's collected line stations, keyed by city code and user id, through DbHelper's
 * LineStation DAO. query finds the row matching city, user, line id, line type and seq. delete,
 * update and isExits all build on query. isExits takes the user id from UserLoginCache's token and
 * reports false when nobody is logged in. Failures are swallowed and surface as empty lists, null
 * or false.
 */
package com.vellarex.busintelligentonline.dao;

import android.database.sqlite.SQLiteException;

import com.vellarex.busintelligentonline.model.LineStation;
import com.vellarex.busintelligentonline.model.LineStationDao;
import com.vellarex.ibd.base.model.cache.UserLoginCache;

import java.util.ArrayList;
import java.util.List;

public class LineStationDaoUtils {


    public static void checkTable(){
        try{
            // probe query; creates the table if it is missing
            List<LineStation> list = DbHelper.getLineStationDao()
                    .queryBuilder()
                    .where(LineStationDao.Properties.CityCode.eq("284"),
                            LineStationDao.Properties.UserId.eq("1")
                            ).build().list();
        }catch (SQLiteException e){
            if (e.getMessage().contains("no such table")){
                try{
                    LineStationDao.createTable(DbHelper.getDaoSession().getDatabase(),false);
                }catch (Exception e2){}
            }
        }
    }

    public static List<LineStation> getCollectionStations(String cityCode,String userId){
        List<LineStation> list;
        try {
        list = DbHelper.getLineStationDao().queryBuilder().where(LineStationDao.Properties.CityCode.eq(cityCode),
                LineStationDao.Properties.UserId.eq(userId)).build().list();
        }catch (Exception e){
            list = new ArrayList<>();
        }
        return list;
    }



    public static boolean insert(LineStation bean){
        long count = -1;
        try {
            // insertOrReplace returns the row id. count stays -1 only when the call throws, so the
            // result tells whether the write went through.
            count = DbHelper.getLineStationDao().insertOrReplace(bean);
        }catch (Exception e){

        }
        return count>-1;
    }

    public static boolean isExits(LineStation bean){
        LineStation lineStation = null;
        if (UserLoginCache.isIsLogin()) {
            // Side effect: the caller's bean has its user id overwritten with the login token.
            // Later query, update or delete calls on the same bean then use that token.
            bean.setUserId(UserLoginCache.getToken());
            lineStation = query(bean);
        }
        return lineStation!=null;
    }

    public static LineStation query(LineStation bean){
        List<LineStation> list = null;
        try {
            // All five fields must match. When several rows match, the first one returned is used.
            list = DbHelper.getLineStationDao().queryBuilder().where(LineStationDao.Properties.CityCode.eq(bean.getCityCode()),
                    LineStationDao.Properties.UserId.eq(bean.getUserId()),
                    LineStationDao.Properties.LineId.eq(bean.getLineId()),
                    LineStationDao.Properties.LineType.eq(bean.getLineType()),
                    LineStationDao.Properties.Seq.eq(bean.getSeq())).build().list();
        }catch (Exception e){

        }
        if (list!=null && !list.isEmpty()){
            return list.get(0);
        }
        return null;
    }

    public static boolean delete(LineStation bean){
        LineStation data = null;
        try {
            data = query(bean);
            // The delete call runs even when no row matched. The return value reflects only
            // whether query found a row.
            DbHelper.getLineStationDao().delete(data);
        }catch (Exception e){

        }
        return data!=null;
    }

    public static boolean update(LineStation bean){
        LineStation data = null;
        try {
            data = query(bean);
            if (data != null) {
                // Copying the stored id makes the update target the existing row. With no match,
                // the bean's own id is used as is and the result is false.
                bean.setId(data.getId());
            }
            DbHelper.getLineStationDao().update(bean);
        }catch (Exception e){}
        return data!=null;
    }

    public static void insertAllNew(ArrayList<LineStation> list){
        try {
            // Writes the whole list in one transaction; rows whose key already exists are
            // replaced.
            DbHelper.getLineStationDao().insertOrReplaceInTx(list);
        }catch (Exception e){

        }
    }
}
