/*
 * Declares the data-access contract for StudentCache rows by extending BaseDao with that type.
 */
package com.alnemex.zx.metome.db.dao;

import com.alnemex.zx.metome.db.BaseDao;
import com.alnemex.zx.metome.db.model.StudentCache;

public interface StudentDao extends BaseDao<StudentCache> {
}
