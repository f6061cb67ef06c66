/*
 * Persists MovieSubtitleCache rows, keyed by Long, through an ORMLite Dao taken once by a lazily
 * built singleton. Each call is passed straight through, with delete by id and a paged,
 * newest-first query added.
 */
package com.alnemex.zx.metome.refactorings.db.dao.impl;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.alnemex.zx.metome.refactorings.db.dao.MovieSubtitleDao;
import com.alnemex.zx.metome.refactorings.db.me2meDbHelper;
import com.alnemex.zx.metome.refactorings.db.model.MovieSubtitleCache;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class MovieSubtitleDaoImpl implements MovieSubtitleDao {
	private Dao<MovieSubtitleCache, Long>	mDao;
	private static MovieSubtitleDaoImpl		moviewSubtitleDao	= null;
	
	public static MovieSubtitleDaoImpl getInstance() {
		if (moviewSubtitleDao == null) {
			moviewSubtitleDao = new MovieSubtitleDaoImpl();
		}
		return moviewSubtitleDao;
	}
	
	private MovieSubtitleDaoImpl() {
		try {
			// A failure here is printed and leaves mDao null, so the other methods then throw
			// NullPointerException.
			mDao = me2meDbHelper.getInstance().getMovieSubtitleCachesDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void insert(MovieSubtitleCache subtitle) throws SQLException {
		mDao.create(subtitle);
	}
	
	@Override
	public void delete(MovieSubtitleCache subtitle) throws SQLException {
		mDao.delete(subtitle);
		
	}
	
	public void deleteById(long id) throws SQLException {
		mDao.deleteById(id);
		
	}
	
	@Override
	public void update(MovieSubtitleCache subtitle) throws SQLException {
		mDao.update(subtitle);
		
	}
	
	@Override
	public List<MovieSubtitleCache> getAll() throws SQLException {
		return mDao.queryForAll();
	}
	
	public List<MovieSubtitleCache> queryOffset(long offset) throws SQLException {
		QueryBuilder<MovieSubtitleCache, Long> queryBuilder = mDao.queryBuilder();
		// Pages of 20 rows, ordered by the date column in descending order; offset counts rows, so
		// offset 40 returns rows 41 to 60, the third page.
		queryBuilder.limit(20l).offset(offset).orderBy(MovieSubtitleCache.COLUMN_NAME_DATE, false);
		PreparedQuery<MovieSubtitleCache> preparedQuery = queryBuilder.prepare();
		return mDao.query(preparedQuery);
	}
	
	@Override
	public void insert(final List<MovieSubtitleCache> list) throws Exception {
		// All creates run inside one callBatchTasks call, and an exception from any create
		// propagates out of insert.
		this.mDao.callBatchTasks(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				for (MovieSubtitleCache subtitle : list) {
					mDao.create(subtitle);
				}
				return null;
			}
		});
		
	}
}
