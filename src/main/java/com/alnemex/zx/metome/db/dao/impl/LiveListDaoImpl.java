/*
 * Caches live topic cells as LiveListCache rows through an ORMLite Dao held by one lazily created
 * instance. Rows are keyed by topicId plus fragmentId; insert(topicId, list) skips fragments that
 * query(topicId, fragmentId) already finds. size(topicId) provides the row count that bounds the
 * paged reads. Those reads walk a cursor ordered by publishTime ascending from a zero-based
 * offset, while queryLast reads the same order in reverse. Query and update helpers print
 * SQLException and return zero, null, empty or partial results; the plain CRUD methods throw it.
 */
package com.alnemex.zx.metome.db.dao.impl;

import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.alnemex.zx.metome.bean.ugc.LiveTopicCell;
import com.alnemex.zx.metome.db.dao.LiveListDao;
import com.alnemex.zx.metome.db.me2meDbHelper;
import com.alnemex.zx.metome.db.model.LiveListCache;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class LiveListDaoImpl implements LiveListDao{
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static LiveListDaoImpl mLiveListDaoImpl;
    /**
     * ORMLite DAO with Long ids; it stays null if the helper throws in the constructor, because
     * that exception is only printed.
     */
    private Dao<LiveListCache, Long> mDao;

    private LiveListDaoImpl() {
        try {
            this.mDao = me2meDbHelper.getInstance().getLiveListCachesDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static LiveListDaoImpl getInstance() {
        if (mLiveListDaoImpl == null) {
            mLiveListDaoImpl = new LiveListDaoImpl();
        }
        return mLiveListDaoImpl;
    }

    /**
     * With no where clause, every row in the table is deleted.
     */
    public void deleteAll() throws SQLException {
        DeleteBuilder<LiveListCache, Long> db = mDao.deleteBuilder();
        db.delete();
    }

    @Override
    public void insert(LiveListCache liveListCache) throws SQLException {
        mDao.create(liveListCache);
    }

    /**
     * One lookup per cell decides whether it is stored. Only unseen cells are wrapped and
     * batch-written, and those cells are returned in input order. Rows are written after the loop,
     * so repeated fragmentIds within one list are all inserted.
     */
    public List<LiveTopicCell> insert(long topicId, final List<LiveTopicCell> list) throws Exception {
        List<LiveListCache> clist = new ArrayList<>();
        List<LiveTopicCell> alist = new ArrayList<>();
        for (LiveTopicCell p: list) {
            // 如果fragment id不存在db中,则添加进db
            if (query(topicId, p.getFragmentId()).size() == 0) {
                clist.add(new LiveListCache(topicId, p));
                alist.add(p);
            }
        }
        insert(clist);
        return alist;
    }

    @Override
    public void insert(final List<LiveListCache> list) throws Exception {
        // Each failing create is printed and skipped, so one bad row does not stop the rest of the
        // batch.
        mDao.callBatchTasks(new Callable<Object>() {
            @Override
            public Object call() {
                for (LiveListCache p : list) {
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
    public void delete(LiveListCache liveListCache) throws SQLException {
        mDao.delete(liveListCache);
    }

    public void deleteById(long id) throws SQLException {
        mDao.deleteById(id);
    }

    /**
     * Removes all rows for the topic; errors are printed, not thrown.
     */
    public void deleteByTopicId(long id) {
        DeleteBuilder<LiveListCache, Long> db = mDao.deleteBuilder();
        try {
            db.where().eq("topicId", id);
            db.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void update(LiveListCache liveListCache) throws SQLException {
        mDao.update(liveListCache);
    }

    /**
     * Sets the display columns on rows that match the topicId argument and the cache's fragmentId.
     * The fragmentId column is rewritten with the value used to match it.
     */
    public void updateLiveInfo(long topicId, final LiveListCache liveListCache) {
        UpdateBuilder<LiveListCache, Long> ub = mDao.updateBuilder();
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
     * Both match keys come from the passed cache; only width and height change.
     */
    public void updateImageInfo(LiveListCache liveListCache) {
        UpdateBuilder<LiveListCache, Long> ub = mDao.updateBuilder();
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
    public List<LiveListCache> getAll() throws SQLException {
        return mDao.queryForAll();
    }

    /**
     * 查询该topicId下的记录条数,出错时返回0
     *
     * @param topicId
     * @return
     */
    public int size(long topicId) {
        // The count query result is narrowed from long to int; the paged reads compare offsets
        // against it.
        QueryBuilder<LiveListCache, Long> qb = mDao.queryBuilder();
        int i = 0;
        try {
            PreparedQuery<LiveListCache> pq = qb.setCountOf(true).where().eq("topicId", topicId).prepare();
            i = (int) mDao.countOf(pq);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return i;
    }

    public List<LiveListCache> query(long topicId, long fragmentId) {
        QueryBuilder<LiveListCache, Long> qb = mDao.queryBuilder();
        List<LiveListCache> buffer = new ArrayList<>();
        try {
            long count = size(topicId);
            // Yields an empty list or a list with the single earliest-published match.
            // closeQuietly releases the cursor without throwing on close.
            PreparedQuery<LiveListCache> pq = qb.setCountOf(false).orderBy("publishTime", true).where().eq("topicId", topicId).and().eq("fragmentId", fragmentId).prepare();
            // Reads at most the first match, then closes the iterator.
            CloseableIterator<LiveListCache> it = mDao.iterator(pq);
            try {
                if (it.hasNext()) {
                    buffer.add(it.next());
                }
            } finally {
                it.closeQuietly();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * 查询最后的一个对象
     *
     * @param topicId
     * @return
     */
    public LiveListCache queryLast(long topicId){
        // Descending publishTime puts the latest row for the topic first. Caught exceptions from
        // preparing or iterating lead to a null return.
        QueryBuilder<LiveListCache, Long> qb = mDao.queryBuilder();
        try {
            PreparedQuery<LiveListCache> pq = qb.setCountOf(false).orderBy("publishTime", false).where().eq("topicId", topicId).prepare();
            CloseableIterator<LiveListCache> it = null;
            try {
                it = mDao.iterator(pq);
                // The finally block still closes the cursor after this return value is computed.
                return it.first();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (it != null) {
                    it.close();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<LiveListCache> query(long topicId, long sinceId, int len) {
        // sinceId is a zero-based long offset into the topic's rows, ordered oldest first; an
        // offset not below the count returns an empty list. An exception while iterating returns
        // whatever rows were gathered.
        List<LiveListCache> buffer = new ArrayList<>();
        QueryBuilder<LiveListCache, Long> qb = mDao.queryBuilder();
        try {
            long size = size(topicId);
            PreparedQuery<LiveListCache> pq = qb.setCountOf(false).orderBy("publishTime", true).where().eq("topicId", topicId).prepare();
            // sinceId从0开始计算的话,size就是+1
            if (sinceId < size) {
                CloseableIterator<LiveListCache> it = null;
                try {
                    it = mDao.iterator(pq);
                    // 分段移动游标,每次最多移动5000
                    long tmp = 0;
                    int k = 0;
                    // Moves the cursor in steps of 5000 while more than 5000 remain, leaving the
                    // remainder in k for the final move, whose result is used. For example,
                    // sinceId 12000 makes two 5000 moves and then k is 2000. sinceId 5000 gives k
                    // 5000 with no extra step, and sinceId 0 gives k 0. k never exceeds 5000, so
                    // the int cast cannot overflow.
                    while (tmp != sinceId) {
                        if (sinceId - tmp <= 5000) {
                            k = (int) (sinceId - tmp);
                            tmp = sinceId;
                        } else {
                            tmp += 5000;
                            it.moveRelative(5000);
                            k = 5000;
                        }
                    }
                    LiveListCache item = it.moveRelative(k);
                    if (item != null) {
                        buffer.add(item);
                        // 例如sinceId为5,size为10,len为5,则他应该加载[5,10)的数据,因此要算出sizeId
                        int sizeId = (int) Math.min(len + sinceId, size);
                        // The first row is added before any limit check, so len of 0 or less still
                        // yields one row. Otherwise the loop stops at min(len, size - sinceId)
                        // rows.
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
    public List<LiveListCache> queryForOwner(long topicId, int sinceId, int len) {
        // ownerBuffer only counts rows of type 0 or 3 among those after the start row. The
        // returned list is buffer with every row read, so it can hold far more than len rows.
        List<LiveListCache> buffer = new ArrayList<>();
        List<LiveListCache> ownerBuffer = new ArrayList<>();
        QueryBuilder<LiveListCache, Long> qb = mDao.queryBuilder();
        try {
            long size = size(topicId);
            PreparedQuery<LiveListCache> pq = qb.setCountOf(false).orderBy("publishTime", true).where().eq("topicId", topicId).prepare();
            // sinceId从0开始计算的话,size就是+1
            if (sinceId < size) {
                CloseableIterator<LiveListCache> it = null;
                try {
                    it = mDao.iterator(pq);
                    LiveListCache item = it.moveRelative(sinceId);
                    if (item != null) {
                        buffer.add(item);
                        // Reading ends when len matching rows have been seen, the cursor is
                        // exhausted or the topic's row count is reached. For example, len 1 with
                        // following types 2, 3 returns the start row plus two.
                        while (it.hasNext() && (buffer.size() + sinceId) < size && ownerBuffer.size() < len) {
                            LiveListCache c = it.next();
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
