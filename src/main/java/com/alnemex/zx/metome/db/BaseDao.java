/*
 * Generic create, read, update and delete contract for one entity type; the list insert may throw
 * any Exception, not only SQLException.
 */
package com.alnemex.zx.metome.db;

import java.sql.SQLException;
import java.util.List;

/**
 * 通用数据库接口
 */
public interface BaseDao<T> {
    void insert(T entity) throws SQLException;
    void insert(List<T> entityList) throws Exception;
    void delete(T entity) throws SQLException;
    void update(T entity) throws SQLException;
    List<T> getAll() throws SQLException;
}
