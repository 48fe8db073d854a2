/*
 * greenDAO schema master for eight entity tables at schema version 1. The constructor registers
 * each DAO class so newSession can build a DaoSession from the shared config map, and
 * createAllTables and dropAllTables run each DAO's table statements in the same fixed order.
 * OpenHelper creates all tables when a database file is first made, while DevOpenHelper, on any
 * version change, drops every table and recreates it, losing the stored rows. newDevSession opens
 * a writable database through DevOpenHelper and returns a session with session-wide identity
 * scope.
 */
package com.vellarex.busintelligentonline.functional.amap.home;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.vellarex.busintelligentonline.functional.amap.poi.PoiLocalBeanDao;
import com.vellarex.busintelligentonline.functional.forecast.near.LoacalCommonLineDao;
import com.vellarex.busintelligentonline.functional.other.about.KeywordDao;
import com.vellarex.busintelligentonline.functional.other.notice.NoticeBeanDao;
import com.vellarex.busintelligentonline.model.HistoryKeywordDao;
import com.vellarex.busintelligentonline.model.LineStationDao;
import com.vellarex.busintelligentonline.model.PoiInfoBeanDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the base master and to DatabaseOpenHelper; raising it makes the helper call
     * onUpgrade on existing databases, which in DevOpenHelper wipes all tables.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false each create fails if that table is already present.
        RoutePlanLocalBeanDao.createTable(db, ifNotExists);
        PoiLocalBeanDao.createTable(db, ifNotExists);
        LoacalCommonLineDao.createTable(db, ifNotExists);
        KeywordDao.createTable(db, ifNotExists);
        NoticeBeanDao.createTable(db, ifNotExists);
        HistoryKeywordDao.createTable(db, ifNotExists);
        LineStationDao.createTable(db, ifNotExists);
        PoiInfoBeanDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true the drop passes over tables that are absent.
        RoutePlanLocalBeanDao.dropTable(db, ifExists);
        PoiLocalBeanDao.dropTable(db, ifExists);
        LoacalCommonLineDao.dropTable(db, ifExists);
        KeywordDao.dropTable(db, ifExists);
        NoticeBeanDao.dropTable(db, ifExists);
        HistoryKeywordDao.dropTable(db, ifExists);
        LineStationDao.dropTable(db, ifExists);
        PoiInfoBeanDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * Wraps a plain Android SQLiteDatabase in greenDAO's Database interface, then defers to the
     * other constructor.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // DaoSession looks up each of these classes in daoConfigMap, so a DAO left out here makes
        // session creation throw.
        registerDaoClass(RoutePlanLocalBeanDao.class);
        registerDaoClass(PoiLocalBeanDao.class);
        registerDaoClass(LoacalCommonLineDao.class);
        registerDaoClass(KeywordDao.class);
        registerDaoClass(NoticeBeanDao.class);
        registerDaoClass(HistoryKeywordDao.class);
        registerDaoClass(LineStationDao.class);
        registerDaoClass(PoiInfoBeanDao.class);
    }
    
    public DaoSession newSession() {
        // Session scope caches loaded entities by key, so repeated loads return the same object
        // until the session is cleared.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link OpenHelper#onCreate(Database)} - 
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only for a new database, where no table
            // exists yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drop, then recreate; every stored row is lost on any version change, whatever the
            // old and new numbers are.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
