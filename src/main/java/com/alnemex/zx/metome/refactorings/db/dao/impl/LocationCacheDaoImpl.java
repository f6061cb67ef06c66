/*
 * Stores LocationCache records through an ORMLite Dao taken once from me2meDbHelper by a lazily
 * created singleton. Single writes pass the data field through encode and lookup by id passes it
 * through decode, both of which return their input unchanged. Lookups cover id, a type and uid
 * pair, and the whole table; list insert runs in one batch call.
 */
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
		// If the helper throws, the exception is printed and mDao stays null, so later calls fail
		// with NullPointerException.
		try {
			mDao = me2meDbHelper.getInstance().getLocationCacheDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void insert(LocationCache cache) throws SQLException {
		// Changes the caller's object: its data field is replaced by the encoded form before the
		// row is created.
		cache.setData(encode(cache.getData()));
		this.mDao.create(cache);
	}

	@Override
	public void delete(LocationCache cache) throws SQLException {
		this.mDao.delete(cache);
	}

	@Override
	public void update(LocationCache cache) throws SQLException {
		cache.setData(encode(cache.getData()));
		this.mDao.update(cache);
	}

	@Override
	public List<LocationCache> getAll() throws SQLException {
		List<LocationCache> caches = mDao.queryForAll();
		for (LocationCache cache : caches) {
			cache.setData(decode(cache.getData()));
		}
		return this.mDao.queryForAll();
	}

	public LocationCache getLocationDatabyId(String id) throws SQLException {
		LocationCache cache = this.mDao.queryForId(id);
		if (cache != null) {
			cache.setData(decode(cache.getData()));
		}
		return cache;
	}

	public LocationCache getLocationDatabyType(String type, int uid)
			throws SQLException {
		QueryBuilder<LocationCache, String> queryBuilder = mDao.queryBuilder();
		// Matches only rows where the type column equals type and the uid column equals uid.
		queryBuilder.where().eq(LocationCache.COLUMN_NAME_TYPE, type).and()
				.eq(LocationCache.COLUMN_NAME_UID, uid);
		PreparedQuery<LocationCache> preparedQuery = queryBuilder.prepare();
		List<LocationCache> caches = mDao.query(preparedQuery);
		// Returns the first match, or null when there are no rows or the first entry is null;
		// further matches are ignored.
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
		this.mDao.callBatchTasks(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				for (LocationCache cache : list) {
					mDao.create(cache);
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
		// Null or empty lists are skipped, so no delete is issued for them.
		if (caches!=null&&caches.size()>0) {
			this.mDao.delete(caches);
		}
		
	}
}
