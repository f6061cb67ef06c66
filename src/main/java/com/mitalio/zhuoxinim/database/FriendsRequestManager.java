/*
 * Stores friend-request records in the FRIENDS_REQUEST table via the app-wide MyCustomDbHelper and
 * maps them to and from UserRequestEntity. saveOrUpdate is the main write path. It finds an
 * existing record for the (from_cust_id, request_type) pair with getMsgId, removes certain other
 * request types from the same sender, then inserts or updates by _id. Reads list all records by
 * request_time descending, or fetch one by notice_id. The synchronized methods lock only this
 * manager instance, and queryAll, getMsgId, saveOrUpdate and queryOneRequest take no lock at all.
 */
package com.mitalio.zhuoxinim.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.entities.UserRequestEntity;
import com.mitalio.zhuoxinim.protocol.MyCustomDbHelper;

import java.util.ArrayList;

/**
 *@Description 加好友邀请
 *
 */
public class FriendsRequestManager {
    /**
     * getMsgId spells the table name out in its SQL instead of using this field, so a rename must
     * change both.
     */
    private final String tableName = "FRIENDS_REQUEST";

    /**
     * On an empty result, moveToFirst fails and isAfterLast is already true, so an empty list is
     * returned. Unlike queryOneRequest, this fills _id, which updateRequestById and
     * deleteRequest(int) key on.
     */
    public ArrayList<UserRequestEntity> queryAll() {
        ArrayList<UserRequestEntity> params = new ArrayList<UserRequestEntity>();
        String sql = "select * from " + tableName + " order by request_time desc " ;

        MyCustomDbHelper dbHelper = ZhuoXinImApplication.getInstance().getDbHelper();
        Cursor cursor = dbHelper.rawQuery(sql, null);

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                UserRequestEntity userEntity = new UserRequestEntity();
                userEntity._id = cursor.getInt(cursor.getColumnIndex("_id"));
                userEntity.notice_id = cursor.getLong(cursor
                        .getColumnIndex("notice_id"));
                userEntity.from_cust_id = cursor.getLong(cursor
                        .getColumnIndex("from_cust_id"));
                userEntity.from_cust_name = cursor
                        .getString(cursor.getColumnIndex("from_cust_name"));
                userEntity.from_school_name = cursor
                        .getString(cursor.getColumnIndex("from_school_name"));
                userEntity.content = cursor.getString(cursor
                        .getColumnIndex("content"));
                userEntity.image_path = cursor.getString(cursor
                        .getColumnIndex("image_path"));
                userEntity.request_type = cursor.getString(cursor
                        .getColumnIndex("request_type"));
                userEntity.request_time = cursor.getString(cursor
                        .getColumnIndex("request_time"));
                userEntity.request_status= cursor.getString(cursor
                        .getColumnIndex("request_status"));
                params.add(userEntity);
                cursor.moveToNext();
            }
            cursor.close();
        }

        return params;
    }

    /**
     * Returns the _id of a row with this sender and request type, or 0 when none matches. If
     * several rows match, the loop keeps overwriting msgId, so the last row the cursor yields
     * wins.
     */
    public int getMsgId(long fromCustId,String requestType) {
        int msgId=0;
        String sql = "select _id from FRIENDS_REQUEST where (from_cust_id=? AND request_type=?)";

        MyCustomDbHelper dbHelper = ZhuoXinImApplication.getInstance().getDbHelper();
        Cursor cursor = dbHelper.rawQuery(sql, new String[]{String.valueOf(fromCustId), String.valueOf(requestType)});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                msgId = cursor.getInt(cursor.getColumnIndex("_id"));
                cursor.moveToNext();
            }
            cursor.close();
        }

        return msgId;
    }
    /**
     * 保存本地记录
     */
    public int  saveOrUpdate(UserRequestEntity requestEntity) {
        // bl stays true on the update branch, so only a failed insert makes this method return 0.
        boolean bl=true;
        // This lookup runs before the removals below. Those only touch other request types, so
        // this _id still names an existing row afterwards.
        int _id =getMsgId(requestEntity.from_cust_id,requestEntity.request_type);

        // A type "8" record removes the same sender's type "28" record, and a type "10" record
        // removes both the "8" and "28" records. request_type must be non-null or equals throws.
        if(requestEntity.request_type.equals("8")){
            int id =getMsgId(requestEntity.from_cust_id,"28");
            if(id>0){
                // id is an int, so this resolves to deleteRequest(int), which deletes by _id. A
                // long argument would select the notice_id overload instead.
                deleteRequest(id);
            }
        }else if(requestEntity.request_type.equals("10")){
            int id =getMsgId(requestEntity.from_cust_id,"8");
            if(id>0){
                deleteRequest(id);
            }
            id =getMsgId(requestEntity.from_cust_id,"28");
            if(id>0){
                deleteRequest(id);
            }
        }
        // When the pair is new, a row is inserted. Otherwise the found _id is copied onto the
        // entity, and every other column of that row is overwritten.
        if(_id==0){
            long id = insertRequest(requestEntity);
            bl=(id>0);
        }else{
            requestEntity._id=_id;
            updateRequestById(requestEntity);
        }
        return bl?1:0;
    }
    /**
     * 增加新记录
     */
    public synchronized long insertRequest(UserRequestEntity requestEntity) {
        MyCustomDbHelper dbHelper = ZhuoXinImApplication.getInstance()
                .getDbHelper();

        ContentValues cv = new ContentValues();

        cv.put("notice_id", requestEntity.notice_id);
        cv.put("from_cust_id", requestEntity.from_cust_id);
        cv.put("from_cust_name", requestEntity.from_cust_name);
        cv.put("from_school_name", requestEntity.from_school_name);
        cv.put("content", requestEntity.content);
        cv.put("image_path", requestEntity.image_path);
        cv.put("request_type", requestEntity.request_type);

        cv.put("request_time", requestEntity.request_time);
        cv.put("request_status", requestEntity.request_status);

        return dbHelper.insert(tableName, cv);
    }

    /**
     * Overwrites every column except _id on the row whose _id matches. requestEntity._id must
     * already be set, as saveOrUpdate does from getMsgId.
     */
    public synchronized boolean updateRequestById(UserRequestEntity requestEntity) {
        MyCustomDbHelper dbHelper = ZhuoXinImApplication.getInstance()
                .getDbHelper();
        boolean result = false;

        String selection = "_id =?";
        String[] selectionArgs = new String[]{"" + requestEntity._id};

        ContentValues cv = new ContentValues();

        cv.put("notice_id", requestEntity.notice_id);
        cv.put("from_cust_id", requestEntity.from_cust_id);
        cv.put("from_cust_name", requestEntity.from_cust_name);
        cv.put("from_school_name", requestEntity.from_school_name);
        cv.put("content", requestEntity.content);
        cv.put("image_path", requestEntity.image_path);
        cv.put("request_type", requestEntity.request_type);

        cv.put("request_time", requestEntity.request_time);
        cv.put("request_status", requestEntity.request_status);

        result = dbHelper.update(tableName, cv, selection, selectionArgs);
        return result;
    }

    /**
     * Uses the same column set as updateRequestById, but matches on the sender and type pair, so
     * every row with that pair is overwritten.
     */
    public synchronized boolean updateRequest(UserRequestEntity requestEntity) {

        MyCustomDbHelper dbHelper = ZhuoXinImApplication.getInstance()
                .getDbHelper();
        boolean result = false;

        String selection = "from_cust_id =? and request_type=?";
        String[] selectionArgs = new String[]{"" + requestEntity.from_cust_id, "" + requestEntity.request_type};

        ContentValues cv = new ContentValues();

        cv.put("notice_id", requestEntity.notice_id);
        cv.put("from_cust_id", requestEntity.from_cust_id);
        cv.put("from_cust_name", requestEntity.from_cust_name);
        cv.put("from_school_name", requestEntity.from_school_name);
        cv.put("content", requestEntity.content);
        cv.put("image_path", requestEntity.image_path);
        cv.put("request_type", requestEntity.request_type);

        cv.put("request_time", requestEntity.request_time);
        cv.put("request_status", requestEntity.request_status);

        result = dbHelper.update(tableName, cv, selection, selectionArgs);
        return result;
    }

    /**
     * This overload deletes by notice_id and the int overload by _id. An int argument reaches this
     * one only when cast to long.
     */
    public synchronized boolean deleteRequest(long notice_id) {

        boolean result = false;

        String selection = "notice_id =?";
        String[] selectionArgs = new String[]{"" + notice_id};

        result = ZhuoXinImApplication.getInstance().getDbHelper().delete(tableName, selection,
                selectionArgs);
        return result;
    }
    public synchronized boolean deleteRequest(int id) {
        boolean result = false;
        String selection = "_id =?";
        String[] selectionArgs = new String[]{""+id};
        result = ZhuoXinImApplication.getInstance().getDbHelper().delete(tableName, selection,
                selectionArgs);
        return result;
    }

    /**
     * A null selection deletes every row in the table.
     */
    public synchronized boolean deleteAll() {

        boolean result = false;

        result = ZhuoXinImApplication.getInstance().getDbHelper().delete(tableName, null,
                null);
        return result;
    }

    /**
     * Returns null when no row has this notice_id, but a blank entity when the helper returns a
     * null cursor. Only the first matching row is read, and _id is not filled in.
     */
    public UserRequestEntity queryOneRequest(long notice_id) {

        String selection = "notice_id =?";
        String[] selectionArgs = new String[]{"" + notice_id};

        MyCustomDbHelper dbHelper = ZhuoXinImApplication.getInstance().getDbHelper();
        Cursor cursor = dbHelper.select(tableName, null, selection, selectionArgs, null, null, null);

        UserRequestEntity userEntity = new UserRequestEntity();
        if (cursor == null) {

        } else if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            userEntity.notice_id = cursor.getLong(cursor
                    .getColumnIndex("notice_id"));
            userEntity.from_cust_id = cursor.getLong(cursor
                    .getColumnIndex("from_cust_id"));
            userEntity.from_cust_name = cursor
                    .getString(cursor.getColumnIndex("from_cust_name"));
            userEntity.from_school_name = cursor.getString(cursor
                    .getColumnIndex("from_school_name"));
            userEntity.content = cursor.getString(cursor
                    .getColumnIndex("content"));
            userEntity.image_path = cursor.getString(cursor
                    .getColumnIndex("image_path"));
            userEntity.request_type = cursor.getString(cursor
                    .getColumnIndex("request_type"));
            userEntity.request_time = cursor.getString(cursor
                    .getColumnIndex("request_time"));
            userEntity.request_status = cursor.getString(cursor
                    .getColumnIndex("request_status"));

        } else {
            userEntity = null;
        }
        if (cursor != null) {
            cursor.close();
        }

        return userEntity;
    }


}
