package com.alnemex.zx.metome.refactorings.db.dao;

import com.alnemex.zx.metome.refactorings.db.BaseDao;
import com.alnemex.zx.metome.refactorings.db.model.TagCache;

/**
 * DAO for TagCache rows using the BaseDao operations.
 */
public interface TagDao extends BaseDao<TagCache> {

}
