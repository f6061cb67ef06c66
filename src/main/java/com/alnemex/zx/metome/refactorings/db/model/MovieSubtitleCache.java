package com.alnemex.zx.metome.refactorings.db.model;

/**
 * Same table and columns (id, content, date) as the app's com.alnemex.zx.metome.db.model
 * .MovieSubtitleCache, whose fields it inherits.
 */
public class MovieSubtitleCache extends com.alnemex.zx.metome.db.model.MovieSubtitleCache {
}
