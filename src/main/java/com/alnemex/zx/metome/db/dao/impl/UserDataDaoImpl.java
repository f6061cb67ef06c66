/*
 * Keeps a local table of user profile rows (avatar, nickname, follow flag) keyed by uid, using one
 * shared ORMLite Dao taken from the database helper. Lists of OriUgc items come in through
 * addUserDataCacheList, which turns each into a UserDataCache and hands it to addUserDataCache.
 * That method looks the uid up with queryDataByUid, then either inserts a new row or rewrites the
 * existing one with updateByUid. Reads return all rows, rows sorted by uid, or pages of twenty
 * ordered by id.
 */
package com.alnemex.zx.metome.db.dao.impl;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.alnemex.zx.metome.bean.ugc.OriUgc;
import com.alnemex.zx.metome.db.dao.UserDataDao;
import com.alnemex.zx.metome.db.me2meDbHelper;
import com.alnemex.zx.metome.db.model.UserDataCache;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

public class UserDataDaoImpl implements UserDataDao {

    /**
     * Singleton created lazily on the first getInstance call.
     */
    private static UserDataDaoImpl mUserDataDaoImpl;

    private Dao<UserDataCache, Long> mDao;

    private UserDataDaoImpl() {
        try {
            mDao = me2meDbHelper.getInstance().getUserDataCachesDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static UserDataDaoImpl getInstance() {
        if (mUserDataDaoImpl == null) {
            mUserDataDaoImpl = new UserDataDaoImpl();
        }
        return mUserDataDaoImpl;
    }

    @Override
    public void insert(UserDataCache userDataCache) throws SQLException {
        mDao.create(userDataCache);
    }

    @Override
    public void insert(final List<UserDataCache> list) throws Exception {
        // All creates run inside callBatchTasks; the first create that throws leaves call, and so
        // this method, with that exception.
        mDao.callBatchTasks(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                for (UserDataCache item : list) {
                    mDao.create(item);
                }
                return null;
            }
        });

    }

    @Override
    public void delete(UserDataCache userDataCache) throws SQLException {
        mDao.delete(userDataCache);
    }

    public void deleteAll() throws SQLException {
        DeleteBuilder<UserDataCache, Long> db = mDao.deleteBuilder();
        // A delete builder with no where clause removes every row in the table.
        db.delete();
    }

    public void deleteById(long id) throws SQLException {
        mDao.deleteById(id);
    }

    @Override
    public void update(UserDataCache userDataCache) throws SQLException {
        mDao.update(userDataCache);
    }

    public void updateByUid(UserDataCache userDataCache) throws SQLException {
        UpdateBuilder<UserDataCache, Long> ub = mDao.updateBuilder();
        ub.updateColumnValue("avatar", userDataCache.getAvatar());
        ub.updateColumnValue("nickname", userDataCache.getNickname());
        ub.updateColumnValue("isfollow", userDataCache.getIsfollow());
        // Matches on uid, so every row with that uid gets the new avatar, nickname and follow
        // flag.
        ub.where().eq("uid", userDataCache.getUid());
        ub.update();
    }

    public void updateByUid(long uid, int follow) throws SQLException {
        UpdateBuilder<UserDataCache, Long> ub = mDao.updateBuilder();
        ub.updateColumnValue("isfollow", follow);
        ub.where().eq("uid", uid);
        ub.update();
    }

    @Override
    public List<UserDataCache> getAll() throws SQLException {
        List<UserDataCache> mUserDatas = mDao.queryForAll();
        return mUserDatas;
    }

    public List<UserDataCache> getOrderByAll(boolean order) throws SQLException {
        QueryBuilder<UserDataCache, Long> queryBuilder = mDao.queryBuilder();
        // When order is true, rows are sorted by uid ascending; when it is false, descending.
        queryBuilder.orderBy("uid", order);
        PreparedQuery<UserDataCache> pq = queryBuilder.prepare();
        List<UserDataCache> list = mDao.query(pq);
        return list;
    }

    public List<UserDataCache> queryOffset(long id) throws SQLException {
        QueryBuilder<UserDataCache, Long> queryBuilder = mDao.queryBuilder();
        // The argument is used as a row offset, not an id: with 40, the 40 rows with the highest
        // id are skipped and up to the next 20 are returned.
        queryBuilder.limit(20L).offset(id).orderBy("id", false);
        PreparedQuery<UserDataCache> pq = queryBuilder.prepare();
        List<UserDataCache> list = mDao.query(pq);
        return list;
    }

    public boolean queryUid(long uid) throws SQLException {
        UserDataCache userDataCache = queryDataByUid(uid);

        // A row counts only if it exists and has a positive uid.
        if (userDataCache != null && userDataCache.getUid() > 0) {
            return true;
        }
        return false;
    }

    public UserDataCache queryDataByUid(long uid) throws SQLException {
        QueryBuilder<UserDataCache, Long> queryBuilder = mDao.queryBuilder();
        queryBuilder.where().eq("uid", uid);
        PreparedQuery<UserDataCache> pq = queryBuilder.prepare();
        List<UserDataCache> mDatas = mDao.query(pq);
        // When several rows share the uid, the first row of the result is used.
        if (mDatas != null && mDatas.size() > 0) {
            return mDatas.get(0);
        }
        return null;
    }

    public void addUserDataCacheList(List<OriUgc> list) throws SQLException {

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                OriUgc oriUgc = list.get(i);
                // Items without a positive uid are skipped.
                if (oriUgc.getUid() > 0) {
                    addUserDataCache(new UserDataCache(oriUgc.getUid(), oriUgc.getAvatar(), oriUgc.getNickName(), oriUgc.getIsFollowed()));
                }
            }
        }
    }

    public void addUserDataCache(UserDataCache userDataCache) throws SQLException {
        UserDataCache newUserDate = queryDataByUid(userDataCache.getUid());
        // TextUtils.equals treats two nulls as equal, so a write happens only when the row is
        // missing or its nickname, avatar or follow flag differs. For example, the same nickname
        // and avatar with isfollow 0 stored and 1 incoming triggers updateByUid, while identical
        // values cause no write.
        if (newUserDate == null || !TextUtils.equals(newUserDate.getNickname(), userDataCache.getNickname()) || !TextUtils.equals(newUserDate.getAvatar(), userDataCache.getAvatar()) || newUserDate.getIsfollow() != userDataCache.getIsfollow()) {
            if (newUserDate == null) {
                insert(userDataCache);
            } else {
                updateByUid(userDataCache);
            }

        }

    }

}
