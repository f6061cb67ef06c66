/*
 * Keeps one shared SQLiteDatabase handle in a lazily created singleton and offers read, write and
 * delete helpers for several local tables: calendar schedules, chat history, push notices, main
 * friends, groups, IM friends and recommended friends. Write helpers turn a bean into
 * ContentValues, directly or through MyObjSqlReserver, or into bound SQL arguments. Most query
 * helpers walk a Cursor and hand each row to a parse method that rebuilds the bean. Values such as
 * dates and ids often go in as text and are parsed back to numbers on the way out, so each table's
 * insert and parse code must agree on column names and formats. The constructor opens the handle,
 * and release closes the helper and drops the singleton so the next getInstance opens a new one.
 */
package com.alnemex.zx.metome.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;

import com.alnemex.zx.metome.MyApplication;
import com.alnemex.zx.metome.bean.ChatMsgInfo;
import com.alnemex.zx.metome.bean.FriendInfo;
import com.alnemex.zx.metome.bean.FriendListEntity;
import com.alnemex.zx.metome.bean.Group;
import com.alnemex.zx.metome.bean.MainFriend;
import com.alnemex.zx.metome.bean.PushInfo;
import com.alnemex.zx.metome.bean.RecommandFriend;
import com.alnemex.zx.metome.bean.calendar.Schedule;
import com.alnemex.zx.metome.bean.classification.TempGroupInfo;
import com.alnemex.zx.metome.table.GroupTableCreator;
import com.alnemex.zx.metome.table.IMFriendTableCreator;
import com.alnemex.zx.metome.table.MainFriendTableCreator;
import com.alnemex.zx.metome.table.PushTableCreator;
import com.alnemex.zx.metome.table.RecommandFriendCreator;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.StringUtils;
import com.mitalio.zhuoxinim.protocol.MyObjSqlReserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库管理类
 */
public class MySqliteManager {
    /**
     * Tag for LogUtil calls. getSimpleName gives the bare class name without the package.
     */
    protected static final String TAG = MySqliteManager.class
            .getSimpleName().toString();
    //数据库名称
    public static final String DATABASE_NAME = "meToMe.db";
    public static final String TABLES_NAME_GAME_LOGS = "game_logs"; // 数据库表

    //日程表
    public static final String TABLES_NAME_SCHEDULE = "calendar_schedule";
    /**
     * Chat history table used by the insert statements and deleteChatMsgInfoByUserID. The update,
     * query and delete-by-friend statements write the same name out literally, so a rename has to
     * change both places.
     */
    private String tableName = "me2me_chathistory";

    /**
     * Single shared manager. getInstance creates it on the first call and release sets it back to
     * null.
     */
    private static MySqliteManager instance = null;
    /**
     * Handle used by every query and write. The constructor opens it, and reopen replaces it only
     * when it is null.
     */
    private SQLiteDatabase mDatabase = null;

    /**
     * Private, so getInstance is the only way to get a manager. Because the writable database is
     * opened here, the first getInstance call pays the cost of opening it.
     */
    private MySqliteManager() {
        // The handle comes from the IDBManager helper built for the application object and stays
        // in mDatabase for the life of this manager.
        mDatabase = IDBManager.getInstance(MyApplication.getInstance()).getWritableDatabase();
    }

    /**
     * The first call builds the manager, and later calls return the same object until release
     * clears it. The null check and the assignment are not guarded by any lock.
     */
    public static MySqliteManager getInstance() {
        // Logs the current instance on every call, so a null in the log marks either the first
        // call or the first call after release.
        LogUtil.d(TAG, "instance :" + instance);
        if (null == instance) {
            instance = new MySqliteManager();
        }
        return instance;
    }

    /**
     * Closes the helper that owns the database. An exception while closing is only logged, so
     * release always goes on to clear the singleton.
     */
    private void destoryDatabase() {
        try {
            IDBManager.getInstance(MyApplication.getInstance()).close();
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }
    }

    /**
     * 数据库未打开时重新打开
     */
    protected void reopen(boolean isReadOnly) {
        // Opens a handle only when mDatabase is null. An existing handle is kept as it is, even if
        // it is not the kind that isReadOnly asks for. When one is opened, true gives the helper's
        // read handle and false gives a writable one.
        if (null == mDatabase) {
            if (isReadOnly) {
                mDatabase = IDBManager.getInstance(MyApplication.getInstance()).getReadSQLiteDatabase();
            } else {
                mDatabase = IDBManager.getInstance(MyApplication.getInstance()).getWritableDatabase();
            }
        }
    }

    /**
     * 关闭数据库并释放单例
     */
    public void release() {
        // The close comes before instance is set to null, so the next getInstance builds a new
        // manager whose constructor opens a new handle. This manager's mDatabase still refers to
        // the closed handle, so callers should not keep using an old reference after release.
        destoryDatabase();
        instance = null;
    }

