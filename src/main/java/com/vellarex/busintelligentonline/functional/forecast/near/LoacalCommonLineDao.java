/*
 * greenDAO data access object that maps LoacalCommonLine entities, an id with a station id, a line
 * id and an integer count, onto one SQLite table. createTable and dropTable manage the table
 * schema. The two bindValues overloads write an entity into a prepared insert or update statement,
 * one for greenDAO's DatabaseStatement wrapper and one for Android's SQLiteStatement. readKey and
 * both readEntity methods rebuild keys and entities from a cursor row. After an insert,
 * updateKeyAfterInsert copies the new row id back into the entity, so later updates and deletes
 * can find the row by key.
 */
package com.vellarex.busintelligentonline.functional.forecast.near;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vellarex.busintelligentonline.functional.amap.home.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LOACAL_COMMON_LINE".
*/
public class LoacalCommonLineDao extends AbstractDao<LoacalCommonLine, Long> {

    /**
     * Table name that createTable, dropTable and the column constants below all refer to.
     */
    public static final String TABLENAME = "LOACAL_COMMON_LINE";

    /**
     * Properties of entity LoacalCommonLine.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's 0-based ordinal. The readers add it to the
         * cursor offset and the binders add one to it for the 1-based SQL parameter, so the four
         * ordinals must match the CREATE TABLE column order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StationId = new Property(1, String.class, "stationId", false, "stationId");
        public final static Property LineId = new Property(2, String.class, "lineId", false, "lineId");
        /**
         * Mapped as a primitive int. The column is therefore NOT NULL, it is always bound, and it
         * is read with no null check.
         */
        public final static Property Num = new Property(3, int.class, "num", false, "num");
    }

    public LoacalCommonLineDao(DaoConfig config) {
        super(config);
    }
    
    public LoacalCommonLineDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, repeated calls leave an existing table and its rows untouched
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // `_id` is an INTEGER PRIMARY KEY. When the id is left unbound, SQLite fills it with the
        // new row id.
        db.execSQL("CREATE TABLE " + constraint + "\"LOACAL_COMMON_LINE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"stationId\" TEXT," + // 1: stationId
                "\"lineId\" TEXT," + // 2: lineId
                "\"num\" INTEGER NOT NULL );"); // 3: num
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOACAL_COMMON_LINE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LoacalCommonLine entity) {
        // Prepared statements are reused across entities. Without clearing, a null field would
        // keep the previous entity's bound value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so the insert gets an automatically assigned key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String stationId = entity.getStationId();
        if (stationId != null) {
            stmt.bindString(2, stationId);
        }
 
        String lineId = entity.getLineId();
        if (lineId != null) {
            stmt.bindString(3, lineId);
        }
        // num is always bound because it is a primitive and the column rejects NULL.
        stmt.bindLong(4, entity.getNum());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LoacalCommonLine entity) {
        // Same binding as the DatabaseStatement overload. Clearing keeps null fields from
        // inheriting the values of an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String stationId = entity.getStationId();
        if (stationId != null) {
            stmt.bindString(2, stationId);
        }
 
        String lineId = entity.getLineId();
        if (lineId != null) {
            stmt.bindString(3, lineId);
        }
        stmt.bindLong(4, entity.getNum());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of the entity's span. A NULL id reads back as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LoacalCommonLine readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order, with offset + 0 through offset + 3. Null
        // checks keep NULL text and ids as Java null instead of an empty string or 0.
        LoacalCommonLine entity = new LoacalCommonLine( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // stationId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lineId
            cursor.getInt(offset + 3) // num
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LoacalCommonLine entity, int offset) {
        // Refills an existing instance in place, using the same column mapping as the constructor
        // path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStationId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLineId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNum(cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(LoacalCommonLine entity, long rowId) {
        // Stores the generated row id so the entity now reports hasKey true and can be updated by
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LoacalCommonLine entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(LoacalCommonLine entity) {
        // Unlike getKey, this dereferences the entity, so the entity must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update rows by key as well as insert them.
        return true;
    }

}
