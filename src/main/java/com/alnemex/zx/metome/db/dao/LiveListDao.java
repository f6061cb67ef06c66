/*
 * Declares the data-access contract for LiveListCache rows by extending BaseDao with that type.
 */
package com.alnemex.zx.metome.db.dao;

import com.alnemex.zx.metome.db.BaseDao;
import com.alnemex.zx.metome.db.model.LiveListCache;

public interface LiveListDao extends BaseDao<LiveListCache>{
}
