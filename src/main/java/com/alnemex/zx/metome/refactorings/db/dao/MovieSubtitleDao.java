/*
 * Applies the shared DAO contract to MovieSubtitleCache records, adding no operations.
 */
package com.alnemex.zx.metome.refactorings.db.dao;

import com.alnemex.zx.metome.refactorings.db.BaseDao;
import com.alnemex.zx.metome.refactorings.db.model.MovieSubtitleCache;

public interface MovieSubtitleDao extends BaseDao<MovieSubtitleCache>{
	
}
