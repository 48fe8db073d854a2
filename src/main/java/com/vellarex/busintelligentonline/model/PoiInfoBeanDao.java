/*
 * Maps PoiInfoBean objects to the three-column POI_INFO_BEAN table through greenDAO's AbstractDao,
 * using the same hooks as the other DAOs: a nullable long key in _id and two nullable text
 * columns, cityCode and poiInfo. Property ordinals 0 to 2 give each column's cursor position
 * relative to the offset and, plus one, its statement parameter. After an insert, the new row id
 * is written back into the entity as its id.
 */
package com.vellarex.busintelligentonline.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vellarex.busintelligentonline.functional.amap.home.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "POI_INFO_BEAN".
*/
public class PoiInfoBeanDao extends AbstractDao<PoiInfoBean, Long> {

    /**
     * The same name appears literally in the SQL of createTable and dropTable, so all three must
     * change together.
     */
    public static final String TABLENAME = "POI_INFO_BEAN";

    /**
     * Properties of entity PoiInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only key property; its boxed Long type lets it stay null until the row is
         * inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CityCode = new Property(1, String.class, "cityCode", false, "cityCode");
        public final static Property PoiInfo = new Property(2, String.class, "poiInfo", false, "poiInfo");
    }


    public PoiInfoBeanDao(DaoConfig config) {
        super(config);
    }
    
    public PoiInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the ordinals, since the read methods use positions, not names;
        // every column here is nullable.
        db.execSQL("CREATE TABLE " + constraint + "\"POI_INFO_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"cityCode\" TEXT," + // 1: cityCode
                "\"poiInfo\" TEXT);"); // 2: poiInfo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POI_INFO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PoiInfoBean entity) {
        // Clearing makes skipped null fields become NULL instead of keeping the values left over
        // from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite assigns a new row id.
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
    protected final void bindValues(SQLiteStatement stmt, PoiInfoBean entity) {
        // Must bind exactly as the DatabaseStatement version does, for the raw Android statement
        // type.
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
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PoiInfoBean readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal; for example, with offset 0, poiInfo
        // comes from column 2.
        PoiInfoBean entity = new PoiInfoBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cityCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // poiInfo
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PoiInfoBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCityCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPoiInfo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PoiInfoBean entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so the row id from the insert is the key and is stored
        // back into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PoiInfoBean entity) {
        // A null entity gives a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(PoiInfoBean entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
