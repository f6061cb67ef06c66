/*
 * Persists RequestBeanCache rows, keyed by Long, through an ORMLite Dao taken once by a lazily
 * built singleton. Beyond the shared contract, it returns the create count, finds rows whose data
 * column equals a given string, and deletes by id or deletes every row.
 */
package com.alnemex.zx.metome.refactorings.db.dao.impl;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.alnemex.zx.metome.refactorings.db.dao.RequestBeanDao;
import com.alnemex.zx.metome.refactorings.db.me2meDbHelper;
import com.alnemex.zx.metome.refactorings.db.model.RequestBeanCache;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class RequestBeanImpl implements RequestBeanDao {
	private Dao<RequestBeanCache, Long>	mDao;
	private static RequestBeanImpl		instance	= null;
	
	public static RequestBeanImpl getInstance() {
		if (instance == null) {
			instance = new RequestBeanImpl();
		}
		return instance;
	}
	
	private RequestBeanImpl() {
		try {
			// mDao stays null if the helper throws; the exception is only printed.
			mDao = me2meDbHelper.getInstance().getRequestBeanDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void insert(RequestBeanCache requestBean) throws SQLException {
		mDao.create(requestBean);
	}
	
	public int insertWithResult(RequestBeanCache requestBean) throws SQLException {
		// ORMLite's create returns the number of rows inserted, so 1 means the row was written.
		return mDao.create(requestBean);
	}
	
	@Override
	public void delete(RequestBeanCache requestBean) throws SQLException {
		mDao.delete(requestBean);
		
	}
	
	@Override
	public void update(RequestBeanCache requestBean) throws SQLException {
		mDao.update(requestBean);
		
	}
	
	@Override
	public List<RequestBeanCache> getAll() throws SQLException {
		return mDao.queryForAll();
	}
	
	@Override
	public void insert(final List<RequestBeanCache> list) throws Exception {
		this.mDao.callBatchTasks(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				for (RequestBeanCache requestBean : list) {
					mDao.create(requestBean);
				}
				return null;
			}
		});
		
	}
	
	public List<RequestBeanCache> query(String data) throws SQLException {
		QueryBuilder<RequestBeanCache, Long> queryBuilder = mDao.queryBuilder();
		// Exact equality on the data column; when nothing matches, the result is an empty list.
		queryBuilder.where().eq(RequestBeanCache.COLUMN_NAME_DATA, data);
		PreparedQuery<RequestBeanCache> preparedQuery = queryBuilder.prepare();
		return mDao.query(preparedQuery);
	}
	
	public void deleteById(Long id) throws SQLException {
		mDao.deleteById(id);
	}
	
	public void deleteAll() throws SQLException {
		// Loads every row first and then deletes that list, so the whole table is read before
		// anything is removed.
		mDao.delete(getAll());
	}
}
