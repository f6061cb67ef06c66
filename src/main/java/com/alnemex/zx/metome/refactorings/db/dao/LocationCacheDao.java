/*
 * Applies the shared DAO contract to LocationCache records, adding no operations.
 */
package com.alnemex.zx.metome.refactorings.db.dao;

import com.alnemex.zx.metome.refactorings.db.BaseDao;
import com.alnemex.zx.metome.refactorings.db.model.LocationCache;

public interface LocationCacheDao extends BaseDao<LocationCache> {

}
