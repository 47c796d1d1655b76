/*
 * greenDAO access object that stores LogHeader entities in the APP_ERR_LOG SQLite table.
 * Properties, createTable, bindValues and both readEntity methods depend on one column order, id
 * through exdata at positions 0 to 6, so a column change must be made in all of them. Field names
 * differ from column names: name maps to BASE_INFO, content to KEY, type to LEVEL, startTime to
 * BEGIN, endTime to END and extra to EXDATA. The query helpers return null when the query throws.
 */
package org.veltarel.finance.util.loggather;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import org.ellalix.log.bean.LogHeader;

/**
 * DAO for table "APP_ERR_LOG".
 */
public class AppErrLogDao extends AbstractDao<LogHeader, Long> {

    public static final String TABLENAME = "APP_ERR_LOG";

    /**
     * Properties of entity LogHeader.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name.
         * The ordinal must equal the column's position in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Base_info = new Property(1, String.class, "base_info", false, "BASE_INFO");
        public final static Property Key = new Property(2, String.class, "key", false, "KEY");
        public final static Property Level = new Property(3, Integer.class, "level", false, "LEVEL");
        public final static Property Begin = new Property(4, Long.class, "begin", false, "BEGIN");
        public final static Property End = new Property(5, Long.class, "end", false, "END");
        public final static Property Exdata = new Property(6, String.class, "exdata", false, "EXDATA");
    }

    ;


    public AppErrLogDao(DaoConfig config) {
        super(config);
    }

    public AppErrLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is an INTEGER PRIMARY KEY and so aliases SQLite's rowid. Inserting with no id lets
        // SQLite assign one.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_ERR_LOG\" (" +//
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BASE_INFO\" TEXT," + // 1: base_info
                "\"KEY\" TEXT," + // 2: key
                "\"LEVEL\" INTEGER," + // 3: level
                "\"BEGIN\" INTEGER," + // 4: begin
                "\"END\" INTEGER," + // 5: end
                "\"EXDATA\" TEXT);"); // 6: exdata
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_ERR_LOG\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, LogHeader entity) {
        // Null fields are not bound. Clearing first makes them NULL instead of leaving the
        // previous entity's value on a reused statement.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            // Statement parameters are 1-based, so the column at position n binds at index n+1.
            stmt.bindLong(1, id);
        }

        String base_info = entity.name;
        if (base_info != null) {
            stmt.bindString(2, base_info);
        }

        String key = entity.content;
        if (key != null) {
            stmt.bindString(3, key);
        }

        Integer level = entity.type;
        if (level != null) {
            stmt.bindLong(4, level);
        }

        Long begin = entity.startTime;
        if (begin != null) {
            stmt.bindLong(5, begin);
        }

        Long end = entity.endTime;
        if (end != null) {
            stmt.bindLong(6, end);
        }

        String exdata = entity.extra;
        if (exdata != null) {
            stmt.bindString(7, exdata);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; offset+0 is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public LogHeader readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, because getLong or getInt on a NULL column
        // would not give null.
        LogHeader entity = new LogHeader( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // base_info
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // key
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // level
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // begin
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // end
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // exdata
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, LogHeader entity, int offset) {
        // Refills an existing entity in place, using the same mapping as the constructor form
        // above.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.name = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.content = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.type = cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3);
        entity.startTime = cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
        entity.endTime = cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
        entity.extra = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(LogHeader entity, long rowId) {
        // greenDAO calls this after an insert so the entity carries its new rowid. For example, a
        // LogHeader inserted with a null id into an empty table gets id 1.
        entity.id = rowId;
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(LogHeader entity) {
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * 加载系统日志
     *
     * @return
     */
    public List<LogHeader> queryAppErrLogs() {
        try {
            // forCurrentThread gives the query instance for the calling thread. On any exception
            // the trace is printed and null is returned, so callers must handle null as well as an
            // empty list.
            return queryBuilder().build().forCurrentThread().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<LogHeader> queryAppErrByLevel(int level) {
        try {
            return queryBuilder().where(Properties.Level.eq(level)).build().forCurrentThread().list();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<LogHeader> queryAppErrByLevel(int level, int limits) {
        try {
            // Returns at most limits rows of the given level, lowest id first. For example, level
            // 2 with limits 50 reads the 50 oldest level-2 rows.
            return queryBuilder().where(Properties.Level.eq(level)).orderAsc(Properties.Id)
                    .limit(limits).build().forCurrentThread().list();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
