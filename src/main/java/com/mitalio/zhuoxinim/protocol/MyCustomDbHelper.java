/*
 * Keeps one SQLite database per customer id, opened through a single shared helper, and exposes
 * thin wrappers for queries, inserts, updates and deletes on it. getInstance builds the helper.
 * Its constructor sets the static database name and then opens the database through
 * DatabaseHelper, which reads that name and the static version. DatabaseHelper creates the
 * message, group, friend and news tables on first open and applies schema steps when the stored
 * version is older. Every wrapper works on the one open SQLiteDatabase, and callers must close the
 * cursors they get back.
 */
package com.mitalio.zhuoxinim.protocol;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.SQLException;

/**
 * 数据库管理类
 */
public class MyCustomDbHelper {
    /**
     * Database file name, set per customer before DatabaseHelper is built, because
     * DatabaseHelper's constructor reads this static.
     */
    private static String myDBName;
    /**
     * Schema version passed to SQLiteOpenHelper; onUpgrade only acts when the new version is 4.
     */
    private static int version = 4;
    private final Context mCtx;
    /**
     * Opens the file and runs onCreate or onUpgrade; set to null by close.
     */
    private DatabaseHelper mDbHelper;
    /**
     * Writable handle that every wrapper uses; it is null after close or when opening threw, so
     * the wrappers must not be called then.
     */
    private SQLiteDatabase mDb;
    /**
     * Shared instance, volatile so the unlocked check in getInstance sees a fully built helper.
     */
    private static volatile MyCustomDbHelper openHelper = null;

    public SQLiteDatabase getmDb() {
        return mDb;
    }

    /**
     * Customer id of the open database. getInstance compares against it, and close resets it to an
     * empty string so the next getInstance call reopens.
     */
    private static String custId;

