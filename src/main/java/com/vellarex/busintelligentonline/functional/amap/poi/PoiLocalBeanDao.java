/*
 * greenDAO data-access class that stores PoiLocalBean rows in the POI_LOCAL_BEAN table, with a
 * Long key in "_id" and two text columns, cityCode and poiInfo. createTable and dropTable manage
 * the schema, the bindValues overloads copy an entity into an insert or update statement, and the
 * readEntity and readKey methods rebuild entities from a cursor. After an insert,
 * updateKeyAfterInsert writes the generated row id back into the entity. Column order is fixed by
 * Properties, the CREATE statement, the 1-based bind positions and the 0-based cursor offsets, so
 * all four must change together.
 */
package com.vellarex.busintelligentonline.functional.amap.poi;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vellarex.busintelligentonline.functional.amap.home.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PoiLocalBeanDao extends AbstractDao<PoiLocalBean, Long> {

    public static final String TABLENAME = "POI_LOCAL_BEAN";

    /**
     * Properties of entity PoiLocalBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal of each Property matches its column position; only Id is flagged as the
         * primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CityCode = new Property(1, String.class, "cityCode", false, "cityCode");
        public final static Property PoiInfo = new Property(2, String.class, "poiInfo", false, "poiInfo");
    }


    public PoiLocalBeanDao(DaoConfig config) {
        super(config);
    }
    
    public PoiLocalBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is declared INTEGER PRIMARY KEY, so SQLite assigns the row id when no id is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"POI_LOCAL_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"cityCode\" TEXT," + // 1: cityCode
                "\"poiInfo\" TEXT);"); // 2: poiInfo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POI_LOCAL_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PoiLocalBean entity) {
        // Clears values left from the previous entity, because the statement is reused and any
        // field skipped below must end up NULL rather than stale.
        stmt.clearBindings();
 
        // A null id is left unbound, so the insert gets a new row id; for example an entity with
        // id null, cityCode "A" and poiInfo null binds only position 2.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(2, cityCode);
        }
 
        String poiInfo = entity.getPoiInfo();
        if (poiInfo != null) {
            stmt.bindString(3, poiInfo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PoiLocalBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(2, cityCode);
        }
 
        String poiInfo = entity.getPoiInfo();
        if (poiInfo != null) {
            stmt.bindString(3, poiInfo);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is column
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PoiLocalBean readEntity(Cursor cursor, int offset) {
        // Reads each column in table order, mapping SQL NULL to a null field instead of 0 or an
        // empty string.
        PoiLocalBean entity = new PoiLocalBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cityCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // poiInfo
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PoiLocalBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCityCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPoiInfo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PoiLocalBean entity, long rowId) {
        // Stores the id SQLite assigned so later updates and deletes of this object target the
        // same row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PoiLocalBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PoiLocalBean entity) {
        // Unlike getKey, this assumes a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls to rewrite existing rows by key.
        return true;
    }
    
}
