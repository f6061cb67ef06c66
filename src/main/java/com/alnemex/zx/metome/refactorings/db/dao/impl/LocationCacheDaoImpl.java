package com.alnemex.zx.metome.refactorings.db.dao.impl;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.alnemex.zx.metome.refactorings.db.dao.LocationCacheDao;
import com.alnemex.zx.metome.refactorings.db.me2meDbHelper;
import com.alnemex.zx.metome.refactorings.db.model.LocationCache;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Lazy singleton, not synchronized. If the helper throws, mDao stays null and every later call
 * fails.
 */
public class LocationCacheDaoImpl implements LocationCacheDao {
	private Dao<LocationCache, String> mDao;
	private static LocationCacheDaoImpl locationCacheDao = null;

	public static LocationCacheDaoImpl getInstance() {
		if (locationCacheDao == null) {
			locationCacheDao = new LocationCacheDaoImpl();
		}
		return locationCacheDao;
	}

	private LocationCacheDaoImpl() {
		try {
			mDao = me2meDbHelper.getInstance().getDataDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void insert(LocationCache weather) throws SQLException {
		// The caller's object is modified in place before saving.
		weather.setData(encode(weather.getData()));
		this.mDao.create(weather);
	}

	@Override
	public void delete(LocationCache weather) throws SQLException {
		this.mDao.delete(weather);
	}

	@Override
	public void update(LocationCache weather) throws SQLException {
		weather.setData(encode(weather.getData()));
		this.mDao.update(weather);
	}

	@Override
	public List<LocationCache> getAll() throws SQLException {
		List<LocationCache> weathers = mDao.queryForAll();
		for (LocationCache weather : weathers) {
			weather.setData(decode(weather.getData()));
		}
		// Runs a second query, so the list returned is not the one decode was applied to.
		return this.mDao.queryForAll();
	}

	public LocationCache getLocationDatabyId(String id) throws SQLException {
		LocationCache weather = this.mDao.queryForId(id);
		if (weather != null) {
			weather.setData(decode(weather.getData()));
		}
		return weather;
	}

	public LocationCache getLocationDatabyType(String type, int uid)
			throws SQLException {
		QueryBuilder<LocationCache, String> queryBuilder = mDao.queryBuilder();
		queryBuilder.where().eq(LocationCache.COLUMN_NAME_TYPE, type).and()
				.eq(LocationCache.COLUMN_NAME_UID, uid);
		PreparedQuery<LocationCache> preparedQuery = queryBuilder.prepare();
		List<LocationCache> caches = mDao.query(preparedQuery);
		// Returns the first match or null; ordering among several matches is not set.
		return caches != null && caches.size() > 0
				&& caches.get(0) != null ? caches.get(0) : null;
	}

	public String decode(String data) {
		return data;
	}

	public String encode(String data) {
		return data;
	}

	@Override
	public void insert(final List<LocationCache> list) throws Exception {
		// callBatchTasks runs all creates as one batch.
		this.mDao.callBatchTasks(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				for (LocationCache province : list) {
					mDao.create(province);
				}
				return null;
			}
		});
	}

	/**
	 * 刪除多條數據
	 * @param caches
	 * @throws SQLException
	 */
	public void deleteAll(List<LocationCache> caches) throws SQLException {
		// A null or empty list is skipped, so no delete is sent.
		if (caches!=null&&caches.size()>0) {
			this.mDao.delete(caches);
		}
		
	}
}
