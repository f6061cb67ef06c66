package com.alnemex.zx.metome.refactorings.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.alnemex.zx.metome.refactorings.db.model.LocationCache;
import com.alnemex.zx.metome.refactorings.db.model.MovieSubtitleCache;
import com.alnemex.zx.metome.refactorings.db.model.RequestBeanCache;
import com.alnemex.zx.metome.refactorings.db.model.TagCache;

import java.sql.SQLException;

/**
 * DAOs of this layer's cache tables. They live in the app's database (the connection of
 * com.alnemex.zx.metome.db.me2meDbHelper); each table is created on first use.
 */
public class me2meDbHelper {

    private static me2meDbHelper sInstance;
    private final ConnectionSource connectionSource;

    private me2meDbHelper() {
        // Shares the connection of the app's helper of the same name, so these tables live in the
        // same database file.
        connectionSource = com.alnemex.zx.metome.db.me2meDbHelper.getInstance().getConnectionSource();
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized me2meDbHelper getInstance() {
        if (sInstance == null) {
            sInstance = new me2meDbHelper();
        }
        return sInstance;
    }

    /** DaoManager keeps one DAO per class, so repeated calls return the same DAO. */
    private synchronized <D extends Dao<T, ?>, T> D dao(Class<T> clazz) throws SQLException {
        // This runs on every call but does nothing once the table exists, so a DAO can be fetched
        // without any table setup first. The method is synchronized so two threads do not create
        // the same table at once.
        TableUtils.createTableIfNotExists(connectionSource, clazz);
        return DaoManager.createDao(connectionSource, clazz);
    }

    public Dao<LocationCache, String> getLocationCacheDao() throws SQLException {
        return dao(LocationCache.class);
    }

    public Dao<MovieSubtitleCache, Long> getMovieSubtitleCachesDao() throws SQLException {
        return dao(MovieSubtitleCache.class);
    }

    public Dao<RequestBeanCache, Long> getRequestBeanDao() throws SQLException {
        return dao(RequestBeanCache.class);
    }

    public Dao<TagCache, String> getTagDao() throws SQLException {
        return dao(TagCache.class);
    }
}
