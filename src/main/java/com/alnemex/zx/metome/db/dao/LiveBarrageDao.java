/*
 * Declares the data-access contract for LiveBarrageCache rows by extending BaseDao with that type.
 */
package com.alnemex.zx.metome.db.dao;

import com.alnemex.zx.metome.db.BaseDao;
import com.alnemex.zx.metome.db.model.LiveBarrageCache;

public interface LiveBarrageDao extends BaseDao<LiveBarrageCache> {
}
