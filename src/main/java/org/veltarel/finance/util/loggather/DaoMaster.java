/*
 * Schema entry point for the two error-log tables. createAllTables and dropAllTables handle both
 * tables together. OpenHelper creates them when SQLite first builds the database file, and
 * DevOpenHelper rebuilds them on a version change. A DaoMaster built on an open database registers
 * both DAO classes, and newSession turns their configurations into a DaoSession.
 */
package org.veltarel.finance.util.loggather;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
  /** The schema version. */
    public static final int SCHEMA_VERSION = 1;

    /** 日志数据表. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // A new table must be added here, to dropAllTables and to the constructor's
        // registerDaoClass calls.
        NetErrLogDao.createTable(db, ifNotExists);
        // 加入系统日志表
        AppErrLogDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database tables. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        NetErrLogDao.dropTable(db, ifExists);
        // 加入系统日志表
        AppErrLogDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs only for a new database file, so ifNotExists is false.
            createAllTables(db, false);
        }
    }

    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every stored log row is lost on upgrade, since the tables are dropped and recreated
            // empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(NetErrLogDao.class);
        // 注册 系统log 表对应dao
        registerDaoClass(AppErrLogDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
