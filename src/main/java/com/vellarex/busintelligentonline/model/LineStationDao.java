/*
 * Maps LineStation objects to rows of the LINE_STATION SQLite table through greenDAO's
 * AbstractDao, which calls the hooks below for every read and write. Properties gives each of the
 * 27 columns a 0-based ordinal. That ordinal is its position in the CREATE TABLE statement and in
 * the cursor reads, and, plus one, its 1-based statement parameter, so a column added or moved
 * must change in all of these together. Writes go from entity through bindValues into a statement.
 * Reads go from cursor through readEntity back into an entity, with readKey fetching the key
 * alone. After an insert, updateKeyAfterInsert copies SQLite's row id back into the entity.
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
 * DAO for table "LINE_STATION".
*/
public class LineStationDao extends AbstractDao<LineStation, Long> {

    /**
     * The same table name is also written literally inside the SQL of createTable and dropTable,
     * so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "LINE_STATION";

    /**
     * Properties of entity LineStation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; Id is
         * the only property flagged as key, and its boxed Long type lets it stay null until the
         * row is inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "userId");
        public final static Property LineId = new Property(2, String.class, "lineId", false, "lineId");
        public final static Property LineName = new Property(3, String.class, "lineName", false, "lineName");
        public final static Property StationName = new Property(4, String.class, "stationName", false, "stationName");
        public final static Property StationId = new Property(5, String.class, "stationId", false, "stationId");
        public final static Property FirstStationName = new Property(6, String.class, "firstStationName", false, "firstStationName");
        public final static Property LastStationName = new Property(7, String.class, "lastStationName", false, "lastStationName");
        public final static Property BusStatus = new Property(8, String.class, "busStatus", false, "busStatus");
        public final static Property FirstBusTime = new Property(9, String.class, "firstBusTime", false, "firstBusTime");
        public final static Property LastBusTime = new Property(10, String.class, "lastBusTime", false, "lastBusTime");
        public final static Property StartPrice = new Property(11, String.class, "startPrice", false, "startPrice");
        public final static Property HighestPrice = new Property(12, String.class, "highestPrice", false, "highestPrice");
        public final static Property LineType = new Property(13, String.class, "lineType", false, "lineType");
        public final static Property NextStationName = new Property(14, String.class, "nextStationName", false, "nextStationName");
        public final static Property LineStationId = new Property(15, String.class, "lineStationId", false, "lineStationId");
        /**
         * Seq uses primitive int, so the schema declares its column NOT NULL and both bind and
         * read skip null handling; switching to Integer would need all three changed.
         */
        public final static Property Seq = new Property(16, int.class, "seq", false, "seq");
        public final static Property DownFirstBusTime = new Property(17, String.class, "downFirstBusTime", false, "downFirstBusTime");
        public final static Property DownLastBusTime = new Property(18, String.class, "downLastBusTime", false, "downLastBusTime");
        public final static Property PreviousStationName = new Property(19, String.class, "previousStationName", false, "previousStationName");
        public final static Property PreviousStationId = new Property(20, String.class, "previousStationId", false, "previousStationId");
        /**
         * The four coordinates are primitive doubles, treated like seq: REAL NOT NULL columns,
         * always bound and always read without a null check.
         */
        public final static Property SourceLat = new Property(21, double.class, "sourceLat", false, "sourceLat");
        public final static Property SourceLng = new Property(22, double.class, "sourceLng", false, "sourceLng");
        public final static Property StationLat = new Property(23, double.class, "stationLat", false, "stationLat");
        public final static Property StationLng = new Property(24, double.class, "stationLng", false, "stationLng");
        public final static Property CollectionType = new Property(25, String.class, "collectionType", false, "collectionType");
        public final static Property CityCode = new Property(26, String.class, "cityCode", false, "cityCode");
    }


    /**
     * Builds the DAO from its DaoConfig alone, with no session attached.
     */
    public LineStationDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument form, but also attaches the DAO to the given DaoSession.
     */
    public LineStationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement is a plain CREATE TABLE, which SQLite rejects if
        // the table already exists; with true it becomes CREATE TABLE IF NOT EXISTS "LINE_STATION"
        // (...), which is a no-op on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, because readEntity reads columns
        // by position, not by name; the columns marked NOT NULL are exactly the primitive-typed
        // properties.
        db.execSQL("CREATE TABLE " + constraint + "\"LINE_STATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"userId\" TEXT," + // 1: userId
                "\"lineId\" TEXT," + // 2: lineId
                "\"lineName\" TEXT," + // 3: lineName
                "\"stationName\" TEXT," + // 4: stationName
                "\"stationId\" TEXT," + // 5: stationId
                "\"firstStationName\" TEXT," + // 6: firstStationName
                "\"lastStationName\" TEXT," + // 7: lastStationName
                "\"busStatus\" TEXT," + // 8: busStatus
                "\"firstBusTime\" TEXT," + // 9: firstBusTime
                "\"lastBusTime\" TEXT," + // 10: lastBusTime
                "\"startPrice\" TEXT," + // 11: startPrice
                "\"highestPrice\" TEXT," + // 12: highestPrice
                "\"lineType\" TEXT," + // 13: lineType
                "\"nextStationName\" TEXT," + // 14: nextStationName
                "\"lineStationId\" TEXT," + // 15: lineStationId
                "\"seq\" INTEGER NOT NULL ," + // 16: seq
                "\"downFirstBusTime\" TEXT," + // 17: downFirstBusTime
                "\"downLastBusTime\" TEXT," + // 18: downLastBusTime
                "\"previousStationName\" TEXT," + // 19: previousStationName
                "\"previousStationId\" TEXT," + // 20: previousStationId
                "\"sourceLat\" REAL NOT NULL ," + // 21: sourceLat
                "\"sourceLng\" REAL NOT NULL ," + // 22: sourceLng
                "\"stationLat\" REAL NOT NULL ," + // 23: stationLat
                "\"stationLng\" REAL NOT NULL ," + // 24: stationLng
                "\"collectionType\" TEXT," + // 25: collectionType
                "\"cityCode\" TEXT);"); // 26: cityCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For ifExists true this yields DROP TABLE IF EXISTS "LINE_STATION"; for false SQLite
        // raises an error when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LINE_STATION\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity; each parameter position is the property
     * ordinal plus one, because SQL parameters count from 1 while ordinals count from 0.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LineStation entity) {
        // Null fields below are skipped rather than bound, so clearing first is what makes them
        // NULL; without it a reused statement would keep the last entity's value, e.g. a lineName
        // of "A" from the previous row would be written again for an entity whose lineName is
        // null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, and SQLite then picks a fresh row id for the
        // INTEGER PRIMARY KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String lineId = entity.getLineId();
        if (lineId != null) {
            stmt.bindString(3, lineId);
        }
 
        String lineName = entity.getLineName();
        if (lineName != null) {
            stmt.bindString(4, lineName);
        }
 
        String stationName = entity.getStationName();
        if (stationName != null) {
            stmt.bindString(5, stationName);
        }
 
        String stationId = entity.getStationId();
        if (stationId != null) {
            stmt.bindString(6, stationId);
        }
 
        String firstStationName = entity.getFirstStationName();
        if (firstStationName != null) {
            stmt.bindString(7, firstStationName);
        }
 
        String lastStationName = entity.getLastStationName();
        if (lastStationName != null) {
            stmt.bindString(8, lastStationName);
        }
 
        String busStatus = entity.getBusStatus();
        if (busStatus != null) {
            stmt.bindString(9, busStatus);
        }
 
        String firstBusTime = entity.getFirstBusTime();
        if (firstBusTime != null) {
            stmt.bindString(10, firstBusTime);
        }
 
        String lastBusTime = entity.getLastBusTime();
        if (lastBusTime != null) {
            stmt.bindString(11, lastBusTime);
        }
 
        String startPrice = entity.getStartPrice();
        if (startPrice != null) {
            stmt.bindString(12, startPrice);
        }
 
        String highestPrice = entity.getHighestPrice();
        if (highestPrice != null) {
            stmt.bindString(13, highestPrice);
        }
 
        String lineType = entity.getLineType();
        if (lineType != null) {
            stmt.bindString(14, lineType);
        }
 
        String nextStationName = entity.getNextStationName();
        if (nextStationName != null) {
            stmt.bindString(15, nextStationName);
        }
 
        String lineStationId = entity.getLineStationId();
        if (lineStationId != null) {
            stmt.bindString(16, lineStationId);
        }
        // Seq is primitive, so it is always bound; its ordinal 16 becomes parameter 17, e.g. seq 3
        // is written as 3 into the seq column.
        stmt.bindLong(17, entity.getSeq());
 
        String downFirstBusTime = entity.getDownFirstBusTime();
        if (downFirstBusTime != null) {
            stmt.bindString(18, downFirstBusTime);
        }
 
        String downLastBusTime = entity.getDownLastBusTime();
        if (downLastBusTime != null) {
            stmt.bindString(19, downLastBusTime);
        }
 
        String previousStationName = entity.getPreviousStationName();
        if (previousStationName != null) {
            stmt.bindString(20, previousStationName);
        }
 
        String previousStationId = entity.getPreviousStationId();
        if (previousStationId != null) {
            stmt.bindString(21, previousStationId);
        }
        // The coordinates are bound unconditionally at parameters 22 to 25, matching their
        // ordinals 21 to 24.
        stmt.bindDouble(22, entity.getSourceLat());
        stmt.bindDouble(23, entity.getSourceLng());
        stmt.bindDouble(24, entity.getStationLat());
        stmt.bindDouble(25, entity.getStationLng());
 
        String collectionType = entity.getCollectionType();
        if (collectionType != null) {
            stmt.bindString(26, collectionType);
        }
 
        // CityCode is the last column, ordinal 26, so parameter 27 is the highest position this
        // method ever binds.
        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(27, cityCode);
        }
    }

    /**
     * Same binding as the DatabaseStatement version, for a raw Android SQLiteStatement; the two
     * methods must stay identical field by field, or rows would differ depending on which
     * statement type writes them.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LineStation entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
 
        String lineId = entity.getLineId();
        if (lineId != null) {
            stmt.bindString(3, lineId);
        }
 
        String lineName = entity.getLineName();
        if (lineName != null) {
            stmt.bindString(4, lineName);
        }
 
        String stationName = entity.getStationName();
        if (stationName != null) {
            stmt.bindString(5, stationName);
        }
 
        String stationId = entity.getStationId();
        if (stationId != null) {
            stmt.bindString(6, stationId);
        }
 
        String firstStationName = entity.getFirstStationName();
        if (firstStationName != null) {
            stmt.bindString(7, firstStationName);
        }
 
        String lastStationName = entity.getLastStationName();
        if (lastStationName != null) {
            stmt.bindString(8, lastStationName);
        }
 
        String busStatus = entity.getBusStatus();
        if (busStatus != null) {
            stmt.bindString(9, busStatus);
        }
 
        String firstBusTime = entity.getFirstBusTime();
        if (firstBusTime != null) {
            stmt.bindString(10, firstBusTime);
        }
 
        String lastBusTime = entity.getLastBusTime();
        if (lastBusTime != null) {
            stmt.bindString(11, lastBusTime);
        }
 
        String startPrice = entity.getStartPrice();
        if (startPrice != null) {
            stmt.bindString(12, startPrice);
        }
 
        String highestPrice = entity.getHighestPrice();
        if (highestPrice != null) {
            stmt.bindString(13, highestPrice);
        }
 
        String lineType = entity.getLineType();
        if (lineType != null) {
            stmt.bindString(14, lineType);
        }
 
        String nextStationName = entity.getNextStationName();
        if (nextStationName != null) {
            stmt.bindString(15, nextStationName);
        }
 
        String lineStationId = entity.getLineStationId();
        if (lineStationId != null) {
            stmt.bindString(16, lineStationId);
        }
        stmt.bindLong(17, entity.getSeq());
 
        String downFirstBusTime = entity.getDownFirstBusTime();
        if (downFirstBusTime != null) {
            stmt.bindString(18, downFirstBusTime);
        }
 
        String downLastBusTime = entity.getDownLastBusTime();
        if (downLastBusTime != null) {
            stmt.bindString(19, downLastBusTime);
        }
 
        String previousStationName = entity.getPreviousStationName();
        if (previousStationName != null) {
            stmt.bindString(20, previousStationName);
        }
 
        String previousStationId = entity.getPreviousStationId();
        if (previousStationId != null) {
            stmt.bindString(21, previousStationId);
        }
        stmt.bindDouble(22, entity.getSourceLat());
        stmt.bindDouble(23, entity.getSourceLng());
        stmt.bindDouble(24, entity.getStationLat());
        stmt.bindDouble(25, entity.getStationLng());
 
        String collectionType = entity.getCollectionType();
        if (collectionType != null) {
            stmt.bindString(26, collectionType);
        }
 
        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(27, cityCode);
        }
    }

    /**
     * Reads only the key column at the entity's offset and turns SQL NULL into a null Long.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LineStation readEntity(Cursor cursor, int offset) {
        // Offset is where this entity's columns start in the cursor row: 0 for a plain query on
        // this table, larger when other columns come first. For example, with offset 5, seq is
        // read from column 21 and cityCode from column 31.
        LineStation entity = new LineStation(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lineId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lineName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // stationName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // stationId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // firstStationName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lastStationName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // busStatus
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // firstBusTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // lastBusTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // startPrice
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // highestPrice
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // lineType
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // nextStationName
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // lineStationId
            cursor.getInt(offset + 16), // seq
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // downFirstBusTime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // downLastBusTime
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // previousStationName
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // previousStationId
            cursor.getDouble(offset + 21), // sourceLat
            cursor.getDouble(offset + 22), // sourceLng
            cursor.getDouble(offset + 23), // stationLat
            cursor.getDouble(offset + 24), // stationLng
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // collectionType
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26) // cityCode
        );
        // The new instance is filled entirely from the cursor; nullable columns come back as null,
        // and NOT NULL columns are read directly as primitives.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LineStation entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same ordinals as the
        // constructor path, so an object already held elsewhere sees the stored values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLineId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLineName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStationName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStationId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFirstStationName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLastStationName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBusStatus(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFirstBusTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLastBusTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStartPrice(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setHighestPrice(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLineType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setNextStationName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLineStationId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // Seq is NOT NULL in the schema, so it is read without an isNull check.
        entity.setSeq(cursor.getInt(offset + 16));
        entity.setDownFirstBusTime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setDownLastBusTime(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPreviousStationName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setPreviousStationId(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        // The four coordinate columns are NOT NULL as well and are read straight into the
        // primitive setters.
        entity.setSourceLat(cursor.getDouble(offset + 21));
        entity.setSourceLng(cursor.getDouble(offset + 22));
        entity.setStationLat(cursor.getDouble(offset + 23));
        entity.setStationLng(cursor.getDouble(offset + 24));
        entity.setCollectionType(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setCityCode(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(LineStation entity, long rowId) {
        // Because _id is declared INTEGER PRIMARY KEY, it is SQLite's row id, so the id returned
        // by the insert is the entity's key; storing it lets later updates and deletes locate the
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LineStation entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(LineStation entity) {
        // A non-null id means the entity already carries a key, either assigned by an insert or
        // set by the caller.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class write cursor values into an existing instance, which
        // is what the readEntity overload with an entity parameter does.
        return true;
    }
    
}
