/*
 * Stores live topic cells as LiveBarrageCache rows through an ORMLite Dao held by one lazily
 * created instance. Rows are matched by topicId plus fragmentId: insert(topicId, list) first calls
 * query(topicId, fragmentId) for each cell and batch-writes only the unseen ones. The paged reads
 * call size(topicId) for the row count, then walk a cursor ordered by publishTime ascending,
 * starting from a zero-based offset. The builder-based methods catch SQLException, print it and
 * return zero, an empty list or what was read so far. The plain create, delete, update and getAll
 * calls let it propagate.
 */
package com.alnemex.zx.metome.db.dao.impl;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.alnemex.zx.metome.bean.ugc.LiveTopicCell;
import com.alnemex.zx.metome.db.dao.LiveBarrageDao;
import com.alnemex.zx.metome.db.me2meDbHelper;
import com.alnemex.zx.metome.db.model.LiveBarrageCache;
import com.alnemex.zx.metome.db.model.LiveListCache;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class LiveBarrageDaoImpl implements LiveBarrageDao {
    /**
     * Shared instance, created on the first getInstance call and returned unchanged after that.
     */
    private static LiveBarrageDaoImpl mIns;
    /**
     * ORMLite DAO with Long ids; it stays null if the helper throws during construction, because
     * the constructor only prints that exception.
     */
    private Dao<LiveBarrageCache, Long> mDao;

    private LiveBarrageDaoImpl() {
        try {
            this.mDao = me2meDbHelper.getInstance().getLiveBarrageCachesDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static LiveBarrageDaoImpl getInstance() {
        if (mIns == null) {
            mIns = new LiveBarrageDaoImpl();
        }
        return mIns;
    }

    /**
     * A delete builder with no where clause removes every row in the table.
     */
    public void deleteAll() throws SQLException {
        DeleteBuilder<LiveBarrageCache, Long> db = mDao.deleteBuilder();
        db.delete();
    }

    @Override
    public void insert(LiveBarrageCache liveListCache) throws SQLException {
        mDao.create(liveListCache);
    }

    /**
     * Each cell costs one lookup query. Cells whose fragmentId is not yet stored for this topic
     * are wrapped as LiveBarrageCache rows and written in one batch. The method returns those same
     * cells in input order. Rows are written only after the loop, so two cells in one list with
     * the same fragmentId both pass the check and both get inserted.
     */
    public List<LiveTopicCell> insert(long topicId, final List<LiveTopicCell> list) throws Exception {
        List<LiveBarrageCache> clist = new ArrayList<>();
        List<LiveTopicCell> alist = new ArrayList<>();
        for (LiveTopicCell p: list) {
            // 如果fragment id不存在db中,则添加进db
            if (query(topicId, p.getFragmentId()).size() == 0) {
                clist.add(new LiveBarrageCache(topicId, p));
                alist.add(p);
            }
        }
        insert(clist);
        return alist;
    }

    @Override
    public void insert(final List<LiveBarrageCache> list) throws Exception {
        // All creates run inside one callBatchTasks call. A create that throws SQLException is
        // printed and skipped, and the remaining rows are still attempted.
        mDao.callBatchTasks(new Callable<Object>() {
            @Override
            public Object call() {
                for (LiveBarrageCache p : list) {
                    try {
                        mDao.create(p);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        });
    }

    @Override
    public void delete(LiveBarrageCache liveListCache) throws SQLException {
        mDao.delete(liveListCache);
    }

    public void deleteById(long id) throws SQLException {
        mDao.deleteById(id);
    }

    /**
     * Removes every row for the topic; on SQLException it prints and returns normally.
     */
    public void deleteByTopicId(long id) {
        DeleteBuilder<LiveBarrageCache, Long> db = mDao.deleteBuilder();
        try {
            db.where().eq("topicId", id);
            db.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void update(LiveBarrageCache liveListCache) throws SQLException {
        mDao.update(liveListCache);
    }

    /**
     * Rewrites nickname, fragment, fragmentImage and avatar on rows that match the topicId
     * argument and the cache's fragmentId. Because fragmentId is also the match key, its column is
     * set to the value it already has.
     */
    public void updateLiveInfo(long topicId, final LiveListCache liveListCache) {
        UpdateBuilder<LiveBarrageCache, Long> ub = mDao.updateBuilder();
        try {
            ub.updateColumnValue("nickname", liveListCache.getNickname());
            ub.updateColumnValue("fragmentId", liveListCache.getFragmentId());
            ub.updateColumnValue("fragment", liveListCache.getFragment());
            ub.updateColumnValue("fragmentImage", liveListCache.getFragmentImage());
            ub.updateColumnValue("avatar", liveListCache.getAvatar());
            ub.where().eq("topicId", topicId).and().eq("fragmentId", liveListCache.getFragmentId());
            ub.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike updateLiveInfo, this takes both match keys, topicId and fragmentId, from the passed
     * cache, and sets only width and height.
     */
    public void updateImageInfo(LiveListCache liveListCache) {
        UpdateBuilder<LiveBarrageCache, Long> ub = mDao.updateBuilder();
        try {
            ub.updateColumnValue("width", liveListCache.getWidth());
            ub.updateColumnValue("height", liveListCache.getHeight());
            ub.where().eq("topicId", liveListCache.getTopicId()).and().eq("fragmentId", liveListCache.getFragmentId());
            ub.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<LiveBarrageCache> getAll() throws SQLException {
        return mDao.queryForAll();
    }

    /**
     * 查询该topicId下的记录条数,出错时返回0
     *
     * @param topicId
     * @return
     */
    public int size(long topicId) {
        // setCountOf(true) makes the prepared statement a COUNT query; the long result from
        // countOf is narrowed to int.
        QueryBuilder<LiveBarrageCache, Long> qb = mDao.queryBuilder();
        int i = 0;
        try {
            PreparedQuery<LiveBarrageCache> pq = qb.setCountOf(true).where().eq("topicId", topicId).prepare();
            i = (int) mDao.countOf(pq);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Returns an empty list or a list with the single earliest-published row for this topic and
     * fragment. insert(topicId, list) treats an empty list as a new fragment. The finally block
     * closes the cursor even if next() throws.
     */
    public List<LiveBarrageCache> query(long topicId, long fragmentId) {
        QueryBuilder<LiveBarrageCache, Long> qb = mDao.queryBuilder();
        List<LiveBarrageCache> buffer = new ArrayList<>();
        try {
            long count = size(topicId);
            PreparedQuery<LiveBarrageCache> pq = qb.setCountOf(false).orderBy("publishTime", true).where().eq("topicId", topicId).and().eq("fragmentId", fragmentId).prepare();
            // Reads at most the first match; the iterator is closed afterwards.
            CloseableIterator<LiveBarrageCache> it = mDao.iterator(pq);
            try {
                if (it.hasNext()) {
                    buffer.add(it.next());
                }
            } finally {
                it.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * sinceId is a zero-based offset into the topic's rows, ordered oldest first. When sinceId is
     * not below the count (including a count of 0 after an error), the list comes back empty. If
     * the cursor throws partway through, the rows gathered so far are returned.
     */
    public List<LiveBarrageCache> query(long topicId, int sinceId, int len) {
        List<LiveBarrageCache> buffer = new ArrayList<>();
        QueryBuilder<LiveBarrageCache, Long> qb = mDao.queryBuilder();
        try {
            long size = size(topicId);
            PreparedQuery<LiveBarrageCache> pq = qb.setCountOf(false).orderBy("publishTime", true).where().eq("topicId", topicId).prepare();
            // sinceId从0开始计算的话,size就是+1
            if (sinceId < size) {
                CloseableIterator<LiveBarrageCache> it = null;
                try {
                    it = mDao.iterator(pq);
                    LiveBarrageCache item = it.moveRelative(sinceId);
                    if (item != null) {
                        buffer.add(item);
                        // 例如sinceId为5,size为10,len为5,则他应该加载[5,10)的数据,因此要算出sizeId
                        int sizeId = (int) Math.min(sinceId + len, size);
                        // The row from moveRelative is already in the buffer before len is
                        // checked, so len of 0 or less still returns one row. Otherwise the buffer
                        // stops at min(len, size - sinceId) rows. For example, sinceId 8, len 5
                        // and size 10 give sizeId 10, so the loop ends at 2 rows.
                        while (it.hasNext() && (buffer.size() + sinceId) < sizeId) {
                            buffer.add(it.next());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (it != null) {
                        it.close();
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * 从sinceId开始读取,直到读到len条type为0/3的记录,返回读取到的全部记录
     *
     * @param topicId
     * @param sinceId
     * @param len
     * @return
     */
    public List<LiveBarrageCache> queryForOwner(long topicId, int sinceId, int len) {
        // ownerBuffer only counts rows of type 0 or 3; the list returned is buffer, which holds
        // every row read. The starting row is added without a type check, so it never counts
        // toward len.
        List<LiveBarrageCache> buffer = new ArrayList<>();
        List<LiveBarrageCache> ownerBuffer = new ArrayList<>();
        QueryBuilder<LiveBarrageCache, Long> qb = mDao.queryBuilder();
        try {
            long size = size(topicId);
            PreparedQuery<LiveBarrageCache> pq = qb.setCountOf(false).orderBy("publishTime", true).where().eq("topicId", topicId).prepare();
            // sinceId从0开始计算的话,size就是+1
            if (sinceId < size) {
                CloseableIterator<LiveBarrageCache> it = null;
                try {
                    it = mDao.iterator(pq);
                    LiveBarrageCache item = it.moveRelative(sinceId);
                    if (item != null) {
                        buffer.add(item);
                        // Example with len 2, where the rows after the start have types 1, 0, 1,
                        // 3: the count reaches 2 on the fourth row, so 5 rows are returned. The
                        // loop also ends at the topic's last row.
                        while (it.hasNext() && (buffer.size() + sinceId) < size && ownerBuffer.size() < len) {
                            LiveBarrageCache c = it.next();
                            buffer.add(c);
                            int type = c.getType();
                            if (type == 0 || type == 3) {
                                ownerBuffer.add(c);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (it != null) {
                        it.close();
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return buffer;
    }
}
