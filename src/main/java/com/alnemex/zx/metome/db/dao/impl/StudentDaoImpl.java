/*
 * Provides one shared access object for StudentCache rows, wrapping an ORMLite Dao fetched from
 * the database helper when the instance is first requested. Callers go through getInstance, and
 * every method then runs against that one Dao. Rows are addressed either by the entity itself or
 * by the sid and no columns together.
 */
package com.alnemex.zx.metome.db.dao.impl;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.alnemex.zx.metome.db.dao.StudentDao;
import com.alnemex.zx.metome.db.me2meDbHelper;
import com.alnemex.zx.metome.db.model.StudentCache;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Data access for StudentCache rows.
 */
public class StudentDaoImpl implements StudentDao {

    /**
     * Created lazily by getInstance and reused by every later call.
     */
    private static StudentDaoImpl studentDaoImpl;

    private Dao<StudentCache, Long> mDao;

    private StudentDaoImpl() {
        try {
            // Fetched once here and shared by every method below; a SQLException from the helper
            // is printed rather than thrown.
            mDao = me2meDbHelper.getInstance().getStudentCacheDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static StudentDaoImpl getInstance() {
        if (studentDaoImpl == null) {
            studentDaoImpl = new StudentDaoImpl();
        }
        return studentDaoImpl;
    }

    @Override
    public void insert(StudentCache Item) throws SQLException {
        mDao.create(Item);
    }

    @Override
    public void insert(final List<StudentCache> list) throws Exception {
        // callBatchTasks runs all the creates as one batch; a row whose create throws is printed,
        // and the loop moves on to the next row.
        mDao.callBatchTasks(new Callable<Object>() {
            @Override
            public Object call() {
                for (StudentCache course : list) {
                    try {
                        mDao.create(course);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        });
    }

    @Override
    public void delete(StudentCache studentCache) throws SQLException {
        mDao.delete(studentCache);
    }

    public void deleteBySid(StudentCache studentCache) throws SQLException {
        DeleteBuilder<StudentCache, Long> db = mDao.deleteBuilder();
        // Both sid and no must match, so only rows for that pair are deleted, not every row with
        // the sid.
        db.where().eq("sid", studentCache.getSid()).and().eq("no", studentCache.getNo());
        db.delete();

    }

    @Override
    public void update(StudentCache studentCache) throws SQLException {
        mDao.update(studentCache);
    }

    public void updateBySid(StudentCache studentCache) throws SQLException {
        UpdateBuilder<StudentCache, Long> ub = mDao.updateBuilder();

        // Only these four columns are set; other columns of the matching rows keep their values.
        ub.updateColumnValue("name", studentCache.getName());
        ub.updateColumnValue("clazz", studentCache.getClazzName());

        ub.updateColumnValue("sex", studentCache.getSex());
        ub.updateColumnValue("tall", studentCache.getTall());
        ub.where().eq("sid", studentCache.getSid()).and().eq("no", studentCache.getNo());
        ub.update();
    }

    @Override
    public List<StudentCache> getAll() throws SQLException {
        List<StudentCache> mStudents = mDao.queryForAll();
        return mStudents;
    }

    public StudentCache queryBySid(long sid) throws SQLException {
        QueryBuilder<StudentCache, Long> queryBuilder = mDao.queryBuilder();
        queryBuilder.where().eq("sid", sid);
        // Matches on sid alone, so when several rows share the sid one of them is returned, and
        // null is returned when none match.
        return queryBuilder.queryForFirst();
    }

}
