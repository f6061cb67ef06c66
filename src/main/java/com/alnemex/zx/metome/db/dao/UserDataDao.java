/*
 * Declares the data-access contract for UserDataCache rows by extending BaseDao with that type.
 */
package com.alnemex.zx.metome.db.dao;

import com.alnemex.zx.metome.db.BaseDao;
import com.alnemex.zx.metome.db.model.UserDataCache;

public interface UserDataDao extends BaseDao<UserDataCache> {
}
