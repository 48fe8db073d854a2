/*
 * Maps RoutePlanLocalBean to the ROUTE_PLAN_LOCAL_BEAN SQLite table for greenDAO's AbstractDao,
 * keyed by a Long in the _id column. createTable and dropTable manage the schema. The two
 * bindValues overloads write an entity into a prepared statement, and readKey and the readEntity
 * methods build or refill an entity from a cursor row. Column positions are shared by the
 * Properties ordinals, the CREATE TABLE column order, the 1-based bind indexes (ordinal + 1) and
 * the cursor offsets (offset + ordinal). Adding or reordering a field means changing every one of
 * these places together.
 */
package com.vellarex.busintelligentonline.functional.amap.home;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ROUTE_PLAN_LOCAL_BEAN".
*/
public class RoutePlanLocalBeanDao extends AbstractDao<RoutePlanLocalBean, Long> {

    public static final String TABLENAME = "ROUTE_PLAN_LOCAL_BEAN";

    /**
     * Properties of entity RoutePlanLocalBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; Id is
         * the only primary key and maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CityCode = new Property(1, String.class, "cityCode", false, "cityCode");
        public final static Property StartPoi = new Property(2, String.class, "startPoi", false, "startPoi");
        public final static Property EndPoi = new Property(3, String.class, "endPoi", false, "endPoi");
    }


    public RoutePlanLocalBeanDao(DaoConfig config) {
        super(config);
    }
    
    public RoutePlanLocalBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS ...", so a
        // repeated call does not fail on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an INTEGER PRIMARY KEY, which SQLite uses as the rowid, so inserting with no id
        // lets the database choose one.
        db.execSQL("CREATE TABLE " + constraint + "\"ROUTE_PLAN_LOCAL_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"cityCode\" TEXT," + // 1: cityCode
                "\"startPoi\" TEXT," + // 2: startPoi
                "\"endPoi\" TEXT);"); // 3: endPoi
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROUTE_PLAN_LOCAL_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RoutePlanLocalBean entity) {
        // Clearing first means a field that is null on this entity stays SQL NULL instead of
        // keeping a value bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based: id at 1, cityCode at 2, startPoi at 3 and endPoi at 4.
            stmt.bindLong(1, id);
        }
 
        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(2, cityCode);
        }
 
        String startPoi = entity.getStartPoi();
        if (startPoi != null) {
            stmt.bindString(3, startPoi);
        }
 
        String endPoi = entity.getEndPoi();
        if (endPoi != null) {
            stmt.bindString(4, endPoi);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RoutePlanLocalBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(2, cityCode);
        }
 
        String startPoi = entity.getStartPoi();
        if (startPoi != null) {
            stmt.bindString(3, startPoi);
        }
 
        String endPoi = entity.getEndPoi();
        if (endPoi != null) {
            stmt.bindString(4, endPoi);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row; for example, offset 0 reads _id
        // from column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RoutePlanLocalBean readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL column becomes null instead of
        // whatever getLong or getString would return for it.
        RoutePlanLocalBean entity = new RoutePlanLocalBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cityCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // startPoi
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // endPoi
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RoutePlanLocalBean entity, int offset) {
        // Refills an existing entity in place, using the same column order as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCityCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStartPoi(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEndPoi(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(RoutePlanLocalBean entity, long rowId) {
        // Copies the new SQLite rowid into the entity; because _id is the INTEGER PRIMARY KEY, the
        // rowid is the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RoutePlanLocalBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(RoutePlanLocalBean entity) {
        // Unlike getKey, this dereferences entity without a null check.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO update operations on this entity type.
        return true;
    }
    
}
