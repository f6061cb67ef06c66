/*
 * A single lazily built ORMLite SQLite helper owns the local cache database and hands out one DAO
 * per cached model. The framework runs onCreate to build the tables. A version bump runs
 * onUpgrade, which empties or drops the tables and then calls onCreate to rebuild them. Callers
 * reach the helper through getInstance and a DAO through the matching synchronized getter, which
 * builds the DAO on first use and reuses it afterwards.
 */
package com.alnemex.zx.metome.db;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.alnemex.zx.metome.MyApplication;
import com.alnemex.zx.metome.db.model.LiveBarrageCache;
import com.alnemex.zx.metome.db.model.LiveListCache;
import com.alnemex.zx.metome.db.model.MovieSubtitleCache;
import com.alnemex.zx.metome.db.model.StudentCache;
import com.alnemex.zx.metome.db.model.UserDataCache;

import java.sql.SQLException;

/**
 * 本地数据库对象
 */
public class me2meDbHelper extends OrmLiteSqliteOpenHelper {

    private static final String DB_NAME = "perceive.db";//数据库名称
    /**
     * Raising this number makes the framework call onUpgrade on existing installs, which discards
     * all cached rows in the five tables.
     */
    private static final int DATABASE_VERSION = 6;//数据库版本

    private Dao<MovieSubtitleCache, Long> movieSubtitleCachesDao;

    private Dao<LiveListCache, Long> liveListCachesDao;
    private Dao<LiveBarrageCache, Long> mLiveBarrageCachesDao;

    private Dao<UserDataCache, Long> userDataCachesDao;

    private Dao<StudentCache, Long> studentCachesDao;

    /**
     * Holds the one shared helper; the private constructor means instances come only from
     * getInstance.
     */
    private static me2meDbHelper sFpDbHelper;

    private me2meDbHelper() {
        super(MyApplication.getInstance(), DB_NAME, null, DATABASE_VERSION);
    }

    /**
     * The first call builds the helper from MyApplication's instance; later calls return that same
     * object.
     */
    public static me2meDbHelper getInstance() {
        if (sFpDbHelper == null) {
            sFpDbHelper = new me2meDbHelper();
        }
        return sFpDbHelper;
    }

    /**
     * Each table is created in its own try block, so if one table fails, the error is printed and
     * the remaining tables are still attempted.
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, MovieSubtitleCache.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            TableUtils.createTable(connectionSource, LiveListCache.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            TableUtils.createTable(connectionSource, LiveBarrageCache.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            TableUtils.createTable(connectionSource, UserDataCache.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            TableUtils.createTable(connectionSource, StudentCache.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The version numbers are not examined, so every upgrade takes the same path whatever the old
     * and new versions are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // MovieSubtitleCache is only emptied and keeps its table, whereas the other four tables
        // are dropped; passing true to dropTable makes it ignore errors, such as a table that does
        // not exist.
        try {
            TableUtils.clearTable(connectionSource, MovieSubtitleCache.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            TableUtils.dropTable(connectionSource, LiveListCache.class, true);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            TableUtils.dropTable(connectionSource, LiveBarrageCache.class, true);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            TableUtils.dropTable(connectionSource, UserDataCache.class, true);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            TableUtils.dropTable(connectionSource, StudentCache.class, true);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Recreates the four dropped tables. Creating the kept subtitle table fails because it
        // still exists, and onCreate catches and prints that error.
        onCreate(sqLiteDatabase, connectionSource);
    }

    /**
     * Each DAO getter stores ORMLite's getDao result in a field while holding the helper's lock,
     * so repeated calls return the same DAO; the four getters below follow the same pattern.
     */
    public synchronized Dao<MovieSubtitleCache, Long> getMovieSubtitleCachesDao() throws SQLException {
        if (movieSubtitleCachesDao == null) {
            movieSubtitleCachesDao = getDao(MovieSubtitleCache.class);
        }
        return movieSubtitleCachesDao;
    }

    public synchronized Dao<LiveListCache, Long> getLiveListCachesDao() throws SQLException {
        if (liveListCachesDao == null) {
            liveListCachesDao = getDao(LiveListCache.class);
        }
        return liveListCachesDao;
    }

    public synchronized Dao<LiveBarrageCache, Long> getLiveBarrageCachesDao() throws SQLException {
        if (mLiveBarrageCachesDao == null) {
            mLiveBarrageCachesDao = getDao(LiveBarrageCache.class);
        }
        return mLiveBarrageCachesDao;
    }

    public synchronized Dao<UserDataCache, Long> getUserDataCachesDao() throws SQLException {
        if (userDataCachesDao == null) {
            userDataCachesDao = getDao(UserDataCache.class);
        }
        return userDataCachesDao;
    }

    public synchronized Dao<StudentCache, Long> getStudentCacheDao() throws SQLException {
        if (studentCachesDao == null) {
            studentCachesDao = getDao(StudentCache.class);
        }
        return studentCachesDao;
    }
}
