/*
 * A single SQLiteOpenHelper, built on the application context, that keeps the local database's
 * schema as the list from getTables. onCreate runs each entry's create statement once, on a new
 * database. onUpgrade runs each entry's upgrade statement when the stored version is below
 * DATABASE_VERSION. Callers reach it only through getInstance.
 */
package com.alnemex.zx.metome.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.alnemex.zx.metome.table.ChatTableCreator;
import com.alnemex.zx.metome.table.FriendTableCreator;
import com.alnemex.zx.metome.table.GameLogsTableCreator;
import com.alnemex.zx.metome.table.GroupTableCreator;
import com.alnemex.zx.metome.table.IMFriendTableCreator;
import com.alnemex.zx.metome.table.MainFriendTableCreator;
import com.alnemex.zx.metome.table.PushTableCreator;
import com.alnemex.zx.metome.table.RecommandFriendCreator;
import com.alnemex.zx.metome.table.ScheduleTableCreator;
import com.alnemex.zx.metome.table.TempFriendTableCreator;

/**
 * Opens the local database (MySqliteManager.DATABASE_NAME) and creates every table of the table
 * package in it.
 */
public class IDBManager extends SQLiteOpenHelper {

    /**
     * Raising this number is what makes SQLite call onUpgrade on existing databases; while it
     * stays 1, onUpgrade is never called.
     */
    private static final int DATABASE_VERSION = 1;

    private static IDBManager instance = null;

    /**
     * Builds a fresh array of ten creators on each call, so onCreate and onUpgrade visit the same
     * tables in the same order.
     */
    private static ITable[] getTables() {
        return new ITable[]{new ChatTableCreator(), new FriendTableCreator(), new GameLogsTableCreator(),
                new GroupTableCreator(), new IMFriendTableCreator(), new MainFriendTableCreator(),
                new PushTableCreator(), new RecommandFriendCreator(), new ScheduleTableCreator(),
                new TempFriendTableCreator()};
    }

    private IDBManager(Context context) {
        super(context, MySqliteManager.DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized IDBManager getInstance(Context context) {
        if (instance == null) {
            // The application context keeps this long-lived singleton from holding on to an
            // activity.
            instance = new IDBManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Opening the database may create the file or upgrade it, so this call can trigger onCreate or
     * onUpgrade.
     */
    public SQLiteDatabase getReadSQLiteDatabase() {
        return getReadableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (ITable table : getTables()) {
            db.execSQL(table.getCreateTableSQL());
        }
    }

    /**
     * Runs each table's upgrade SQL; tables without one (null or "") are left as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (ITable table : getTables()) {
            String sql = table.getUpgradeTableSQL();
            if (!TextUtils.isEmpty(sql)) {
                db.execSQL(sql);
            }
        }
    }
}
