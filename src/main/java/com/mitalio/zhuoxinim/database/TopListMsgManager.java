/*
 * Keeps one summary row per conversation in the TOP_MSG table and converts rows to and from
 * MyEliteTopMsg objects, all through ZhuoXinImApplication.getInstance().getDbHelper(). The read
 * methods run a query, walk the cursor and either copy every column into new objects or keep the
 * msgcount or from_name of the last matching row. saveOrUpdate chooses a lookup key from msg_id,
 * category, msg_property and delay_msg_type. It asks the matching query method whether a row
 * exists, where an empty string is read as no row, then calls insert or the update method keyed
 * the same way. The write methods are synchronized on the manager instance; the read methods are
 * not.
 */
package com.mitalio.zhuoxinim.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.protocol.MyEliteTopMsg;

import java.util.ArrayList;

public class TopListMsgManager {
    /**
     * Only insert uses this field; every other method writes the table name as a literal, so a
     * rename has to touch both.
     */
    private final String tableName = "TOP_MSG";

    public TopListMsgManager() {
    }

    /**
     * Returns null when the db helper is missing, and an empty list when the cursor is null or has
     * no rows. Otherwise it returns all rows, newest msg_time first. The _id column is not read,
     * so each object keeps its default _id.
     */
    public ArrayList<MyEliteTopMsg> query() {
        ArrayList<MyEliteTopMsg> topMsgList = null;
        if (ZhuoXinImApplication.getInstance().getDbHelper() == null) {
            return topMsgList;
        } else {
            Cursor cursor = ZhuoXinImApplication.getInstance().getDbHelper().rawQuery("select * from TOP_MSG order by msg_time desc", null);
            topMsgList = new ArrayList();
            if (cursor != null) {
                // On an empty cursor moveToFirst fails and isAfterLast is already true, so the
                // loop body never runs.
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    MyEliteTopMsg eliteTopMsg = new MyEliteTopMsg();
                    // Column indexes are looked up by name for each row, so the column order in
                    // the table does not matter.
                    int msg_noID = cursor.getColumnIndex("msg_no");
                    int msg_idID = cursor.getColumnIndex("msg_id");
                    int msg_typeID = cursor.getColumnIndex("msg_type");
                    int chat_typeID = cursor.getColumnIndex("chat_type");
                    int msg_timeID = cursor.getColumnIndex("msg_time");
                    int from_cust_idID = cursor.getColumnIndex("from_cust_id");
                    int contentID = cursor.getColumnIndex("content");
                    int categoryID = cursor.getColumnIndex("category");
                    int msgcountID = cursor.getColumnIndex("msgcount");
                    int from_nameID = cursor.getColumnIndex("from_name");
                    int is_editorID = cursor.getColumnIndex("is_editor");
                    int content_jsonID = cursor.getColumnIndex("content_json");
                    int delay_msg_sceneID = cursor.getColumnIndex("delay_msg_scene");
                    int delay_msg_typeID = cursor.getColumnIndex("delay_msg_type");
                    int anony_nameID = cursor.getColumnIndex("anony_name");
                    int msg_propertyID = cursor.getColumnIndex("msg_property");

                    eliteTopMsg.delay_msg_scene = cursor.getString(delay_msg_sceneID);
                    eliteTopMsg.delay_msg_type = cursor.getInt(delay_msg_typeID);
                    eliteTopMsg.anony_name = cursor.getString(anony_nameID);
                    eliteTopMsg.msg_property = cursor.getInt(msg_propertyID);
                    eliteTopMsg.content_json = cursor.getString(content_jsonID);
                    eliteTopMsg.msg_no = cursor.getString(msg_noID);
                    eliteTopMsg.msg_id = cursor.getString(msg_idID);
                    eliteTopMsg.msg_type = cursor.getString(msg_typeID);
                    eliteTopMsg.chat_type = cursor.getInt(chat_typeID);
                    eliteTopMsg.msg_time = cursor.getLong(msg_timeID);
                    eliteTopMsg.from_cust_id = cursor.getLong(from_cust_idID);
                    eliteTopMsg.content = cursor.getString(contentID);
                    eliteTopMsg.msgcount = cursor.getInt(msgcountID);
                    eliteTopMsg.category = cursor.getString(categoryID);
                    eliteTopMsg.from_name = cursor.getString(from_nameID);
                    eliteTopMsg.is_editor = cursor.getInt(is_editorID);
                    topMsgList.add(eliteTopMsg);
                }
                // Closed only after the loop has copied every row, because the objects hold copies
                // of the values and not the cursor.
                cursor.close();
            }
            return topMsgList;
        }
    }

    /**
     * Does the same as query but also fills _id. It has no null check on the db helper, so it must
     * only be called once the database is open.
     */
    public ArrayList<MyEliteTopMsg> queryChat() {
        Cursor cursor = ZhuoXinImApplication.getInstance().getDbHelper().rawQuery("select * from TOP_MSG order by msg_time desc", null);
        ArrayList<MyEliteTopMsg> topMsgList = new ArrayList();
        if (cursor != null) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                MyEliteTopMsg eliteTopMsg = new MyEliteTopMsg();
                int msg_noID = cursor.getColumnIndex("msg_no");
                int msg_idID = cursor.getColumnIndex("msg_id");
                int msg_typeID = cursor.getColumnIndex("msg_type");
                int chat_typeID = cursor.getColumnIndex("chat_type");
                int msg_timeID = cursor.getColumnIndex("msg_time");
                int from_cust_idID = cursor.getColumnIndex("from_cust_id");
                int contentID = cursor.getColumnIndex("content");
                int categoryID = cursor.getColumnIndex("category");
                int msgcountID = cursor.getColumnIndex("msgcount");
                int from_nameID = cursor.getColumnIndex("from_name");
                int is_editorID = cursor.getColumnIndex("is_editor");
                int _idID = cursor.getColumnIndex("_id");
                int content_jsonID = cursor.getColumnIndex("content_json");
                int delay_msg_sceneID = cursor.getColumnIndex("delay_msg_scene");
                int delay_msg_typeID = cursor.getColumnIndex("delay_msg_type");
                int anony_nameID = cursor.getColumnIndex("anony_name");
                int msg_propertyID = cursor.getColumnIndex("msg_property");
                eliteTopMsg.delay_msg_scene = cursor.getString(delay_msg_sceneID);
                eliteTopMsg.delay_msg_type = cursor.getInt(delay_msg_typeID);
                eliteTopMsg.anony_name = cursor.getString(anony_nameID);
                eliteTopMsg.msg_property = cursor.getInt(msg_propertyID);
                eliteTopMsg.content_json = cursor.getString(content_jsonID);
                eliteTopMsg.msg_no = cursor.getString(msg_noID);
                eliteTopMsg.msg_id = cursor.getString(msg_idID);
                eliteTopMsg.msg_type = cursor.getString(msg_typeID);
                eliteTopMsg.chat_type = cursor.getInt(chat_typeID);
                eliteTopMsg.msg_time = cursor.getLong(msg_timeID);
                eliteTopMsg.from_cust_id = cursor.getLong(from_cust_idID);
                eliteTopMsg.content = cursor.getString(contentID);
                eliteTopMsg.msgcount = cursor.getInt(msgcountID);
                eliteTopMsg.category = cursor.getString(categoryID);
                eliteTopMsg.from_name = cursor.getString(from_nameID);
                eliteTopMsg.is_editor = cursor.getInt(is_editorID);
                eliteTopMsg._id = cursor.getInt(_idID);
                topMsgList.add(eliteTopMsg);
            }

            cursor.close();
        }

        return topMsgList;
    }

    /**
     * 查询最后一条消息
     *
     * @param id
     * @param type
     */
    public MyEliteTopMsg queryTopMsgLast(long id, int type) {
        // The filter compares from_cust_id as quoted text and chat_type as a number; for id 42 and
        // type 1 it becomes " from_cust_id = '42' AND chat_type=1".
        Cursor cursor = ZhuoXinImApplication.getInstance().getDbHelper().queryLimit(1, 0, "TOP_MSG", "_id", " from_cust_id = '" + id + "' AND chat_type=" + type);

        // A fresh object is returned even when nothing matches, so callers get default field
        // values rather than null.
        MyEliteTopMsg eliteTopMsg = new MyEliteTopMsg();
        if (cursor != null) {
            // The cursor is closed once the row has been read.
            if (cursor.moveToLast()) {

                int msg_noID = cursor.getColumnIndex("msg_no");
                int msg_idID = cursor.getColumnIndex("msg_id");
                int msg_typeID = cursor.getColumnIndex("msg_type");
                int chat_typeID = cursor.getColumnIndex("chat_type");
                int msg_timeID = cursor.getColumnIndex("msg_time");
                int from_cust_idID = cursor.getColumnIndex("from_cust_id");
                int contentID = cursor.getColumnIndex("content");
                int categoryID = cursor.getColumnIndex("category");
                int msgcountID = cursor.getColumnIndex("msgcount");
                int from_nameID = cursor.getColumnIndex("from_name");
                int is_editorID = cursor.getColumnIndex("is_editor");
                int _idID = cursor.getColumnIndex("_id");
                int content_jsonID = cursor.getColumnIndex("content_json");
                int delay_msg_sceneID = cursor.getColumnIndex("delay_msg_scene");
                int delay_msg_typeID = cursor.getColumnIndex("delay_msg_type");
                int anony_nameID = cursor.getColumnIndex("anony_name");
                int msg_propertyID = cursor.getColumnIndex("msg_property");

                eliteTopMsg.delay_msg_scene = cursor.getString(delay_msg_sceneID);
                eliteTopMsg.delay_msg_type = cursor.getInt(delay_msg_typeID);
                eliteTopMsg.anony_name = cursor.getString(anony_nameID);
                eliteTopMsg.msg_property = cursor.getInt(msg_propertyID);
                eliteTopMsg.content_json = cursor.getString(content_jsonID);
                eliteTopMsg.msg_no = cursor.getString(msg_noID);
                eliteTopMsg.msg_id = cursor.getString(msg_idID);
                eliteTopMsg.msg_type = cursor.getString(msg_typeID);
                eliteTopMsg.chat_type = cursor.getInt(chat_typeID);
                eliteTopMsg.msg_time = cursor.getLong(msg_timeID);
                eliteTopMsg.from_cust_id = cursor.getLong(from_cust_idID);
                eliteTopMsg.content = cursor.getString(contentID);
                eliteTopMsg.msgcount = cursor.getInt(msgcountID);
                eliteTopMsg.category = cursor.getString(categoryID);
                eliteTopMsg.from_name = cursor.getString(from_nameID);
                eliteTopMsg.is_editor = cursor.getInt(is_editorID);
                eliteTopMsg._id = cursor.getInt(_idID);
            }
            cursor.close();
        }
        return eliteTopMsg;
    }

    /**
     * 统计所有消息
     */
    public int queryMsgCount() {
        // Sums msgcount over every row; for stored values "3", null and "2" the total is 3 + 0 + 2
        // = 5.
        Cursor cursor = ZhuoXinImApplication.getInstance().getDbHelper().rawQuery("select * from TOP_MSG", null);
        int msgAllCount = 0;
        if (cursor != null) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                int msgcountID = cursor.getColumnIndex("msgcount");
                String msgCount = cursor.getString(msgcountID);
                // Null or empty counts are treated as zero so that Integer.valueOf does not fail
                // on them; any other non-numeric text still throws NumberFormatException.
                if (msgCount == null || "".equals(msgCount)) {
                    msgCount = "0";
                }
                msgAllCount = msgAllCount + Integer.valueOf(msgCount).intValue();
            }
            cursor.close();
        }
        return msgAllCount;
    }

    public void saveOrUpdate(MyEliteTopMsg myEliteTopMsg) {
        // msgType actually holds msg_id, so every test below compares the message's msg_id and not
        // its msg_type.
        String msgType = myEliteTopMsg.msg_id;
        String category = myEliteTopMsg.category;
        // A msg_id of "0" is keyed by msg_id: if no row has that msg_id the message is inserted,
        // otherwise updateRequest overwrites the rows with that msg_id.
        if ("0".equals(msgType)) {
            if (querySystemMsgById(myEliteTopMsg.msg_id).equals("")) {
                insert(myEliteTopMsg);
            } else {
                updateRequest(myEliteTopMsg);
            }
        } else if ("1".equals(msgType) && ("102".equals(category) || "101".equals(category) || "103".equals(category) || "120".equals(category))) {
            //这些类别的消息合并到 msg_id 为 0 的一条记录
            myEliteTopMsg.msg_id = "0";
            // msg_id was set to "0" above, so a message with msg_id "1" and category "101" lands
            // on the same row as msg_id "0". The caller's object is changed as well.
            if (querySystemMsgById(myEliteTopMsg.msg_id + "").equals("")) {
                insert(myEliteTopMsg);
            } else {
                updateRequest(myEliteTopMsg);
            }
        } else if (myEliteTopMsg.msg_property == 0x2) {
            // All delay_msg_type 1 messages share one row, whatever their sender, found and
            // updated by that type alone.
            if (myEliteTopMsg.delay_msg_type == 1) {
                if (queryAnoyMsgByAnoType(1).equals("")) {
                    insert(myEliteTopMsg);
                } else {
                    updateAnoyMsg(myEliteTopMsg);
                }
            } else {
                // Other delay types fall back to the sender and chat-type key, which skips the
                // delay_msg_type 1 row.
                if (queryMsgById(myEliteTopMsg.from_cust_id, myEliteTopMsg.chat_type).equals("")) {
                    insert(myEliteTopMsg);
                } else {
                    update(myEliteTopMsg);
                }
            }
        } else {
            // Default path: one row per from_cust_id and chat_type pair, inserted the first time
            // and overwritten after that.
            if (queryMsgById(myEliteTopMsg.from_cust_id, myEliteTopMsg.chat_type).equals("")) {
                insert(myEliteTopMsg);
            } else {
                update(myEliteTopMsg);
            }
        }
    }

    /**
     * Returns the msgcount text of the last matching row, or "" when none match. Rows with
     * delay_msg_type 1 are left out so that the shared row is never taken for a sender's own row.
     */
    public String queryMsgById(long from_cust_id, int chat_type) {
        String sql = "select * from TOP_MSG where (from_cust_id='" + from_cust_id + "' AND chat_type=" + chat_type + " and delay_msg_type!=1)";
        Cursor cursor = ZhuoXinImApplication.getInstance().getDbHelper().rawQuery(sql, null);
        String msgCountStr = "";
        if (cursor != null) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                int msgcountID = cursor.getColumnIndex("msgcount");
                msgCountStr = cursor.getString(msgcountID);
            }
            cursor.close();
        }

        return msgCountStr;
    }

    /**
     * Despite the parameter name, the value is matched against the msg_id column and bound as a ?
     * argument.
     */
    public String querySystemMsgById(String msg_type) {
        String sql = "select * from TOP_MSG where (msg_id = ? )";
        Cursor cursor = ZhuoXinImApplication.getInstance().getDbHelper().rawQuery(sql, new String[]{"" + msg_type});
        String msgCountStr = "";
        if (cursor != null) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                int msgcountID = cursor.getColumnIndex("msgcount");
                msgCountStr = cursor.getString(msgcountID);
            }
            cursor.close();
        }

        return msgCountStr;
    }

    /**
     * Finds rows by delay_msg_type alone and returns the last one's msgcount, or "" when there is
     * none; saveOrUpdate calls it with 1.
     */
    public String queryAnoyMsgByAnoType(int msg_type) {
        String sql = "select * from TOP_MSG where (delay_msg_type ='" + msg_type + "' )";
        Cursor cursor = ZhuoXinImApplication.getInstance().getDbHelper().rawQuery(sql, null);
        String msgCountStr = "";
        if (cursor != null) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                int msgcountID = cursor.getColumnIndex("msgcount");
                msgCountStr = cursor.getString(msgcountID);
            }
            cursor.close();
        }

        return msgCountStr;
    }

    /**
     * Builds one "msg_id = ?" test per value joined with "or"; {"0","5"} gives " msg_id = ? or
     * msg_id = ?" with arguments "0" and "5".
     */
    public String querySystemMsgById(String[] value) {
        String where = "";
        String[] whereArgs = new String[value.length];

        for (int i = 0; i < value.length; i++) {
            where = where + " msg_id = ?";
            whereArgs[i] = "" + value[i];
            if (i != value.length - 1) {
                where = where + " or ";
            }
        }

        // Returns before querying when the array is empty, since "where" followed by nothing would
        // not be valid SQL.
        if (value.length == 0) {
            return "";
        }

        String sql = "select * from TOP_MSG where " + where;
        Cursor cursor = ZhuoXinImApplication.getInstance().getDbHelper().rawQuery(sql, whereArgs);
        String msgCountStr = "";
        if (cursor != null) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                int msgcountID = cursor.getColumnIndex("msgcount");
                msgCountStr = cursor.getString(msgcountID);
            }
            cursor.close();
        }

        return msgCountStr;
    }

    public String queryMsgName(long id, int type) {
        // Here from_cust_id is compared without quotes, unlike in queryMsgById.
        String sql = "select * from TOP_MSG where (from_cust_id=" + id + " AND chat_type=" + type + ")";
        Cursor cursor = ZhuoXinImApplication.getInstance().getDbHelper().rawQuery(sql, null);
        String from_name = "";
        if (cursor != null) {
            // If several rows match, the name from the last one is returned; "" means no match.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                from_name = cursor.getString(cursor.getColumnIndex("from_name"));
            }
            cursor.close();
        }

        return from_name;
    }

    /**
     * Sets the unread count to zero for the sender and chat-type pair but keeps the row and its
     * other columns.
     */
    public synchronized void clearByMsg(long msgId, int type) {
        String whereInsertValue[] = {"" + msgId, "" + type};
        ContentValues contentValues = new ContentValues();
        contentValues.put("msgcount", 0);
        ZhuoXinImApplication.getInstance().getDbHelper().update("TOP_MSG", contentValues, "from_cust_id=? and chat_type=?", whereInsertValue);
    }

    //删除消息
    public synchronized void deleteByMsg(long msgId, int type) {
        String where = "from_cust_id=? and chat_type=?";
        String whereValue[] = {"" + msgId, "" + type};
        // Removes every row for this sender and chat type, including the delay_msg_type 1 row if
        // it has that pair.
        ZhuoXinImApplication.getInstance().getDbHelper().delete("TOP_MSG", where, whereValue);

    }

    //清空消息
    public synchronized void clearEmpty() {
        // A null where clause with null arguments removes every row in the table.
        ZhuoXinImApplication.getInstance().getDbHelper().delete("TOP_MSG", null, null);

    }

    //添加消息
    public synchronized void insert(MyEliteTopMsg myCollect) {
        // If any put fails, the exception is printed and nothing is inserted.
        ContentValues cv = new ContentValues();
        try {
            cv.put("msg_no", myCollect.msg_no);
            // msg_id and from_name are written as explicit SQL NULL when absent; every other
            // column is put as it stands.
            if (myCollect.msg_id == null) {
                cv.putNull("msg_id");
            } else {
                cv.put("msg_id", myCollect.msg_id);
            }
            cv.put("msg_type", myCollect.msg_type);
            cv.put("chat_type", myCollect.chat_type);
            cv.put("msg_time", myCollect.msg_time);
            cv.put("from_cust_id", myCollect.from_cust_id);
            cv.put("content", myCollect.content);
            cv.put("category", myCollect.category);
            cv.put("msgcount", myCollect.msgcount);
            cv.put("content_json", myCollect.content_json);
            cv.put("delay_msg_scene", myCollect.delay_msg_scene);
            cv.put("delay_msg_type", myCollect.delay_msg_type);
            cv.put("anony_name", myCollect.anony_name);
            cv.put("msg_property", myCollect.msg_property);
            if (myCollect.from_name == null) {
                cv.putNull("from_name");
            } else {
                cv.put("from_name", myCollect.from_name);
            }
            cv.put("is_editor", myCollect.is_editor);
            ZhuoXinImApplication.getInstance().getDbHelper().insert(tableName, cv);
        } catch (Exception e) {
            e.printStackTrace();

        }


    }

    //更新消息
    public synchronized void update(MyEliteTopMsg topMsg) {
        // For delay_msg_type 1 only rows with that stored type are updated; otherwise any row of
        // this sender and chat type whose stored delay_msg_type is not 1 is updated.
        String whereInsertValue[] = {"" + topMsg.from_cust_id, "" + topMsg.chat_type, "" + topMsg.delay_msg_type};
        // With delay_msg_type 0 the arguments are sender, chat type and "0", and the second clause
        // matches every stored row of that pair except one whose type is 1.
        String where = topMsg.delay_msg_type == 1 ? "from_cust_id=? and chat_type=? and delay_msg_type=?" : "from_cust_id=? and chat_type=? and (delay_msg_type=? or delay_msg_type!=1)";
        ContentValues cv = new ContentValues();
        try {
            cv.put("msg_no", topMsg.msg_no);
            if (topMsg.msg_id == null) {
                cv.putNull("msg_id");
            } else {
                cv.put("msg_id", topMsg.msg_id);
            }
            cv.put("msg_type", topMsg.msg_type);
            cv.put("chat_type", topMsg.chat_type);
            cv.put("msg_time", topMsg.msg_time);
            cv.put("from_cust_id", topMsg.from_cust_id);
            cv.put("content", topMsg.content);
            cv.put("category", topMsg.category);
            cv.put("msgcount", topMsg.msgcount);
            cv.put("content_json", topMsg.content_json);
            cv.put("delay_msg_scene", topMsg.delay_msg_scene);
            cv.put("delay_msg_type", topMsg.delay_msg_type);
            cv.put("anony_name", topMsg.anony_name);
            cv.put("msg_property", topMsg.msg_property);
            // An empty or null from_name leaves the stored name unchanged, whereas insert writes
            // NULL.
            if (!TextUtils.isEmpty(topMsg.from_name)) {
                cv.put("from_name", topMsg.from_name);
            }
            cv.put("is_editor", topMsg.is_editor);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The update runs outside the try, so the values put before a failure are still written.
        ZhuoXinImApplication.getInstance().getDbHelper().update("TOP_MSG", cv, where, whereInsertValue);

    }

    /**
     * Matches rows by msg_id and rewrites every other column. msg_id itself is not in the values,
     * so the row keeps its key.
     */
    public synchronized void updateRequest(MyEliteTopMsg topMsg) {
        String whereInsertValue[] = {"" + topMsg.msg_id};
        ContentValues cv = new ContentValues();
        try {
            cv.put("msg_no", topMsg.msg_no);
            cv.put("msg_type", topMsg.msg_type);
            cv.put("chat_type", topMsg.chat_type);
            cv.put("msg_time", topMsg.msg_time);
            cv.put("from_cust_id", topMsg.from_cust_id);
            cv.put("content", topMsg.content);
            cv.put("category", topMsg.category);
            cv.put("msgcount", topMsg.msgcount);
            cv.put("content_json", topMsg.content_json);
            cv.put("delay_msg_scene", topMsg.delay_msg_scene);
            cv.put("delay_msg_type", topMsg.delay_msg_type);
            cv.put("anony_name", topMsg.anony_name);
            cv.put("msg_property", topMsg.msg_property);
            if (!TextUtils.isEmpty(topMsg.from_name)) {
                cv.put("from_name", topMsg.from_name);
            }
            cv.put("is_editor", topMsg.is_editor);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null msg_id becomes the string "null" in the argument array, so it matches only a row
        // whose msg_id is that text.
        ZhuoXinImApplication.getInstance().getDbHelper().update("TOP_MSG", cv, "msg_id= ? ", whereInsertValue);

    }

    /**
     * Matches every row with the same delay_msg_type, whatever its sender, which keeps the one
     * shared row for type 1 up to date.
     */
    public synchronized void updateAnoyMsg(MyEliteTopMsg topMsg) {
        String whereInsertValue[] = {"" + topMsg.delay_msg_type};
        ContentValues cv = new ContentValues();
        try {
            cv.put("msg_no", topMsg.msg_no);
            cv.put("msg_type", topMsg.msg_type);
            cv.put("chat_type", topMsg.chat_type);
            cv.put("msg_time", topMsg.msg_time);
            cv.put("from_cust_id", topMsg.from_cust_id);
            cv.put("content", topMsg.content);
            cv.put("category", topMsg.category);
            cv.put("msgcount", topMsg.msgcount);
            cv.put("content_json", topMsg.content_json);
            cv.put("delay_msg_scene", topMsg.delay_msg_scene);
            cv.put("delay_msg_type", topMsg.delay_msg_type);
            cv.put("anony_name", topMsg.anony_name);
            cv.put("msg_property", topMsg.msg_property);
            if (!TextUtils.isEmpty(topMsg.from_name)) {
                cv.put("from_name", topMsg.from_name);
            }
            cv.put("is_editor", topMsg.is_editor);

        } catch (Exception e) {
            e.printStackTrace();
        }
        ZhuoXinImApplication.getInstance().getDbHelper().update("TOP_MSG", cv, "delay_msg_type= ? ", whereInsertValue);

    }

    //更新名字
    public synchronized void updateName(long groupId, String new_name, int chat_type) {
        // The column-name array and the value array are paired by position, here one column and
        // one new value.
        String whereValue[] = {"from_name"};
        String name[] = {new_name};
        String where = "from_cust_id=? and chat_type=?";
        String whereInsertValue[] = {"" + groupId, "" + chat_type};
        ZhuoXinImApplication.getInstance().getDbHelper().update("TOP_MSG", whereValue, name, where, whereInsertValue);

    }

    /**
     * The caller chooses which column to set, and the value is passed as a string for the pair of
     * from_cust_id and chat_type.
     */
    public synchronized void updateField(long msgId, int type, String field, String from_name) {
        String temp[] = {field};
        String name[] = {from_name};
        String where = "from_cust_id=? and chat_type=?";
        String where_value[] = {"" + msgId, "" + type};
        ZhuoXinImApplication.getInstance().getDbHelper().update("TOP_MSG", temp, name, where, where_value);

    }

    public synchronized void updateLast(long msgId, int type, MyEliteTopMsg msg) {
        // Only these three columns are changed; msgcount, sender and name stay as they are.
        String temp[] = {"msg_time", "content", "category"};
        // msg_time is turned into text for the value array, alongside content and category in the
        // same order as the column names.
        String value[] = {"" + msg.msg_time, msg.content, msg.category};
        String where = "from_cust_id=? and chat_type=?";
        String where_value[] = {"" + msgId, "" + type};
        ZhuoXinImApplication.getInstance().getDbHelper().update("TOP_MSG", temp, value, where, where_value);

    }

}
