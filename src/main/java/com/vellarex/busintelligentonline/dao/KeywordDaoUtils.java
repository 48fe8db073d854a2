/*
 * Caches keyword rows that carry line names, grouped per city map code, and answers lookups on
 * them. upDataKeyWords replaces a city's whole set. getKeyWords does a substring match on line
 * name, and isExitsLine checks an exact name. All methods swallow exceptions and fall back to an
 * empty list, false, or a no-op.
 */
package com.vellarex.busintelligentonline.dao;

import android.database.sqlite.SQLiteException;

import com.vellarex.busintelligentonline.functional.other.about.Keyword;
import com.vellarex.busintelligentonline.functional.other.about.KeywordDao;

import java.util.ArrayList;
import java.util.List;

public class KeywordDaoUtils {

    public static void checkTable(){
        try{
            // probe query; creates the table if it is missing
            List<Keyword> list = DbHelper.getKeywordDao().queryBuilder()
                    .where(KeywordDao.Properties.CityMapCode.eq("284")).build().list();
        }catch (SQLiteException e){
            if (e.getMessage().contains("no such table")){
                try{
                    KeywordDao.createTable(DbHelper.getDaoSession().getDatabase(),false);
                }catch (Exception e2){}
            }
        }
    }

    public static void upDataKeyWords(List<Keyword> list, String cityMapCode){
        try {
            List<Keyword> old = DbHelper.getKeywordDao().queryBuilder().where(KeywordDao.Properties.CityMapCode.eq(cityMapCode))
                    .build().list();
            // The delete and the insert are separate transactions: stale rows go first, so a
            // failure during the insert leaves the city with no rows.
            DbHelper.getKeywordDao().deleteInTx(old);
            // Stored under the code they are deleted and looked up by (the caller's city code).
            for (Keyword k : list) k.setCityMapCode(cityMapCode);
            DbHelper.getKeywordDao().insertOrReplaceInTx(list);
        }catch (Exception e){

        }
    }

    public static List<Keyword> getKeyWords(String keyword, String cityMapCode){
        List<Keyword> list ;
        try {
            // The keyword is wrapped in % on both sides for a LIKE contains-match. For example,
            // "12" matches line names "12", "112" and "120". A % or _ inside the keyword also acts
            // as a wildcard.
            list = DbHelper.getKeywordDao().queryBuilder().where(KeywordDao.Properties.CityMapCode.eq(cityMapCode),KeywordDao.Properties.LineName.like("%"+keyword+"%"))
                    .build().list();
        }catch (Exception e){
            list = new ArrayList<>();
        }
        return list;
    }

    public static boolean isExitsLine(String lineName,String cityMapCode){
        try {
            // A city with no cached rows returns true without checking the name, so it accepts any
            // line. An exception returns false.
            if (!isEmpty(cityMapCode)){
                List<Keyword> list = DbHelper.getKeywordDao().queryBuilder().where(KeywordDao.Properties.CityMapCode.eq(cityMapCode),KeywordDao.Properties.LineName.eq(lineName))
                        .build().list();
                return list!=null && !list.isEmpty();
            }
            return true;
        }catch (Exception e){
            return false;
        }
    }

    public static boolean isEmpty(String cityMapCode){
        try {
            List<Keyword> list = DbHelper.getKeywordDao().queryBuilder().where(KeywordDao.Properties.CityMapCode.eq(cityMapCode))
                    .build().list();
            // Reports true only for a city with no rows. If the query throws, the result is false,
            // so an error looks like a non-empty city.
            return list==null || list.isEmpty();
        }catch (Exception e){
            return false;
        }
    }

}
