/*
 * Maps HistoryKeyword entities to the HISTORY_KEYWORD SQLite table for greenDAO. Static methods
 * create or drop the table. bindValues copies id, name and cityCode into statement parameters 1 to
 * 3, and readKey and readEntity read them back from cursor columns offset to offset+2. The order
 * in Properties, the CREATE statement, the bind indexes and the cursor offsets must all agree, so
 * changing one means changing all four. After an insert, greenDAO hands the new row id to
 * updateKeyAfterInsert, which writes it into the entity.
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

public class HistoryKeywordDao extends AbstractDao<HistoryKeyword, Long> {

    public static final String TABLENAME = "HISTORY_KEYWORD";

    /**
     * Properties of entity HistoryKeyword.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives an ordinal, a Java type, a field name, whether it is the primary
         * key, and a column name; ordinals 0 to 2 equal the cursor offsets and the bind index
         * minus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property CityCode = new Property(2, String.class, "cityCode", false, "cityCode");
    }


    public HistoryKeywordDao(DaoConfig config) {
        super(config);
    }

    public HistoryKeywordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY_KEYWORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"name\" TEXT," + // 1: name
                "\"cityCode\" TEXT);"); // 2: cityCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_KEYWORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HistoryKeyword entity) {
        // Statements are reused across entities, so the bindings are cleared first. A null field
        // then stays unbound and is written as NULL rather than keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound; because _id is an INTEGER PRIMARY KEY, SQLite then assigns
        // the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(3, cityCode);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HistoryKeyword entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(3, cityCode);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset+0; a SQL NULL becomes a null Long rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HistoryKeyword readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the same code works
        // when they are not the first columns.
        HistoryKeyword entity = new HistoryKeyword(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // cityCode
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HistoryKeyword entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCityCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(HistoryKeyword entity, long rowId) {
        // Storing the generated row id makes hasKey true, so later updates and deletes target that
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HistoryKeyword entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(HistoryKeyword entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
