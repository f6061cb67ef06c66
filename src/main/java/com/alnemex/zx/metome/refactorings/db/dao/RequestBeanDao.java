/*
 * Applies the shared DAO contract to RequestBeanCache records, adding no operations.
 */
package com.alnemex.zx.metome.refactorings.db.dao;

import com.alnemex.zx.metome.refactorings.db.BaseDao;
import com.alnemex.zx.metome.refactorings.db.model.RequestBeanCache;

public interface RequestBeanDao extends BaseDao<RequestBeanCache> {

}
