/*
 * Persists TagCache rows, keyed by String, through an ORMLite Dao taken once by a lazily built
 * singleton, forwarding each call unchanged. List insert runs all creates in one callBatchTasks
 * call, and deleteAll removes the given rows in one delete.
 */
package com.alnemex.zx.metome.refactorings.db.dao.impl;

import com.j256.ormlite.dao.Dao;
import com.alnemex.zx.metome.refactorings.db.dao.TagDao;
import com.alnemex.zx.metome.refactorings.db.me2meDbHelper;
import com.alnemex.zx.metome.refactorings.db.model.TagCache;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class TagDaoImpl implements TagDao {

	private Dao<TagCache, String> mDao;
	private static TagDaoImpl tagDaoImpl = null;

	public static TagDaoImpl getInstance() {
		if (tagDaoImpl == null) {
			tagDaoImpl = new TagDaoImpl();
		}
		return tagDaoImpl;
	}

	private TagDaoImpl() {
		try {
			// If this throws, the exception is printed and mDao stays null for as long as the
			// singleton lives.
			mDao = me2meDbHelper.getInstance().getTagDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void insert(TagCache tag) throws SQLException {
		this.mDao.create(tag);
	}

	@Override
	public void delete(TagCache tag) throws SQLException {
		this.mDao.delete(tag);
	}

	@Override
	public void update(TagCache tag) throws SQLException {
		this.mDao.update(tag);
	}

	@Override
	public List<TagCache> getAll() throws SQLException {
		return this.mDao.queryForAll();
	}

	@Override
	public void insert(final List<TagCache> list) throws Exception {
		this.mDao.callBatchTasks(new Callable<Object>() {
			@Override
			public Object call() throws Exception {
				for (TagCache tag : list) {
					mDao.create(tag);
				}
				return null;
			}
		});
	}

	public void deleteAll(List<TagCache> list) throws SQLException {
		// Deletes only the rows passed in, matched by their ids.
		this.mDao.delete(list);
	}

}