    private MyCustomDbHelper(Context ctx, String cust_id) {
        this.mCtx = ctx;
        custId = cust_id;
        // Must be set before DatabaseHelper is created below, since its super call reads myDBName;
        // for example, id 42 gives the file eliteall_42.db.
        myDBName = "eliteall_" + cust_id + ".db";
        try {
            mDbHelper = new DatabaseHelper(mCtx);
            // Creates the file and runs onCreate or onUpgrade on first access; an exception is
            // printed and leaves mDb null.
            mDb = mDbHelper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the shared helper for cust_id. It builds a new one when none exists or the id
     * differs, closing the old one first so only one database stays open. The check is repeated
     * inside the lock so that two threads switching at once build it only once. cust_id must not
     * be null, since equals is called on it.
     */
    public static MyCustomDbHelper getInstance(Context context, String cust_id) {
        if (!cust_id.equals(custId) || openHelper == null) {
            synchronized (MyCustomDbHelper.class) {
                if (!cust_id.equals(custId) || openHelper == null) {
                    if (openHelper != null) {
                        openHelper.close();
                        openHelper = null;
                    }
                    openHelper = new MyCustomDbHelper(context, cust_id);
                }
            }
        }
        return openHelper;
    }

    /**
     * Closes the handle and helper and clears custId. The instance stays in openHelper, but the
     * cleared id makes the next getInstance build a fresh one.
     */
    public void close() {
        try {
            custId = "";
            if (mDb != null) {
                mDb.close();
                mDb = null;
            }
            if (mDbHelper != null) {
                mDbHelper.close();
                mDbHelper = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any Exception from the statement is printed and not rethrown, so callers get no failure
     * signal.
     */
    public void execSQL(String sql) throws SQLException {
        try {
            mDb.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * for select * from XXXX where XXX=XXX AND xxx<>xxxx
     * <p>
     * rawQuery("select * from table_name where age >= ? and age <= ?", new
     * String[] { "10", "20" })
     *
     * @param sql
     * @param selectionArgs
     * @return
     */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        // Arguments bind the ? marks in order. Exceptions propagate, and the caller must close the
        // cursor.
        Cursor c = mDb.rawQuery(sql, selectionArgs);

        return c;
    }

    /**
     * select(db.getTagTableName(), null, "name_en>? Or name_en<?", new
     * String[]{"B","O"}, null, null, null).moveToFirst();
     *
     * @param table
     * @param columns
     * @param selection
     * @param selectionArgs
     * @param groupBy
     * @param having
     * @param orderBy
     * @return
     */
    public Cursor select(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
                         String having, String orderBy) {
        Cursor cursor = null;
        try {
            // On an exception the trace is printed and null is returned, so callers must check for
            // null before moving the cursor.
            cursor = mDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    public Cursor select(String table_name) {
        // Returns every row and column of the table; nothing is caught, so errors reach the
        // caller.
        return mDb.query(table_name, null, null, null, null, null, "");
    }

    /**
     * 按字段名和值插入一行
     *
     * @param table  表名
     * @param fields 字段名称对象
     * @return
     */
    public long insert(String table, String[] fields, String[] modelFieldtypes) {
        // Serializes inserts made through this overload on the same helper.
        synchronized (this) {
            ContentValues cv = new ContentValues();
            // fields and modelFieldtypes pair by index, so the second array must be at least as
            // long as the first; every value is stored as a string.
            for (int count = 0; count < fields.length; count++) {
                cv.put(fields[count], modelFieldtypes[count]);
            }
            // Stays 0 if insert throws; SQLiteDatabase.insert itself returns -1 when it fails to
            // add the row without throwing.
            long id = 0;
            try {
                id = mDb.insert(table, null, cv);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return id;
        }
    }

    public long insert(String table, ContentValues cv) {
        long id = 0;
        try {
            id = mDb.insert(table, null, cv);
            // last_insert_rowid() is evaluated once per row of the table and the first row is
            // read, giving this connection's last inserted row id; if the table has no rows, the
            // value from insert is kept.
            Cursor cur = mDb.rawQuery("select last_insert_rowid() from " + table, null);
            if (cur.moveToFirst()) {
                id = cur.getInt(0);
            }
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return id;
    }

    /**
     * Returns true when at least one row matched; exceptions are not caught.
     */
    public boolean delete(String tableName, String where, String[] whereValue) {
        int count = mDb.delete(tableName, where, whereValue);
        return count > 0;
    }

    public int update(String table, String[] updateFields, String[] updateValues, String where, String[] whereValue) {
        ContentValues cv = new ContentValues();

        // updateFields and updateValues pair by index as in insert. Values are stored as strings,
        // and 0 is returned on an exception.
        for (int count = 0; count < updateFields.length; count++) {
            cv.put(updateFields[count], updateValues[count]);
        }
        int result = 0;
        try {
            result = mDb.update(table, cv, where, whereValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean update(String tableName, ContentValues cv, String where, String[] whereValue) {
        try {
            // True only when at least one row changed; false both when nothing matched and when an
            // exception was thrown.
            if (mDb.update(tableName, cv, where, whereValue) > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean update(String tableName, String whereClause, ContentValues args) {
        try {
            // Same as the overload above but with no where arguments, so whereClause must contain
            // its values rather than ? marks.
            if (mDb.update(tableName, args, whereClause, null) > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public Cursor queryLimit(int pageSize, int pageNum, String tableName, String orderBy, String where) {
        // Builds the SQL by concatenation, so where must be a non-empty condition and orderBy a
        // column expression. pageNum goes in as the row offset: pageSize 20 and pageNum 2 return
        // rows 3 to 22 in descending order.
        return mDb.rawQuery("select * from " + tableName + "  where " + where + " order by " + orderBy + " desc limit " + pageSize + " offset " + pageNum, null);
    }

    /**
     * Same as queryLimit but sorted ascending.
     */
    public Cursor queryLimitAsc(int pageSize, int pageNum, String tableName, String orderBy, String where) {
        return mDb.rawQuery("select * from " + tableName + "  where " + where + " order by " + orderBy + " asc limit " + pageSize + " offset " + pageNum, null);
    }

    public Cursor queryOrder(String tableName, String orderBy, String where, String[] whereValues) {
        // where may hold ? marks bound from whereValues, and it must be non-empty because the
        // where keyword is always added.
        return mDb.rawQuery("select * from " + tableName + "  where " + where + " order by " + orderBy + " asc", whereValues);
    }

    /**
     * Opens the file named by myDBName at the static version, so those statics must be set before
     * construction.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, myDBName, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // MSG holds each chat message; its column names match the fields of MyEliteMsg.
            db.execSQL("Create TABLE MSG(_id INTEGER PRIMARY KEY AUTOINCREMENT,msg_no text,msg_type text,msg_id text,chat_type INTEGER,msg_time text,msg_expire_time text,chat_id BIGINT,from_cust_id BIGINT, from_cust_name text,to_cust_id BIGINT,content text,category text,durationTime INTEGER,video text,latitude text,longitude text,file_path text,file_size text,send_status text,have_read INTEGER,insert_time text,status_code text,is_sys INTEGER,content_json text,msg_property INTEGER DEFAULT 0,delay_msg_type INTEGER DEFAULT 0,anony_name text DEFAULT '', delay_msg_scene text DEFAULT '')");
            db.execSQL("Create TABLE TOP_MSG(_id INTEGER PRIMARY KEY AUTOINCREMENT,msg_no text,msg_id text,msg_type text,chat_type INTEGER,msg_time BIGINT,from_cust_id BIGINT,content text,category text,msgcount INTEGER,from_icon text,from_name text,content_json text,msg_property INTEGER DEFAULT 0,delay_msg_type INTEGER DEFAULT 0,anony_name text DEFAULT '', delay_msg_scene text DEFAULT '')");
            db.execSQL("Create TABLE GROUP_TALK(_id INTEGER PRIMARY KEY AUTOINCREMENT,group_id BIGINT,name text,type INTEGER,created_date text,is_top INTEGER,is_admin INTEGER,max_count INTEGER,has_count INTEGER,org_type_id INTEGER,org_id INTEGER,is_sound INTEGER,is_shock INTEGER,json text,join_status INTEGER,new_friends_count INTEGER, last_update_id BIGINT, last_update_time BIGINT)");
            db.execSQL("Create TABLE GROUP_TALK_CUST(_id INTEGER PRIMARY KEY AUTOINCREMENT,group_id BIGINT,name text,role text,cust_id BIGINT,photo text,school_name text,cust_class BIGINT)");
            db.execSQL("CREATE TABLE FRIENDS(display_id TEXT,cust_id TEXT PRIMARY KEY,cust_name TEXT ,"
                    + "cust_name_en TEXT,avatar TEXT ,school_name TEXT,school_id INTEGER,class_name TEXT, start_year TEXT ,"
                    + "cust_class INTEGER ,organization_type_id INTEGER, last_update_id BIGINT,type TEXT);");
            db.execSQL("Create TABLE FRIENDS_REQUEST(_id INTEGER PRIMARY KEY AUTOINCREMENT,notice_id BIGINT,from_cust_name text,from_cust_id BIGINT,image_path text,from_school_name text,content text,request_type text,request_time text,request_status text)");
            db.execSQL("Create TABLE NEWS(_id INTEGER PRIMARY KEY AUTOINCREMENT,from_cust_name text,from_cust_id BIGINT,category text,time text,news_json text)");
            // These indexes back lookups by time, by sender and receiver in either order, by chat
            // id and by category.
            db.execSQL("CREATE INDEX \"top_msg_msg_time\" ON \"TOP_MSG\" (\"msg_time\")");
            // The unique index keeps one row per group and customer pair, so inserting a duplicate
            // member fails.
            db.execSQL("CREATE UNIQUE INDEX \"group_talk_cust_group_cust_id_unique\" ON \"GROUP_TALK_CUST\" (\"group_id\",\"cust_id\")");
            db.execSQL("CREATE INDEX \"msg_from_to_cust_id\" ON \"MSG\" (\"from_cust_id\",\"to_cust_id\")");
            db.execSQL("CREATE INDEX \"msg_to_from_cust_id\" ON \"MSG\" (\"to_cust_id\",\"from_cust_id\")");
            db.execSQL("CREATE INDEX \"msg_chat_id\" ON \"MSG\" (\"chat_id\")");
            db.execSQL("CREATE INDEX \"msg_msg_time\" ON \"MSG\" (\"msg_time\")");
            db.execSQL("CREATE INDEX \"friends_request_request_time\" ON \"FRIENDS_REQUEST\" (\"request_time\")");
            db.execSQL("CREATE INDEX \"news_category\" ON \"NEWS\" (\"category\")");
            // Runs the upgrade steps from 0 so a fresh database ends with the same schema as an
            // upgraded one; with version 4, the first block below applies.
            onUpgrade(db, 0, version);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Each block brings one older version to 4. Versions 0 and 1 take this first block,
            // which includes every step of the later blocks.
            if (oldVersion < 2 && newVersion == 4) {
                db.execSQL("CREATE INDEX \"msg_msg_id\" ON \"MSG\" (\"msg_id\")");
                db.execSQL("ALTER TABLE NEWS ADD COLUMN msg_id text NULL");
                db.execSQL("CREATE INDEX \"news_msg_id\" ON \"NEWS\" (\"msg_id\")");
                db.execSQL("ALTER TABLE TOP_MSG ADD COLUMN is_editor INTEGER NULL DEFAULT 0");
                db.execSQL("CREATE INDEX \"friends_cust_id\" ON \"FRIENDS\" (\"cust_id\")");
                db.execSQL("ALTER TABLE MSG ADD COLUMN file_name text NULL");
                db.execSQL("Create TABLE MY_COLLECT(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "module_id INTEGER,target_id INTEGER,favorite_id INTEGER,from_cust_id INTEGER,from_cust_name text,"
                        + "title text,type_id INTEGER,collect_time text,pic_url text,content text,url text)");
                db.execSQL("ALTER TABLE FRIENDS ADD COLUMN company_name TEXT NULL");
            }
            // From version 2, adds file_name, MY_COLLECT and company_name.
            if (oldVersion == 2 && newVersion == 4) {
                db.execSQL("ALTER TABLE MSG ADD COLUMN file_name text NULL");
                db.execSQL("Create TABLE MY_COLLECT(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "module_id INTEGER,target_id INTEGER,favorite_id INTEGER,from_cust_id INTEGER,from_cust_name text,"
                        + "title text,type_id INTEGER,collect_time text,pic_url text,content text,url text)");
                db.execSQL("ALTER TABLE FRIENDS ADD COLUMN company_name TEXT NULL");
            }
            // From version 3, only the company_name column is missing.
            if (oldVersion == 3 && newVersion == 4) {
                db.execSQL("ALTER TABLE FRIENDS ADD COLUMN company_name TEXT NULL");
            }
        }

    }
}
