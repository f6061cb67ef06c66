/*
 * Declares the data-access contract for MovieSubtitleCache rows by extending BaseDao with that
 * type.
 */
package com.alnemex.zx.metome.db.dao;

import com.alnemex.zx.metome.db.BaseDao;
import com.alnemex.zx.metome.db.model.MovieSubtitleCache;

public interface MovieSubtitleDao extends BaseDao<MovieSubtitleCache> {
}
