/*
 * Maps LogDetail entities to rows of the NET_ERR_LOG SQLite table for greenDAO and adds lookups by
 * the net, rtp and err_code columns or by level. createTable and dropTable manage the schema.
 * bindValues writes an entity into an insert or update statement by column position, while readKey
 * and both readEntity methods turn a cursor row back into a key or an entity, starting at a column
 * offset. The bind order, the cursor offsets, the Properties ordinals and the CREATE TABLE column
 * order address columns only by position, so all four must stay aligned.
 */
package org.veltarel.finance.util.loggather;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import org.ellalix.log.bean.LogDetail;

/***
 * 网络错误日志表 NET_ERR_LOG 的 DAO
 */

public class NetErrLogDao extends AbstractDao<LogDetail, Long> {

    public static final String TABLENAME = "NET_ERR_LOG";

    /***
     * Properties of entity LogDetail.<br/>
     */
    public static class Properties {

        /**
         * Ordinals 0 to 10 are column positions: bindValues binds at ordinal plus one, and the
         * cursor readers read at offset plus ordinal; Id is the primary key stored in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Base_info = new Property(1, String.class, "base_info", false, "BASE_INFO");
        public final static Property Key = new Property(2, String.class, "key", false, "KEY");
        public final static Property Net = new Property(3, String.class, "net", false, "NET");
        public final static Property Rtp = new Property(4, String.class, "rtp", false, "RTP");
        public final static Property Err_code = new Property(5, Integer.class, "err_code", false, "ERR_CODE");
        public final static Property Level = new Property(6, Integer.class, "level", false, "LEVEL");
        public final static Property Begin = new Property(7, Long.class, "begin", false, "BEGIN");
        public final static Property End = new Property(8, Long.class, "end", false, "END");
        public final static Property Count = new Property(9, Integer.class, "count", false, "COUNT");
        public final static Property Exdata = new Property(10, String.class, "exdata", false, "EXDATA");


    }


    public NetErrLogDao(DaoConfig config) {
        super(config);
    }

    public NetErrLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists, so
        // repeated schema setup does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"NET_ERR_LOG\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BASE_INFO\" TEXT," + // 1: base_info
                "\"KEY\" TEXT," + // 2: key
                "\"NET\" TEXT," + // 3: net
                "\"RTP\" TEXT," + // 4: rtp
                "\"ERR_CODE\" INTEGER," + // 5: err_code
                "\"LEVEL\" INTEGER," + // 6: level
                "\"BEGIN\" INTEGER," + // 7: begin
                "\"END\" INTEGER," + // 8: end
                "\"COUNT\" INTEGER," + // 9: count
                "\"EXDATA\" TEXT);"); // 10: exdata
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NET_ERR_LOG\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LogDetail entity) {
        // greenDAO reuses the statement, so clearing it first matters: a field that is null stays
        // unbound and is written as SQL NULL rather than a value left from the previous entity.
        stmt.clearBindings();

        // A null sessionId leaves _id unbound, so SQLite assigns the next rowid for this INTEGER
        // PRIMARY KEY, and updateKeyAfterInsert copies it back into the entity.
        Long sessionId = entity.sessionId;
        if (sessionId != null) {
            stmt.bindLong(1, sessionId);
        }

        String tag = entity.tag;
        if (tag != null) {
            stmt.bindString(2, tag);
        }

        String message = entity.message;
        if (message != null) {
            stmt.bindString(3, message);
        }

        String source = entity.source;
        if (source != null) {
            stmt.bindString(4, source);
        }

        String target = entity.target;
        if (target != null) {
            stmt.bindString(5, target);
        }

        // Bind indices are one-based, so index 6 is ERR_CODE: the count field lands there, flag
        // goes to LEVEL and level to COUNT, which matches how the in-place readEntity reads them
        // back.
        Integer count = entity.count;
        if (count != null) {
            stmt.bindLong(6, count);
        }

        Integer flag = entity.flag;
        if (flag != null) {
            stmt.bindLong(7, flag);
        }

        Long start = entity.start;
        if (start != null) {
            stmt.bindLong(8, start);
        }

        Long end = entity.end;
        if (end != null) {
            stmt.bindLong(9, end);
        }

        Integer level = entity.level;
        if (level != null) {
            stmt.bindLong(10, level);
        }

        String extraInfo = entity.extraInfo;
        if (extraInfo != null) {
            stmt.bindString(11, extraInfo);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read when this table's columns do not start at cursor column
        // 0; a NULL _id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LogDetail readEntity(Cursor cursor, int offset) {
        // Columns go to the LogDetail constructor strictly in table order, and each SQL NULL
        // becomes a Java null rather than 0 or an empty string.
        LogDetail entity = new LogDetail(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // base_info
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // key
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // net
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // rtp
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // err_code
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // level
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // begin
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // end
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // count
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // exdata
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LogDetail entity, int offset) {
        // Refills an existing entity in place, using offsets equal to the bindValues indices minus
        // one.
        entity.sessionId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.tag = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.message = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.source = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.target = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.count = cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5);
        entity.flag = cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6);
        entity.start = cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
        entity.end = cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8);
        entity.level = cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9);
        entity.extraInfo = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
    }

    @Override
    protected Long updateKeyAfterInsert(LogDetail entity, long rowId) {
        // Runs after an insert so that the entity carries the rowid SQLite generated; later
        // updates and deletes find the row through this key via getKey.
        entity.sessionId = rowId;
        return rowId;
    }

    @Override
    public Long getKey(LogDetail entity) {
        // A null entity and an entity not yet inserted both give a null key.
        if (entity != null) {
            return entity.sessionId;
        } else {
            return null;
        }
    }

    public List<LogDetail> queryNetErrLogs(String net, String rtp, int err_code) {


        // Returns null, not an empty list, when net or rtp is null or empty, so callers must check
        // for null before iterating.
        if (TextUtils.isEmpty(net) || TextUtils.isEmpty(rtp)) {
            return null;
        }

        // The three conditions passed to where are joined with AND; err_code is matched against
        // the ERR_CODE column, which bindValues fills from the entity's count field.
        return queryBuilder().
                where(
                        Properties.Net.eq(net), // and
                        Properties.Rtp.eq(rtp),
                        Properties.Err_code.eq(err_code))
                .build()
                .forCurrentThread().forCurrentThread().list();
    }

    public List<LogDetail> queryAll() {
        // Loads every row of the table into memory at once, with no ordering.
        return queryBuilder().list();
    }


    /***
     *  按级别查询网络请求日志
     * @param level 级别
     */
    public List<LogDetail> queryNetErrByLevel(int level) {
        // There is no ordering and no limit, so every matching row comes back in whatever order
        // SQLite yields.
        return queryBuilder().where(Properties.Level.eq(level)).list();
    }


    public List<LogDetail> queryNetErrByLevel(int level, int limit) {
        // Sorting by ascending _id puts the lowest ids first. For example, level 2 with limit 50
        // returns at most the 50 level-2 rows with the smallest ids.
        return queryBuilder().where(Properties.Level.eq(level)).orderAsc(Properties.Id).limit(limit).list();
    }


    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates on these entities, not only inserts and
        // deletes.
        return true;
    }

}
