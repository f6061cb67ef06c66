/*
 * Declares the persistence contract shared by the cache DAOs: single and list insert, delete,
 * update and fetch-all.
 */
package com.alnemex.zx.metome.refactorings.db;

import java.sql.SQLException;
import java.util.List;

public interface BaseDao< T > {
	public void insert(T item) throws SQLException;
	public void insert(final List<T> list) throws Exception;
	public void delete(T item) throws SQLException;
	public void update(T item) throws SQLException;
	public List<T> getAll() throws SQLException;
}
