/*
 * Wraps an ORMLite Dao for MovieSubtitleCache rows behind one lazily created instance. It offers
 * plain create, delete, update and read calls that propagate SQLException, plus a 20-row page
 * read. Unlike the live caches here, the batch insert lets a failing create throw out of
 * callBatchTasks instead of skipping it.
 */
package com.alnemex.zx.metome.db.dao.impl;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.alnemex.zx.metome.db.dao.MovieSubtitleDao;
import com.alnemex.zx.metome.db.me2meDbHelper;
import com.alnemex.zx.metome.db.model.MovieSubtitleCache;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class MovieSubtitleDaoImpl implements MovieSubtitleDao{

    /**
     * Shared instance, set on the first getInstance call.
     */
    private static MovieSubtitleDaoImpl moviewSubtitleDao;
    /**
     * Null if the helper threw in the constructor, since that exception is only printed.
     */
    private Dao<MovieSubtitleCache, Long> mDao;

    public static MovieSubtitleDaoImpl getInstance() {
        if (moviewSubtitleDao == null) {
            moviewSubtitleDao = new MovieSubtitleDaoImpl();
        }
        return moviewSubtitleDao;
    }

    private MovieSubtitleDaoImpl() {
        try {
            this.mDao = me2meDbHelper.getInstance().getMovieSubtitleCachesDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void insert(MovieSubtitleCache movieSubtitleCache) throws SQLException {
        this.mDao.create(movieSubtitleCache);
    }

    @Override
    public void insert(final List<MovieSubtitleCache> list) throws Exception {
        this.mDao.callBatchTasks(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // The first create that throws ends the loop, and the exception propagates out of
                // insert.
                for (MovieSubtitleCache province : list) {
                    mDao.create(province);
                }
                return null;
            }
        });
    }

    @Override
    public void delete(MovieSubtitleCache movieSubtitleCache) throws SQLException {
        this.mDao.delete(movieSubtitleCache);
    }

    public void deleteById(long id) throws SQLException {
        this.mDao.deleteById(id);
    }

    @Override
    public void update(MovieSubtitleCache movieSubtitleCache) throws SQLException {
        this.mDao.update(movieSubtitleCache);
    }

    @Override
    public List<MovieSubtitleCache> getAll() throws SQLException {
        return this.mDao.queryForAll();
    }

    /**
     * 分页查询,每页20条,按date倒序,id为跳过的条数
     *
     * @return
     */
    public List<MovieSubtitleCache> queryOffset(long id) throws SQLException {
        // For example, id 40 skips the 40 newest rows and returns rows 41 to 60 by date.
        QueryBuilder<MovieSubtitleCache, Long> queryBuilder = mDao.queryBuilder();
        queryBuilder.limit(20L).offset(id).orderBy("date", false);
        PreparedQuery<MovieSubtitleCache> pq = queryBuilder.prepare();
        return mDao.query(pq);
    }
}
