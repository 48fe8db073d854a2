/*
 * Maps Keyword entities to a six-column SQLite table named KEYWORD through greenDAO. It creates
 * and drops the table, binds entity fields to statements and rebuilds entities from cursor rows.
 * Column order is the one contract shared by createTable, both bindValues methods, both readEntity
 * methods and Properties, so adding or moving a field means changing all of them together. The _id
 * column is the key and is filled from SQLite's row id after an insert.
 */
package com.vellarex.busintelligentonline.functional.other.about;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vellarex.busintelligentonline.functional.amap.home.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class KeywordDao extends AbstractDao<Keyword, Long> {

    public static final String TABLENAME = "KEYWORD";

    public KeywordDao(DaoConfig config) {
        super(config);
    }

    public KeywordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }


    /**
     * With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on an
     * existing table does nothing instead of failing. Because _id is INTEGER PRIMARY KEY, it is
     * the table's row id.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"KEYWORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"lineId\" TEXT," + // 1: lineId
                "\"lineName\" TEXT," + // 2: lineName
                "\"cityMapCode\" TEXT," + // 3: cityMapCode
                "\"cityId\" TEXT," + // 4: cityId
                "\"cityName\" TEXT);"); // 5: cityName
    }


    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KEYWORD\"";
        db.execSQL(sql);
    }

    /**
     * Binding indices are 1-based and follow the CREATE TABLE column order, so id is 1 and
     * cityName is 6. clearBindings runs first because the statement is reused. A null field is not
     * bound and goes in as NULL, and a null id lets SQLite assign the next row id.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Keyword entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String lineId = entity.getLineId();
        if (lineId != null) {
            stmt.bindString(2, lineId);
        }

        String lineName = entity.getLineName();
        if (lineName != null) {
            stmt.bindString(3, lineName);
        }

        String cityMapCode = entity.getCityMapCode();
        if (cityMapCode != null) {
            stmt.bindString(4, cityMapCode);
        }

        String cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindString(5, cityId);
        }

        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(6, cityName);
        }
    }

    /**
     * Same binding as the DatabaseStatement version, for the raw Android statement type; the two
     * bodies must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Keyword entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String lineId = entity.getLineId();
        if (lineId != null) {
            stmt.bindString(2, lineId);
        }

        String lineName = entity.getLineName();
        if (lineName != null) {
            stmt.bindString(3, lineName);
        }

        String cityMapCode = entity.getCityMapCode();
        if (cityMapCode != null) {
            stmt.bindString(4, cityMapCode);
        }

        String cityId = entity.getCityId();
        if (cityId != null) {
            stmt.bindString(5, cityId);
        }

        String cityName = entity.getCityName();
        if (cityName != null) {
            stmt.bindString(6, cityName);
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Column offset+0 is _id; the offset lets the key be read when the entity's columns do not
     * start at the cursor's first column.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Cursor columns are read at offset+0 through offset+5 in table order, and each SQL NULL
     * becomes a Java null; with offset 3, for instance, lineName is read from column 5.
     */
    @Override
    public Keyword readEntity(Cursor cursor, int offset) {
        Keyword entity = new Keyword( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lineId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lineName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cityMapCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cityId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // cityName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Keyword entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLineId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLineName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCityMapCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCityId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCityName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /**
     * The row id returned by the insert is the _id value, so it is written back to the entity and
     * returned as its key.
     */
    @Override
    protected final Long updateKeyAfterInsert(Keyword entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Keyword entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences entity directly, so the caller must pass a non-null entity.
     */
    @Override
    public boolean hasKey(Keyword entity) {
        return entity.getId() != null;
    }

    /**
     * Properties of entity Keyword.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal matches the column position used above; the boolean true marks Id as the
         * primary key mapped to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LineId = new Property(1, String.class, "lineId", false, "lineId");
        public final static Property LineName = new Property(2, String.class, "lineName", false, "lineName");
        public final static Property CityMapCode = new Property(3, String.class, "cityMapCode", false, "cityMapCode");
        public final static Property CityId = new Property(4, String.class, "cityId", false, "cityId");
        public final static Property CityName = new Property(5, String.class, "cityName", false, "cityName");
    }

}