    /**
     * 日历表是否为空
     *
     * @return
     */
    public boolean isEmptySchedules() {
        Cursor c = null;
        try {
            // Selects every row of the schedule table only to read the count, with no column list,
            // filter or order.
            c = mDatabase
                    .query(TABLES_NAME_SCHEDULE, null, null, null, null,
                            null, null);
            // A count above zero means the table is not empty. A null cursor falls through to the
            // final return and counts as empty. Example: 3 rows return false and 0 rows return
            // true.
            if (c != null) {
                if (c.getCount() > 0) {
                    return false;
                } else {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A query that throws is reported as an empty table, so the return value does not tell
            // an error apart from an empty table.
            return true;
        } finally {
            // The finally block closes the cursor on every path, including the returns from inside
            // the try.
            if (c != null) {
                c.close();
                c = null;
            }
        }
        return true;
    }

    /* Query */
    /**
     * 查询一周的日程数据
     *
     * @param year
     * @param weekOfYear
     * @return
     */
    public ArrayList<Schedule> queryWeekSchedules(String year, String weekOfYear) {

        // Both keys are checked before the query. The RuntimeException is thrown outside the try,
        // so it reaches the caller, while errors during the query are only printed.
        if (StringUtils.isEmpty(year) || StringUtils.isEmpty(weekOfYear)) {
            throw new RuntimeException("Error , year is " + year
                    + " or weekOfDay " + weekOfYear);
        }

        Cursor cursor = null;
        ArrayList<Schedule> schedules = new ArrayList<Schedule>();
        try {
            // Both columns are compared by exact equality with bound values, so year and
            // weekOfYear must match the stored text exactly, including any padding used when the
            // row was written.
            String where = "year = ? and weekOfYear= ?";
            // Every column is selected because the loop reads thirteen of them by name. No orderBy
            // is passed, so rows arrive in whatever order SQLite returns them.
            cursor = mDatabase.query(TABLES_NAME_SCHEDULE, null, where, new String[]{year, weekOfYear},
                    null, null, null);
            if (cursor != null) {
                // With zero matching rows the method returns an empty list, never null.
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        // Each column index is looked up by name for every row. The names must
                        // match the table's columns exactly. ID and serverEvtId are read as ints
                        // and the other columns as strings.
                        int ID = cursor.getInt(cursor
                                .getColumnIndex("ID"));
                        int serverEvtId = cursor.getInt(cursor
                                .getColumnIndex("serverEvtId"));
                        String createDate = cursor.getString(cursor
                                .getColumnIndex("createDate"));
                        String startDate = cursor.getString(cursor
                                .getColumnIndex("startDate"));
                        String endDate = cursor.getString(cursor
                                .getColumnIndex("endDate"));
                        String remindDate = cursor.getString(cursor
                                .getColumnIndex("remindDate"));
                        String content = cursor.getString(cursor
                                .getColumnIndex("content"));
                        String yearTwo = cursor.getString(cursor
                                .getColumnIndex("year"));
                        String weekOfYear2 = cursor.getString(cursor
                                .getColumnIndex("weekOfYear"));
                        String dayOfWeek = cursor.getString(cursor
                                .getColumnIndex("dayOfWeek"));
                        String yearMonth = cursor.getString(cursor
                                .getColumnIndex("yearMonth"));
                        String yearMonthDay = cursor.getString(cursor
                                .getColumnIndex("yearMonthDay"));
                        String hourOfDay = cursor.getString(cursor
                                .getColumnIndex("hourOfDay"));
                        // The Schedule constructor takes the thirteen values by position, so the
                        // order here must follow its parameter order. yearTwo and weekOfYear2 are
                        // the values read from the row, not the method's parameters.
                        Schedule schedule = new Schedule(ID, serverEvtId,
                                createDate, startDate, endDate, remindDate, content, yearTwo,
                                weekOfYear2, dayOfWeek, yearMonth, yearMonthDay,
                                hourOfDay);
                        schedules.add(schedule);
                    }
                }

            }
        } catch (Exception e) {
            // An error while reading is printed, and the rows collected before it are still
            // returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return schedules;
    }

    /**
     * 查询一天的日程数据
     *
     * @param yearMonthDay
     * @return
     */
    public ArrayList<Schedule> queryDaySchedules(String yearMonthDay) {

        // Like the weekly query, this rejects an empty key with a RuntimeException before the
        // database is touched, and that exception reaches the caller.
        if (StringUtils.isEmpty(yearMonthDay)) {
            throw new RuntimeException("Error , year is " + yearMonthDay);
        }
        Cursor cursor = null;
        ArrayList<Schedule> schedules = new ArrayList<Schedule>();
        try {
            // Matches one stored day string exactly. No orderBy is given, so the order of that
            // day's rows is whatever SQLite returns.
            String where = "yearMonthDay = ?";
            cursor = mDatabase.query(TABLES_NAME_SCHEDULE, null, where, new String[]{yearMonthDay}, null, null, null);
            // A null cursor and a cursor with no rows both skip the loop and leave the list empty.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int ID = cursor.getInt(cursor
                            .getColumnIndex("ID"));
                    int serverEvtId = cursor.getInt(cursor
                            .getColumnIndex("serverEvtId"));
                    String createDate = cursor.getString(cursor
                            .getColumnIndex("createDate"));
                    String startDate = cursor.getString(cursor
                            .getColumnIndex("startDate"));
                    String endDate = cursor.getString(cursor
                            .getColumnIndex("endDate"));
                    String remindDate = cursor.getString(cursor
                            .getColumnIndex("remindDate"));
                    String content = cursor.getString(cursor
                            .getColumnIndex("content"));
                    String year = cursor.getString(cursor
                            .getColumnIndex("year"));
                    String weekOfYear = cursor.getString(cursor
                            .getColumnIndex("weekOfYear"));
                    String dayOfWeek = cursor.getString(cursor
                            .getColumnIndex("dayOfWeek"));
                    String yearMonth = cursor.getString(cursor
                            .getColumnIndex("yearMonth"));
                    String yearMonthDay2 = cursor.getString(cursor
                            .getColumnIndex("yearMonthDay"));
                    String hourOfDay = cursor.getString(cursor
                            .getColumnIndex("hourOfDay"));
                    // Builds each Schedule with the same positional order as queryWeekSchedules.
                    // yearMonthDay2 is the value read from the row, not the parameter.
                    Schedule schedule = new Schedule(ID, serverEvtId,
                            createDate, startDate, endDate, remindDate, content,
                            year, weekOfYear, dayOfWeek, yearMonth, yearMonthDay2,
                            hourOfDay);
                    schedules.add(schedule);
                }

            }
        } catch (Exception e) {
            // A read error is printed and the rows gathered so far are returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        return schedules;
    }

    /**
     * 按创建日期查询日程
     *
     * @param createDate
     * @return
     */
    public Schedule queryScheduleByCreateDate(String createDate) {

        // Rejects an empty createDate before the try, so this exception reaches the caller.
        if (StringUtils.isEmpty(createDate)) {
            throw new RuntimeException("Error , createDate is " + createDate);
        }
        Cursor cursor = null;
        // Every matching row is parsed into this list, even though only the first is returned.
        ArrayList<Schedule> schedules = new ArrayList<Schedule>();
        try {
            String where = "createDate = ?";
            // createDate serves as the lookup key here. Nothing in this class enforces that it is
            // unique, so several rows can match.
            cursor = mDatabase.query(TABLES_NAME_SCHEDULE, null, where, new String[]{createDate}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int ID = cursor.getInt(cursor
                            .getColumnIndex("ID"));
                    int serverEvtId = cursor.getInt(cursor
                            .getColumnIndex("serverEvtId"));
                    String createDate2 = cursor.getString(cursor
                            .getColumnIndex("createDate"));
                    String startDate = cursor.getString(cursor
                            .getColumnIndex("startDate"));
                    String endDate = cursor.getString(cursor
                            .getColumnIndex("endDate"));
                    String remindDate = cursor.getString(cursor
                            .getColumnIndex("remindDate"));
                    String content = cursor.getString(cursor
                            .getColumnIndex("content"));
                    String year = cursor.getString(cursor
                            .getColumnIndex("year"));
                    String weekOfYear = cursor.getString(cursor
                            .getColumnIndex("weekOfYear"));
                    String dayOfWeek = cursor.getString(cursor
                            .getColumnIndex("dayOfWeek"));
                    String yearMonth = cursor.getString(cursor
                            .getColumnIndex("yearMonth"));
                    String yearMonthDay2 = cursor.getString(cursor
                            .getColumnIndex("yearMonthDay"));
                    String hourOfDay = cursor.getString(cursor
                            .getColumnIndex("hourOfDay"));
                    Schedule schedule = new Schedule(ID, serverEvtId,
                            createDate2, startDate, endDate, remindDate, content,
                            year, weekOfYear, dayOfWeek, yearMonth, yearMonthDay2,
                            hourOfDay);
                    schedules.add(schedule);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        // Returns null when no row matched or the query failed, and otherwise the first row
        // parsed. Example: two rows with the same createDate return the one SQLite gave first.
        return schedules.isEmpty() ? null : schedules.get(0);
    }

    /* Insert */
    public void insertSchedule(Schedule schedule) throws SQLException {

        // A null schedule is rejected with SQLException, the same type that insert failures are
        // rethrown as, so callers only need to catch one type.
        if (schedule == null) {
            throw new SQLException("[CVVSqliteManager] The inserted data is empty : "
                    + schedule);
        }
        ContentValues cv = null;
        try {
            // ID is not put, so the new row's ID comes from the table definition.
            // queryScheduleByCreateDate can find the stored row again by its createDate.
            cv = new ContentValues();
            cv.put("serverEvtId", schedule.getServerEvtId());
            cv.put("createDate",
                    schedule.getCreateDate());
            cv.put("startDate",
                    schedule.getStartDate());
            cv.put("endDate",
                    schedule.getEndDate());
            cv.put("remindDate",
                    schedule.getRemindDate());
            cv.put("content",
                    schedule.getContent());
            cv.put("year",
                    schedule.getYear());
            cv.put("weekOfYear",
                    schedule.getWeekOfYear());
            cv.put("dayOfWeek",
                    schedule.getDayOfWeek());
            cv.put("yearMonth",
                    schedule.getYearMonth());
            cv.put("yearMonthDay",
                    schedule.getYearMonthDay());
            cv.put("hourOfDay",
                    schedule.getHourOfDay());
            // The rowid that insert returns is not kept, so callers learn the new ID only by
            // querying.
            mDatabase.insert(TABLES_NAME_SCHEDULE, null, cv);

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception is rethrown as SQLException with only the original message, including
            // one raised by a Schedule getter. The original exception is not attached as a cause.
            throw new SQLException(e.getMessage());
        } finally {
            // Empties the map and drops it on every path, after success or after a failure.
            if (cv != null) {
                cv.clear();
                cv = null;
            }
        }

    }


    /* 更新 */
    public void updateSchedule(Schedule schedule) throws SQLException {
        // Null is rejected with the same SQLException and message as insertSchedule.
        if (schedule == null) {
            throw new SQLException("[CVVSqliteManager] The inserted data is empty : "
                    + schedule);
        }

        // Rows are matched on the local ID column, not on serverEvtId.
        String where = "ID = ?";

        ContentValues cv = null;

        try {
            // serverEvtId is not put, so an update keeps the stored server id and changes only the
            // other eleven columns.
            cv = new ContentValues();

            cv.put("createDate",
                    schedule.getCreateDate());
            cv.put("startDate",
                    schedule.getStartDate());
            cv.put("endDate",
                    schedule.getEndDate());
            cv.put("remindDate",
                    schedule.getRemindDate());
            cv.put("content",
                    schedule.getContent());
            cv.put("year",
                    schedule.getYear());
            cv.put("weekOfYear",
                    schedule.getWeekOfYear());
            cv.put("dayOfWeek",
                    schedule.getDayOfWeek());
            cv.put("yearMonth",
                    schedule.getYearMonth());
            cv.put("yearMonthDay",
                    schedule.getYearMonthDay());
            cv.put("hourOfDay",
                    schedule.getHourOfDay());

            // The int ID is turned into text by concatenation to fill the single placeholder, so
            // ID 7 is bound as "7". The count of changed rows is not used, so an ID with no row
            // changes nothing and raises no error.
            mDatabase.update(TABLES_NAME_SCHEDULE, cv, where, new String[]{"" + schedule.getID()});

        } catch (Exception e) {
            e.printStackTrace();
            // Errors are rethrown as SQLException carrying only the original message.
            throw new SQLException(e.getMessage());
        } finally {
            if (cv != null) {
                cv.clear();
                cv = null;
            }
        }
    }

    /**
     * Deletes by the local ID column. A null String passed to String.valueOf becomes the text
     * "null", so a null argument is bound as that text and raises no error.
     */
    public void deleteScheduleBySchId(String scheduleId) throws SQLException {

        try {
            String where = "ID = ?";
            mDatabase.delete(TABLES_NAME_SCHEDULE, where, new String[]{String.valueOf(scheduleId)});
        } catch (Exception e) {
            // Any failure surfaces as SQLException with the original message only.
            throw new SQLException(e.getMessage());
        }

    }

    /**
     * A null where clause makes delete remove every row of the schedule table.
     */
    public void clearAllSchedules() throws SQLException {
        try {
            mDatabase.delete(TABLES_NAME_SCHEDULE, null, null);
        } catch (Exception e) {
            throw new SQLException(e.getMessage());
        }

    }

    /**
     * A positional insert with no column list, so the eleven bound values must follow the table's
     * own column order. The order here is unique id, sender id, receiver id, type, content, big
     * image, small image, send icon, send name, send time and receive time.
     */
    public void insertChatMsgInfo(ChatMsgInfo msg){
        String  insertsql = "insert into "+tableName+" values(?,?,?,?,?,?,?,?,?,?,?)";
        // The two times are turned into text by concatenation because the bind array is a String
        // array. SQLite then applies each column's type affinity to the text.
        mDatabase.execSQL(insertsql, new String[]{msg.getUniqueId(),msg.getMessagesendid(),msg.getMessagetoid(),msg.getMessagetype(),msg.getContent(),msg.getMessageBigImage(),msg.getMessageSmallImage(),msg.getSendicon(),msg.getSendname(),""+msg.getSendTime(),""+msg.getRecTime()});
    }

    /**
     * Batch version that wraps the whole list in one transaction, so the rows are committed
     * together.
     */
    public void insertChatMsgInfo(ArrayList<ChatMsgInfo> list){
        mDatabase.beginTransaction();
        try {
            for (int i = 0; i < list.size(); i++) {
                ChatMsgInfo msg = list.get(i);
                String  insertsql = "insert into "+tableName+" values(?,?,?,?,?,?,?,?,?,?,?)";
                mDatabase.execSQL(insertsql, new String[]{msg.getUniqueId(),msg.getMessagesendid(),msg.getMessagetoid(),msg.getMessagetype(),msg.getContent(),msg.getMessageBigImage(),msg.getMessageSmallImage(),msg.getSendicon(),msg.getSendname(),""+msg.getSendTime(),""+msg.getRecTime()});
            }
            // Success is marked only after the loop. If any row throws, this call is skipped and
            // endTransaction in finally rolls back the whole batch. Example: a failure on the
            // third of five messages leaves none of the five stored.
            mDatabase.setTransactionSuccessful();
        } finally {
            mDatabase.endTransaction();
        }
    }

    /**
     * Updates one message by its unique id, which is bound last to fill the WHERE placeholder. The
     * other ten values fill the SET columns in the order they are listed.
     */
    public void updateChatMsgInfo(ChatMsgInfo msg){
        mDatabase.beginTransaction();
        // The table name is written out here, so it must stay equal to tableName.
        String updateSql ="UPDATE me2me_chathistory SET fromid=?, toid=?, type=?, content=?, bigimg=?, smallimg=?,sendicon =?,sendName =?, sendtime=?, rectime=? WHERE (id=?)";
        mDatabase.execSQL(updateSql, new String[]{msg.getMessagesendid(),msg.getMessagetoid(),msg.getMessagetype(),msg.getContent(),msg.getMessageBigImage(),msg.getMessageSmallImage(),msg.getSendicon(),msg.getSendname(),""+msg.getSendTime(),""+msg.getRecTime(),msg.getUniqueId()});
        mDatabase.setTransactionSuccessful();
        mDatabase.endTransaction();
    }

    /**
     * Runs every update in one transaction that is committed once, after the loop.
     */
    public void updateChatMsgInfo(ArrayList<ChatMsgInfo> list){
        mDatabase.beginTransaction();
        for (int i = 0; i < list.size(); i++) {
            ChatMsgInfo msg = list.get(i);
            String updateSql ="UPDATE me2me_chathistory SET fromid=?, toid=?, type=?, content=?, bigimg=?, smallimg=?,sendicon =?,sendName =?, sendtime=?, rectime=? WHERE (id=?)";
            // Uses the same SET order as the single update. An id with no matching row is passed
            // over by UPDATE without an error.
            mDatabase.execSQL(updateSql, new String[]{msg.getMessagesendid(),msg.getMessagetoid(),msg.getMessagetype(),msg.getContent(),msg.getMessageBigImage(),msg.getMessageSmallImage(),msg.getSendicon(),msg.getSendname(),""+msg.getSendTime(),""+msg.getRecTime(),msg.getUniqueId()});
        }
        mDatabase.setTransactionSuccessful();
        mDatabase.endTransaction();
    }

    /**
     * Returns the whole conversation with one friend in both directions, because the friend's user
     * id is bound to both fromid and toid.
     */
    public ArrayList<ChatMsgInfo> queryHistoryByFriend(FriendInfo friendInfo){
        ArrayList<ChatMsgInfo> resultList = null;
        // GROUP BY sendtime keeps one row for each distinct send time, so two messages with the
        // same timestamp come back as one. ORDER BY sendtime ASC puts the oldest first.
        String sql = "select * from me2me_chathistory where fromid=? or toid=? group by sendtime order by sendtime ASC ";
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{friendInfo.getFrelation_FrienduserId(),friendInfo.getFrelation_FrienduserId()});
        // resultList stays null only when the cursor is null. A friend with no messages gets an
        // empty list.
        if (cursor!=null){
            resultList = new ArrayList<ChatMsgInfo>();
            while (cursor.moveToNext()) {
                resultList.add(parseFromCusor(cursor));
            }
            cursor.close();
        }
        return resultList;
    }

    public void deleteHistoryByFriend(FriendInfo friendInfo){
        // Deletes every message sent to or from that friend. The same id is bound to both
        // placeholders.
        mDatabase.delete("me2me_chathistory","fromid=? or toid=?", new String[]{friendInfo.getFrelation_FrienduserId(),friendInfo.getFrelation_FrienduserId()});
    }

    /**
     * Reads the row at the cursor's current position and does not move the cursor, so the caller
     * must already have placed it on a row.
     */
    public ChatMsgInfo parseFromCusor(Cursor c) {
        ChatMsgInfo chatMsg = new ChatMsgInfo();
        // These column names must match the ones in the update statements. sendName is the one
        // written with a capital letter.
        chatMsg.setUniqueId(c.getString(c.getColumnIndex("id")));
        chatMsg.setMessagesendid(c.getString(c.getColumnIndex("fromid")));
        chatMsg.setMessagetoid(c.getString(c.getColumnIndex("toid")));
        chatMsg.setMessagetype(c.getString(c.getColumnIndex("type")));
        chatMsg.setContent(c.getString(c.getColumnIndex("content")));
        chatMsg.setMessageBigImage(c.getString(c.getColumnIndex("bigimg")));
        chatMsg.setMessageSmallImage(c.getString(c.getColumnIndex("smallimg")));
        chatMsg.setSendicon(c.getString(c.getColumnIndex("sendicon")));
        chatMsg.setSendname(c.getString(c.getColumnIndex("sendName")));
        // sendtime is read with getLong and rectime with getInt, each matching the setter it
        // feeds.
        chatMsg.setSendTime(c.getLong(c.getColumnIndex("sendtime")));
        chatMsg.setRecTime(c.getInt(c.getColumnIndex("rectime")));
        return chatMsg;
    }



    /**
     * Removes the same set of rows as deleteHistoryByFriend but takes a plain user id string. The
     * single DELETE runs inside its own transaction.
     */
    public void deleteChatMsgInfoByUserID(String userid) {
        mDatabase.beginTransaction();
        String sql = "delete   from  " + tableName + " where fromid = ? or toid = ?";
        mDatabase.execSQL(sql, new String[]{userid, userid});
        mDatabase.setTransactionSuccessful();
        mDatabase.endTransaction();
    }

    /**
     * Returns unread push rows. A non-null selection is wrapped in parentheses and joined by AND
     * to the unread test. Example: "type=1 or type=2" becomes " ( type=1 or type=2 ) and " plus
     * the read-flag test, so the OR cannot get around the unread filter.
     */
    public List<PushInfo> queryPushInfo(@Nullable String selection){
        List<PushInfo> templist = new ArrayList<>();
        // No selection arguments are passed, so selection must be a complete SQL fragment with its
        // values written in.
        Cursor cursor = mDatabase.query("pushinfo", null,
                (selection == null ? "" : " ( "+selection+" ) and ") + PushTableCreator.PushColumn.PCISREAD + "='0'", null, null, null, null);
        // A table with no matching rows gives an empty list.
        while (cursor.moveToNext()) {
            templist.add(prasePushInfoFromCursor(cursor));
        }
        cursor.close();
        return templist;
    }

    /**
     * Uses the same filter as queryPushInfo plus an equality test on the object-id column. topicid
     * is the only bound argument, so selection itself must contain no ? placeholders.
     */
    public List<PushInfo> queryPushInfoTopic(@Nullable String selection,String topicid){
        List<PushInfo> templist = new ArrayList<>();
        Cursor cursor = mDatabase.query("pushinfo", null,
                (selection == null ? "" : " ( "+selection+" ) and ") + PushTableCreator.PushColumn.PCISREAD + "='0' and "+PushTableCreator.PushColumn.PCOID+" = ?", new String[]{topicid}, null, null, null);
        while (cursor.moveToNext()) {
            templist.add(prasePushInfoFromCursor(cursor));
        }
        cursor.close();
        return templist;
    }

    //返回是否执行成功
    public boolean TagIsPushRead(int id,boolean isRead){
        ContentValues values;
        values = new ContentValues();
        values.put(PushTableCreator.PushColumn.PCISREAD,isRead);
        int updatedRows = mDatabase.update("pushinfo", values,PushTableCreator.PushColumn.PCID+"=?",new String[]{id+""});
        return updatedRows>0;
    }

    /**
     * Rebuilds a PushInfo from the current row. The id, type and object-id columns are read as
     * text and parsed with Integer.parseInt, so a null or non-numeric value throws
     * NumberFormatException and ends the caller's loop.
     */
    public PushInfo prasePushInfoFromCursor(Cursor cursor){
        PushInfo pushInfo = new PushInfo();
        pushInfo.setPushid(Integer.parseInt(cursor.getString(cursor.getColumnIndex(PushTableCreator.PushColumn.PCID))));
        pushInfo.setPushtype(Integer.parseInt(cursor.getString(cursor.getColumnIndex(PushTableCreator.PushColumn.PCTYPE))));
        pushInfo.setPushmsg(cursor.getString(cursor.getColumnIndex(PushTableCreator.PushColumn.PCMSG)));
        pushInfo.setOid(Integer.parseInt(cursor.getString(cursor.getColumnIndex(PushTableCreator.PushColumn.PCOID))));
        // Boolean.parseBoolean returns true only for the text "true" in any letter case. Any other
        // text, or null, gives false.
        pushInfo.setIsread(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(PushTableCreator.PushColumn.PCISREAD))));
        return pushInfo;
    }

    /**
     * Removes every main-friend row. InsertIntoMainFriend only appends, so clearing first is what
     * keeps a refresh from doubling the rows.
     */
    public void cleanMainFriend(){
        mDatabase.delete("mainfriend",null,null);
    }

    /**
     * Inserts one row per entity, each as its own statement with no surrounding transaction. A
     * failure part-way through leaves the rows before it stored.
     */
    public void InsertIntoMainFriend(List<MainFriend.ResultEntity.ValueEntity> enitityList){
        ContentValues values;
        MainFriend.ResultEntity.ValueEntity.FriendObjEntity friendObjEntity;
        for (MainFriend.ResultEntity.ValueEntity valueEntity : enitityList) {
            // Profile fields come from the nested friend object, while the friend type and the
            // three scores come from the outer entity.
            friendObjEntity = valueEntity.getFriendObj();
            values = new ContentValues();
            values.put(MainFriendTableCreator.MainFriendColumn.USER_ID, friendObjEntity.
                    getUser_Id());
            values.put(MainFriendTableCreator.MainFriendColumn.F_RELATION_CREATEDATE, friendObjEntity.
                    getFrelation_Createdate());
            values.put(MainFriendTableCreator.MainFriendColumn.F_RELATION_FASONGUSERID, friendObjEntity.
                    getFrelation_FasonguserId());
            values.put(MainFriendTableCreator.MainFriendColumn.F_RELATION_FRIENDUSERID, friendObjEntity.
                    getFrelation_FrienduserId());
            values.put(MainFriendTableCreator.MainFriendColumn.F_RELATION_USERID, friendObjEntity.
                    getFrelation_UserId());
            values.put(MainFriendTableCreator.MainFriendColumn.USER_BIRTHDATE, friendObjEntity.
                    getUser_Birthdate());
            values.put(MainFriendTableCreator.MainFriendColumn.USER_BIRTHPLACEID, friendObjEntity.
                    getUser_Birthplaceid());
            values.put(MainFriendTableCreator.MainFriendColumn.USER_CONSTELLATION, friendObjEntity.
                    getUser_Constellation());
            values.put(MainFriendTableCreator.MainFriendColumn.USER_GENDER, friendObjEntity.
                    getUser_Gender());
            // A boolean put into ContentValues is stored as 1 or 0, which is why
            // praseValueEnityFromCursor reads it back with getInt != 0.
            values.put(MainFriendTableCreator.MainFriendColumn.USER_HASBABY, friendObjEntity.
                    isUser_Hasbaby());
            values.put(MainFriendTableCreator.MainFriendColumn.USER_HEADIMGHZ, friendObjEntity.
                    getUser_HeadImgHz());
            values.put(MainFriendTableCreator.MainFriendColumn.USER_HEADUMGUPTIME, friendObjEntity.
                    getUser_HeadImgUpTime());
            values.put(MainFriendTableCreator.MainFriendColumn.USER_INDUSTRYTYPEID, friendObjEntity.
                    getUser_Industrytypeid());
            values.put(MainFriendTableCreator.MainFriendColumn.USER_INTERSTTYPEIDS, friendObjEntity.
                    getUser_Interesttypeids());
            values.put(MainFriendTableCreator.MainFriendColumn.USER_NARRIAGETYOEID, friendObjEntity.
                    getUser_Marriagetypeid());
            values.put(MainFriendTableCreator.MainFriendColumn.USER_NICKNAME, friendObjEntity.
                    getUser_Nickname());
            values.put(MainFriendTableCreator.MainFriendColumn.USER_PERSONALITYTYPEID, friendObjEntity.
                    getUser_Personalitytypeid());
            values.put(MainFriendTableCreator.MainFriendColumn.USER_RESIDENCEID, friendObjEntity.
                    getUser_Residenceid());
            values.put(MainFriendTableCreator.MainFriendColumn.USER_SOCIALSTATUSTYPEID, friendObjEntity.
                    getUser_Socialstatustypeid());
            values.put(MainFriendTableCreator.MainFriendColumn.USER_HEADIMGIDS, friendObjEntity.
                    getUser_headImgIds());
            values.put(MainFriendTableCreator.MainFriendColumn.USER_NICKNAMEPINYIN, friendObjEntity.
                    getUser_nickNamePinyin());
            values.put(MainFriendTableCreator.MainFriendColumn.FRIEND_TYPE, valueEntity.
                    getFriendtype());
            values.put(MainFriendTableCreator.MainFriendColumn.MAIN_SCORE, valueEntity.
                    getMainscore());
            values.put(MainFriendTableCreator.MainFriendColumn.SUB_SCORE, valueEntity.
                    getSubscore());
            values.put(MainFriendTableCreator.MainFriendColumn.TOTAL_SCORE, valueEntity.
                    getTotalscore());
            values.put(MainFriendTableCreator.MainFriendColumn.FRIEND_LASTSTATUS, friendObjEntity.
                    getFriend_laststatus());
            values.put(MainFriendTableCreator.MainFriendColumn.FRIEND_LASTMOODLEVEL, friendObjEntity.
                    getFriend_lastmoodlevel());
            values.put(MainFriendTableCreator.MainFriendColumn.FRIEND_LASTSTATUSTIME, friendObjEntity.
                    getFriend_laststatustime());
            values.put(MainFriendTableCreator.MainFriendColumn.FRIEND_TINYHEADIMG, friendObjEntity.
                    getTinyHeadImg());
            values.put(MainFriendTableCreator.MainFriendColumn.USER_MENTALAGE, friendObjEntity.
                    getUser_Mentalage());
            mDatabase.insert("mainfriend",null,values);
        }
    }

    /**
     * Reads every stored main friend in the order SQLite returns. An empty table gives an empty
     * list.
     */
    public List<MainFriend.ResultEntity.ValueEntity> queryAllMainFriend(){
        List<MainFriend.ResultEntity.ValueEntity> mList = new ArrayList<>();
        // An empty argument array is passed because the statement has no placeholders.
        Cursor cursor = mDatabase.rawQuery("select * from mainfriend ",
                new String[]{});
        while (cursor.moveToNext()){
            MainFriend.ResultEntity.ValueEntity enity = praseValueEnityFromCursor(cursor);
            mList.add(enity);
        }
        cursor.close();
        return mList;
    }

    /**
     * Reverses InsertIntoMainFriend. The entity's type and scores are set directly, and the friend
     * object is built in one positional constructor call.
     */
    private MainFriend.ResultEntity.ValueEntity praseValueEnityFromCursor(Cursor cursor){
        MainFriend.ResultEntity.ValueEntity entity = new MainFriend.ResultEntity.ValueEntity();
        entity.setFriendtype(cursor.getInt(cursor.getColumnIndex(MainFriendTableCreator.MainFriendColumn.FRIEND_TYPE)));
        entity.setMainscore((cursor.getInt(cursor.getColumnIndex(MainFriendTableCreator.MainFriendColumn.MAIN_SCORE))));
        entity.setSubscore(cursor.getInt(cursor.getColumnIndex(MainFriendTableCreator.MainFriendColumn.SUB_SCORE)));
        entity.setTotalscore((cursor.getInt(cursor.getColumnIndex(MainFriendTableCreator.MainFriendColumn.TOTAL_SCORE))));
        // The arguments must stay in the FriendObjEntity constructor's parameter order, since
        // swapping two of the same type would still compile but fill the wrong fields. The
        // relation create date and the birth date are read as text and parsed with Long.parseLong,
        // so a null in either throws NumberFormatException.
        MainFriend.ResultEntity.ValueEntity.FriendObjEntity friendObjEntity = new MainFriend.ResultEntity.ValueEntity.FriendObjEntity(
                cursor.getInt(cursor.getColumnIndex(MainFriendTableCreator.MainFriendColumn.USER_ID))
                ,Long.parseLong(cursor.getString(cursor.getColumnIndex(MainFriendTableCreator.MainFriendColumn.F_RELATION_CREATEDATE)))
                ,cursor.getInt(cursor.getColumnIndex(MainFriendTableCreator.MainFriendColumn.F_RELATION_FASONGUSERID))
                ,cursor.getInt(cursor.getColumnIndex(MainFriendTableCreator.MainFriendColumn.F_RELATION_FRIENDUSERID))
                ,cursor.getInt(cursor.getColumnIndex(MainFriendTableCreator.MainFriendColumn.F_RELATION_USERID))
                ,Long.parseLong(cursor.getString(cursor.getColumnIndex(MainFriendTableCreator.MainFriendColumn.USER_BIRTHDATE)))
                ,cursor.getString(cursor.getColumnIndex(MainFriendTableCreator.MainFriendColumn.USER_BIRTHPLACEID))
                ,cursor.getString(cursor.getColumnIndex(MainFriendTableCreator.MainFriendColumn.USER_CONSTELLATION))
                ,cursor.getInt(cursor.getColumnIndex(MainFriendTableCreator.MainFriendColumn.USER_GENDER))
                ,cursor.getInt(cursor.getColumnIndex(MainFriendTableCreator.MainFriendColumn.USER_HASBABY)) != 0
                ,cursor.getString(cursor.getColumnIndex(MainFriendTableCreator.MainFriendColumn.USER_HEADIMGHZ))
                ,cursor.getString(cursor.getColumnIndex(MainFriendTableCreator.MainFriendColumn.USER_HEADUMGUPTIME))
                ,cursor.getInt(cursor.getColumnIndex(MainFriendTableCreator.MainFriendColumn.USER_INDUSTRYTYPEID))
                ,cursor.getString(cursor.getColumnIndex(MainFriendTableCreator.MainFriendColumn.USER_INTERSTTYPEIDS))
                ,cursor.getInt(cursor.getColumnIndex(MainFriendTableCreator.MainFriendColumn.USER_NARRIAGETYOEID))
                ,cursor.getString(cursor.getColumnIndex(MainFriendTableCreator.MainFriendColumn.USER_NICKNAME))
                ,cursor.getInt(cursor.getColumnIndex(MainFriendTableCreator.MainFriendColumn.USER_PERSONALITYTYPEID))
                ,cursor.getString(cursor.getColumnIndex(MainFriendTableCreator.MainFriendColumn.USER_RESIDENCEID))
                ,cursor.getInt(cursor.getColumnIndex(MainFriendTableCreator.MainFriendColumn.USER_SOCIALSTATUSTYPEID))
                ,cursor.getString(cursor.getColumnIndex(MainFriendTableCreator.MainFriendColumn.USER_HEADIMGIDS))
                ,cursor.getString(cursor.getColumnIndex(MainFriendTableCreator.MainFriendColumn.USER_NICKNAMEPINYIN))
                ,cursor.getString(cursor.getColumnIndex(MainFriendTableCreator.MainFriendColumn.FRIEND_LASTSTATUS))
                ,cursor.getString(cursor.getColumnIndex(MainFriendTableCreator.MainFriendColumn.FRIEND_LASTMOODLEVEL))
                ,cursor.getString(cursor.getColumnIndex(MainFriendTableCreator.MainFriendColumn.FRIEND_LASTSTATUSTIME))
                ,cursor.getString(cursor.getColumnIndex(MainFriendTableCreator.MainFriendColumn.FRIEND_TINYHEADIMG))
                ,cursor.getString(cursor.getColumnIndex(MainFriendTableCreator.MainFriendColumn.USER_MENTALAGE))
        );
        entity.setFriendObj(friendObjEntity);
        return entity;
    }

    /**
     * Returns true when at least one group row has that id. group_id is concatenated to text, so a
     * null argument is bound as "null".
     */
    public boolean queryGroupExists(String group_id){
        String[] colum = {"*"};
        Cursor cursor = mDatabase.query(GroupTableCreator.GroupColumn.TABLE_NAME,colum ,
                GroupTableCreator.GroupColumn.CG_ID+"=?",new String[]{""+group_id},null,null,null);
        // The count alone answers the question, so the cursor is never moved.
        boolean exists = cursor.getCount()>0;
        cursor.close();
        return exists;
    }

    /**
     * Returns the first group with that id, or null when none matches.
     */
    public Group queryOneGroup(String group_id){
        String[] colum = {"*"};
        Cursor cursor = mDatabase.query(GroupTableCreator.GroupColumn.TABLE_NAME,colum ,
                GroupTableCreator.GroupColumn.CG_ID+"=?",new String[]{""+group_id},null,null,null);
        Group group = null;
        if (cursor.moveToFirst()){
            group = praseGroupFromCursor(cursor);
        }
        cursor.close();
        return group;
    }

    /**
     * Type is bound as text and compared with the stored temp-group flag. Every match is parsed,
     * and a type with no groups gives an empty list.
     */
    public ArrayList<Group> queryGroupsByType(String Type){
        String[] colum = {"*"};
        Cursor cursor = mDatabase.query(GroupTableCreator.GroupColumn.TABLE_NAME,colum
                ,GroupTableCreator.GroupColumn.CG_TEMP_GROUP+"=?",new String[]{""+Type},null,null,null);
        ArrayList<Group> groups = new ArrayList<Group>();
        while (cursor.moveToNext()){
            groups.add(praseGroupFromCursor(cursor));
        }
        cursor.close();
        return groups;
    }

    /**
     * The numeric create date is stored as text by concatenation, and praseGroupFromCursor parses
     * it back with Long.parseLong. The separate date string goes into its own column.
     */
    public void insertGroup(Group group){
        ContentValues values = new ContentValues();
        values.put(GroupTableCreator.GroupColumn.CG_CREATE_DATE,""+group.getCg_CreateDate());
        values.put(GroupTableCreator.GroupColumn.CG_ID,group.getCg_Id());
        values.put(GroupTableCreator.GroupColumn.CG_INPUTER_ID,group.getCg_InputerId());
        values.put(GroupTableCreator.GroupColumn.CG_MEMBER_COUNT, group.getCg_MemberCount());
        values.put(GroupTableCreator.GroupColumn.CG_MEMO,group.getCg_Memo());
        values.put(GroupTableCreator.GroupColumn.CG_NAME,group.getCg_Name());
        values.put(GroupTableCreator.GroupColumn.CG_TEMP_GROUP,group.getCg_TempGroup());
        values.put(GroupTableCreator.GroupColumn.CG_CD_STRING,group.getGroupCreateDate());
        // Adds one row per call. This method does not check for an existing row with the same id,
        // so repeated calls add duplicates.
        mDatabase.insert(GroupTableCreator.GroupColumn.TABLE_NAME,null,values);
    }

    /**
     * Replaces the whole group table: all rows are deleted first, then the temporary groups and
     * the given list are written.
     */
    public void insertAllGroup(List<Group> groupList){
        mDatabase.delete(GroupTableCreator.GroupColumn.TABLE_NAME,null,null);
        Group group;
        ContentValues values;
        try {
            // The table is rebuilt in a fixed order: temporary groups from the application first,
            // then the given list. A temporary group that cannot be parsed is left out, and the
            // others and the given list are still inserted.
            for (TempGroupInfo tgInfo:MyApplication.getInstance().getTempGroups()){
                try {
                    insertGroup(parseChatGroup2Group(tgInfo.getChatgroup()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // Uses the same column mapping as insertGroup. An exception other than
            // NumberFormatException jumps to the outer catch, which ignores it and skips the
            // remaining groups, while rows already inserted stay.
            for (int i = 0; i < groupList.size(); i++) {
                group = groupList.get(i);
                values = new ContentValues();
                values.put(GroupTableCreator.GroupColumn.CG_CREATE_DATE,""+group.getCg_CreateDate());
                values.put(GroupTableCreator.GroupColumn.CG_ID,group.getCg_Id());
                values.put(GroupTableCreator.GroupColumn.CG_INPUTER_ID,group.getCg_InputerId());
                values.put(GroupTableCreator.GroupColumn.CG_MEMBER_COUNT, group.getCg_MemberCount());
                values.put(GroupTableCreator.GroupColumn.CG_MEMO,group.getCg_Memo());
                values.put(GroupTableCreator.GroupColumn.CG_NAME,group.getCg_Name());
                values.put(GroupTableCreator.GroupColumn.CG_TEMP_GROUP,group.getCg_TempGroup());
                values.put(GroupTableCreator.GroupColumn.CG_CD_STRING,group.getGroupCreateDate());
                mDatabase.insert(GroupTableCreator.GroupColumn.TABLE_NAME,null,values);
            }
        }catch (Exception e){}
    }

    /**
     * The temporary group fields arrive as strings and are parsed to int here. A null or
     * non-numeric value throws NumberFormatException, and insertAllGroup leaves that group out.
     */
    public Group parseChatGroup2Group(TempGroupInfo.ChatgroupEntity chatGroup){
        Group group = new Group();
        group.setCg_Id(Integer.parseInt(chatGroup.getCg_Id()));
        group.setCg_CreateDate(chatGroup.getCg_CreateDate());
        group.setCg_InputerId(Integer.parseInt(chatGroup.getCg_InputerId()));
        group.setCg_MemberCount(Integer.parseInt(chatGroup.getCg_MemberCount()));
        group.setCg_Name(chatGroup.getCg_Name());
        group.setCg_TempGroup(Integer.parseInt(chatGroup.getCg_TempGroup()));
        group.setCg_Memo(chatGroup.getCg_Memo());
        return group;
    }

    /**
     * Reads the row the cursor is on. The create-date column must hold the digits that insertGroup
     * wrote, or Long.parseLong throws.
     */
    private Group praseGroupFromCursor(Cursor cursor){
        Group group = new Group();
        group.setCg_CreateDate(Long.parseLong(cursor.getString(cursor.getColumnIndex(GroupTableCreator.GroupColumn.CG_CREATE_DATE))));
        group.setCg_Id(cursor.getInt(cursor.getColumnIndex(GroupTableCreator.GroupColumn.CG_ID)));
        group.setCg_InputerId(cursor.getInt(cursor.getColumnIndex(GroupTableCreator.GroupColumn.CG_INPUTER_ID)));
        group.setCg_MemberCount(cursor.getInt(cursor.getColumnIndex(GroupTableCreator.GroupColumn.CG_MEMBER_COUNT)));
        group.setCg_Memo(cursor.getString(cursor.getColumnIndex(GroupTableCreator.GroupColumn.CG_MEMO)));
        group.setCg_Name(cursor.getString(cursor.getColumnIndex(GroupTableCreator.GroupColumn.CG_NAME)));
        group.setCg_TempGroup(cursor.getInt(cursor.getColumnIndex(GroupTableCreator.GroupColumn.CG_TEMP_GROUP)));
        group.setGroupCreateDate(cursor.getString(cursor.getColumnIndex(GroupTableCreator.GroupColumn.CG_CD_STRING)));
        return group;
    }

    /**
     * Replaces the IM friend table with the friends of all the given lists, flattened in order.
     * MyObjSqlReserver builds each row's values from the entity.
     */
    public void insertAllImFriend(List<FriendListEntity> m2List){
        mDatabase.delete(IMFriendTableCreator.IMFriendColumn.TABLE_NAME,null,null);
        for (FriendListEntity friendListEntity:m2List){
            for (FriendListEntity.FriendEntity friendEntity:friendListEntity.getFriendEntities()){
                try {
                    // A failure on one friend is printed and that friend is skipped, while the
                    // rest are still inserted.
                    ContentValues contentValues = MyObjSqlReserver.getContentValuesByObj(friendEntity);
                    mDatabase.insert(IMFriendTableCreator.IMFriendColumn.TABLE_NAME,null,contentValues);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Adds one recommended friend. Errors from conversion or insert are printed, not thrown.
     */
    public void insertRecommandFriend(RecommandFriend recommandFriend){
        try {
            ContentValues contentValues =  MyObjSqlReserver.getContentValuesByObj(recommandFriend);
            mDatabase.insert(RecommandFriendCreator.RecommandFriendColumn.TABLENAME,null,contentValues);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns every recommended friend. An empty table gives an empty list.
     */
    public List<RecommandFriend> QueryAllRecommandFriend(){
        List<RecommandFriend> list = new ArrayList<>();
        Cursor cursor = mDatabase.query(RecommandFriendCreator.RecommandFriendColumn.TABLENAME,new String[]{"*"},null,null,null,null,null);
        while (cursor.moveToNext()){
            list.add(praseRecommandFriend(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * Looks up a friend by user id, bound as text, and returns the first match or null.
     */
    public RecommandFriend QueryRecommandFriendByID(String id){
        Cursor cursor = mDatabase.query(RecommandFriendCreator.RecommandFriendColumn.TABLENAME,new String[]{"*"},
                RecommandFriendCreator.RecommandFriendColumn.USER_ID+"=?",new String[]{id},null,null,null);
        RecommandFriend recommandFriend = null;
        if (cursor.moveToNext()){
            recommandFriend = praseRecommandFriend(cursor);
        }
        cursor.close();
        return recommandFriend;
    }

    /**
     * Overwrites the row with the same user id using the values MyObjSqlReserver builds. If no row
     * has that id, nothing is written and no error is raised.
     */
    public void updateRecommandFriend(RecommandFriend recommandFriend){
        try {
            ContentValues contentValues = MyObjSqlReserver.getContentValuesByObj(recommandFriend);
            mDatabase.update(RecommandFriendCreator.RecommandFriendColumn.TABLENAME,contentValues
                    ,RecommandFriendCreator.RecommandFriendColumn.USER_ID+"=?",new String[]{recommandFriend.getUser_id()});
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * user_id is read as an int and turned back into text for the bean, matching how the lookup
     * and update methods bind it as text.
     */
    private RecommandFriend praseRecommandFriend(Cursor cursor){
        RecommandFriend recommandFriend = new RecommandFriend();
        recommandFriend.setBigHeadImg(cursor.getString(cursor.getColumnIndex(RecommandFriendCreator.RecommandFriendColumn.BIGHEADIMG)));
        recommandFriend.setMsg_content(cursor.getString(cursor.getColumnIndex(RecommandFriendCreator.RecommandFriendColumn.MSG_CONTENT)));
        recommandFriend.setTinyHeadImg(cursor.getString(cursor.getColumnIndex(RecommandFriendCreator.RecommandFriendColumn.TINYHEADIMG)));
        recommandFriend.setUser_Nickname(cursor.getString(cursor.getColumnIndex(RecommandFriendCreator.RecommandFriendColumn.USER_NICKNAME)));
        recommandFriend.setUser_id(cursor.getInt(cursor.getColumnIndex(RecommandFriendCreator.RecommandFriendColumn.USER_ID))+"");
        recommandFriend.setMsg_implevel(cursor.getInt(cursor.getColumnIndex(RecommandFriendCreator.RecommandFriendColumn.MSG_IMPLEVEL)));
        return recommandFriend;
    }

    /**
     * Finds one IM friend by user id and returns null when none matches.
     */
    public FriendListEntity.FriendEntity queryOneFriendByID(String id){
        String[] colum = {"*"};
        Cursor cursor = mDatabase.query(IMFriendTableCreator.IMFriendColumn.TABLE_NAME,colum,
                IMFriendTableCreator.IMFriendColumn.USER_ID+"=?",new String[]{""+id},null,null,null);
        FriendListEntity.FriendEntity friendEntity = null;
        if (cursor.moveToNext()){
            friendEntity = praseImFriendFromCursor(cursor);
        }
        cursor.close();
        return friendEntity;
    }

    private FriendListEntity.FriendEntity praseImFriendFromCursor(Cursor cursor){
        FriendListEntity friendListEntity = new FriendListEntity();
        // FriendEntity is an inner class, so a throwaway FriendListEntity is created only to serve
        // as its enclosing instance.
        FriendListEntity.FriendEntity friendEntity = friendListEntity.new FriendEntity();
        // All column indexes are looked up once, before any value is read.
        int BIGHEADIMG = cursor.getColumnIndex(IMFriendTableCreator.IMFriendColumn.BIGHEADIMG);
        int FRELATION_CREATEDATE = cursor.getColumnIndex(IMFriendTableCreator.IMFriendColumn.FRELATION_CREATEDATE);
        int FRELATION_FRIENDUSERID = cursor.getColumnIndex(IMFriendTableCreator.IMFriendColumn.FRELATION_FRIENDUSERID);
        int FRELATION_ID = cursor.getColumnIndex(IMFriendTableCreator.IMFriendColumn.FRELATION_ID);
        int FRELATION_USERID = cursor.getColumnIndex(IMFriendTableCreator.IMFriendColumn.FRELATION_USERID);
        int TINYHEADIMG = cursor.getColumnIndex(IMFriendTableCreator.IMFriendColumn.TINYHEADIMG);
        int USER_ACTUALNAME = cursor.getColumnIndex(IMFriendTableCreator.IMFriendColumn.USER_ACTUALNAME);
        int USER_ANMNAME = cursor.getColumnIndex(IMFriendTableCreator.IMFriendColumn.USER_ANMNAME);
        int USER_BIRTHDATE = cursor.getColumnIndex(IMFriendTableCreator.IMFriendColumn.USER_BIRTHDATE);
        int USER_BIRTHPLACEID = cursor.getColumnIndex(IMFriendTableCreator.IMFriendColumn.USER_BIRTHPLACEID);
        int USER_CONSTELLATION = cursor.getColumnIndex(IMFriendTableCreator.IMFriendColumn.USER_CONSTELLATION);
        int USER_GENDER = cursor.getColumnIndex(IMFriendTableCreator.IMFriendColumn.USER_GENDER);
        int USER_HASBABY = cursor.getColumnIndex(IMFriendTableCreator.IMFriendColumn.USER_HASBABY);
        int USER_HEADIMGHZ = cursor.getColumnIndex(IMFriendTableCreator.IMFriendColumn.USER_HEADIMGHZ);
        int USER_HEADIMGUPTIME = cursor.getColumnIndex(IMFriendTableCreator.IMFriendColumn.USER_HEADIMGUPTIME);
        int USER_ID = cursor.getColumnIndex(IMFriendTableCreator.IMFriendColumn.USER_ID);
        int USER_INDUSTRYTYPEID = cursor.getColumnIndex(IMFriendTableCreator.IMFriendColumn.USER_INDUSTRYTYPEID);
        int USER_INTERESTTYPEIDS = cursor.getColumnIndex(IMFriendTableCreator.IMFriendColumn.USER_INTERESTTYPEIDS);
        int USER_MARRIAGETYPEID = cursor.getColumnIndex(IMFriendTableCreator.IMFriendColumn.USER_MARRIAGETYPEID);
        int USER_MENTALAGE = cursor.getColumnIndex(IMFriendTableCreator.IMFriendColumn.USER_MENTALAGE);
        int USER_NICKNAME = cursor.getColumnIndex(IMFriendTableCreator.IMFriendColumn.USER_NICKNAME);
        int USER_OPENNO = cursor.getColumnIndex(IMFriendTableCreator.IMFriendColumn.USER_OPENNO);
        int USER_PERSONALITYTYPEID = cursor.getColumnIndex(IMFriendTableCreator.IMFriendColumn.USER_PERSONALITYTYPEID);
        int USER_RESIDENCEID = cursor.getColumnIndex(IMFriendTableCreator.IMFriendColumn.USER_RESIDENCEID);
        int USER_SOCIALSTATUSTYPEID = cursor.getColumnIndex(IMFriendTableCreator.IMFriendColumn.USER_SOCIALSTATUSTYPEID);
        int USER_WORKSTATUSTYPEID = cursor.getColumnIndex(IMFriendTableCreator.IMFriendColumn.USER_WORKSTATUSTYPEID);
        int USER_HEADIMGIDS = cursor.getColumnIndex(IMFriendTableCreator.IMFriendColumn.USER_HEADIMGIDS);
        int USER_NICKNAMEPINYIN = cursor.getColumnIndex(IMFriendTableCreator.IMFriendColumn.USER_NICKNAMEPINYIN);
        int FRIEND_LASTSTATUS = cursor.getColumnIndex(IMFriendTableCreator.IMFriendColumn.FRIEND_LASTSTATUS);
        int FRIEND_LASTMOODLEVEL = cursor.getColumnIndex(IMFriendTableCreator.IMFriendColumn.FRIEND_LASTMOODLEVEL);
        int FRIEND_DISPLAYCOLOR = cursor.getColumnIndex(IMFriendTableCreator.IMFriendColumn.FRIEND_DISPLAYCOLOR);
        int FRELATION_INTIMATELEVEL = cursor.getColumnIndex(IMFriendTableCreator.IMFriendColumn.FRELATION_INTIMATELEVEL);
        int FRIEND_RELATION = cursor.getColumnIndex(IMFriendTableCreator.IMFriendColumn.FRIEND_RELATION);
        int FRELATION_INTIMATE = cursor.getColumnIndex(IMFriendTableCreator.IMFriendColumn.FRELATION_INTIMATE);
        friendEntity.setFrelation_intimate(cursor.getString(FRELATION_INTIMATE));
        friendEntity.setBigHeadImg(cursor.getString(BIGHEADIMG));
        // Numeric fields are read as text and parsed. A null or non-numeric value in any of them
        // throws NumberFormatException out to queryOneFriendByID.
        friendEntity.setFrelation_Createdate(Long.parseLong(cursor.getString(FRELATION_CREATEDATE)));
        friendEntity.setFrelation_FrienduserId(Integer.parseInt(cursor.getString(FRELATION_FRIENDUSERID)));
        friendEntity.setFrelation_Id(cursor.getString(FRELATION_ID));
        friendEntity.setFrelation_UserId(Integer.parseInt(cursor.getString(FRELATION_USERID)));
        friendEntity.setTinyHeadImg(cursor.getString(TINYHEADIMG));
        friendEntity.setUser_ActualName(cursor.getString(USER_ACTUALNAME));
        friendEntity.setUser_AnmName(cursor.getString(USER_ANMNAME));
        friendEntity.setUser_Birthdate(Long.parseLong(cursor.getString(USER_BIRTHDATE)));
        friendEntity.setUser_Birthplaceid(cursor.getString(USER_BIRTHPLACEID));
        friendEntity.setUser_Constellation(cursor.getString(USER_CONSTELLATION));
        friendEntity.setUser_Gender(Integer.parseInt(cursor.getString(USER_GENDER)));
        // Boolean.parseBoolean returns true only for the text "true" in any letter case, and false
        // for any other value, including null.
        friendEntity.setUser_Hasbaby(Boolean.parseBoolean(cursor.getString(USER_HASBABY)));
        friendEntity.setUser_HeadImgHz(cursor.getString(USER_HEADIMGHZ));
        friendEntity.setUser_HeadImgUpTime(cursor.getString(USER_HEADIMGUPTIME));
        friendEntity.setUser_Id(Integer.parseInt(cursor.getString(USER_ID)));
        friendEntity.setUser_Industrytypeid(Integer.parseInt(cursor.getString(USER_INDUSTRYTYPEID)));
        friendEntity.setUser_Interesttypeids(cursor.getString(USER_INTERESTTYPEIDS));
        friendEntity.setUser_Marriagetypeid(Integer.parseInt(cursor.getString(USER_MARRIAGETYPEID)));
        friendEntity.setUser_Mentalage(cursor.getString(USER_MENTALAGE));
        friendEntity.setUser_Nickname(cursor.getString(USER_NICKNAME));
        friendEntity.setUser_Openno(cursor.getString(USER_OPENNO));
        friendEntity.setUser_Personalitytypeid(Integer.parseInt(cursor.getString(USER_PERSONALITYTYPEID)));
        friendEntity.setUser_Residenceid(cursor.getString(USER_RESIDENCEID));
        friendEntity.setUser_Socialstatustypeid(Integer.parseInt(cursor.getString(USER_SOCIALSTATUSTYPEID)));
        friendEntity.setUser_Workstatustypeid(Integer.parseInt(cursor.getString(USER_WORKSTATUSTYPEID)));
        friendEntity.setUser_headImgIds(cursor.getString(USER_HEADIMGIDS));
        friendEntity.setUser_nickNamePinyin(cursor.getString(USER_NICKNAMEPINYIN));
        friendEntity.setFriend_laststatus(cursor.getString(FRIEND_LASTSTATUS));
        friendEntity.setFriend_lastmoodlevel(cursor.getString(FRIEND_LASTMOODLEVEL));
        friendEntity.setFriend_DisplayColor(cursor.getString(FRIEND_DISPLAYCOLOR));
        friendEntity.setFrelation_intimatelevel(cursor.getString(FRELATION_INTIMATELEVEL));
        friendEntity.setFriend_relation(cursor.getString(FRIEND_RELATION));
        return friendEntity;
    }
}
