/*
 * Keeps group-chat participant rows in GROUP_TALK_CUST and maps them to GroupTalkParticipant.
 * Writes convert a whole object with MyObjSqlReserver.getContentValuesByObj, while reads pull the
 * columns back one by one by name. insertFor checks queryExists first so a (group_id, cust_id)
 * pair is written only once, while insert adds a row with no check. Counts, lookups and deletes
 * key on group_id alone or together with cust_id. Synchronized methods lock only this instance,
 * and the readers other than queryExists take no lock.
 */
package com.mitalio.zhuoxinim.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.way.model.GroupTalkParticipant;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.protocol.MyObjSqlReserver;

import java.util.ArrayList;

public class GroupPartManager {
    private final String tableName = "GROUP_TALK_CUST";

    /**
     * Returns the group's participants with the highest _id first. The list is empty when no row
     * matches or the cursor is null. moveToNext from the cursor's starting position lands on the
     * first row, so no moveToFirst is needed.
     */
    public ArrayList<GroupTalkParticipant> queryAll(long groupid) {
        String selection = "group_id = ?";
        String[] selectionArgs = new String[]{""+groupid};
        ArrayList<GroupTalkParticipant> circles = new ArrayList<GroupTalkParticipant>();

        Cursor cursor = ZhuoXinImApplication.getInstance().getDbHelper()
                .select(tableName, null, selection, selectionArgs, null, null, "_id desc");

        if (cursor != null) {
            int groupid_index;
            int name_index;
            int role_index;
            int custid_index;
            int school_name_index;
            int  cust_class_index;
            while (cursor.moveToNext()) {
                GroupTalkParticipant circle = new GroupTalkParticipant();
                // getColumnIndex returns -1 for a missing column, and reading at -1 throws, so
                // each of these six columns must exist.
                groupid_index=cursor.getColumnIndex("group_id");
                name_index=cursor.getColumnIndex("name");
                role_index=cursor.getColumnIndex("role");
                custid_index=cursor.getColumnIndex("cust_id");
                school_name_index=cursor.getColumnIndex("school_name");
                 cust_class_index=cursor.getColumnIndex("cust_class");


                circle.group_id = cursor.getLong(groupid_index);
                circle.name = cursor.getString(name_index);
                circle.role = cursor.getString(role_index);
                circle.cust_id=cursor.getLong((custid_index));
                circle.school_name=cursor.getString(school_name_index);
                circle.cust_class=cursor.getInt(cust_class_index);
                circles.add(circle);
            }
            cursor.close();
        }

        return circles;
    }

    /**
     * Counts rows across all groups, not just one; returns 0 when the cursor is null.
     */
    public int queryCount() {
        int result = 0;
        Cursor cursor = ZhuoXinImApplication.getInstance()
                .getDbHelper().select(tableName);
        if (cursor == null) {

        } else {
            result = cursor.getCount();
            cursor.close();
        }
        return result;

    }

    public int queryCountByGroupId(String group_id) {
        int result = 0;
        String selection = " group_id = ?";
        String[] selectionArgs = new String[]{group_id};
        Cursor cursor = ZhuoXinImApplication.getInstance().getDbHelper()
                .select(tableName, null, selection, selectionArgs, null, null, null);
        if (cursor == null) {

        } else {
            result = cursor.getCount();
            cursor.close();
        }
        return result;

    }

    /**
     * True when at least one row has this group and customer. insertFor calls it while already
     * holding this instance's lock, which Java's reentrant monitors allow.
     */
    public synchronized boolean queryExists(long group_id,long userid) {
        boolean result = false;

        String selection = " group_id=? AND cust_id=?";
        String[] selectionArgs = new String[]{"" + group_id,"" +userid};
        Cursor cursor = ZhuoXinImApplication.getInstance().getDbHelper()
                .select(tableName,null, selection, selectionArgs,null,null,null);
        if (cursor == null) {
        } else {
            if(cursor.getCount()>0){
                result = true;
            }
            cursor.close();
        }
        return    result;
    }

    /**
     * Updates the existing (group_id, cust_id) row or inserts a new one. The check and the write
     * run under one instance lock, so two calls on the same manager cannot both take the insert
     * branch for one pair. If the conversion throws, the trace is printed and nothing is written.
     */
    public synchronized void insertFor(GroupTalkParticipant part) {
        boolean result = queryExists(part.group_id,part.cust_id);
        ContentValues cv =new ContentValues();
        try {
             cv = MyObjSqlReserver.getContentValuesByObj(part);

            //  数据已存在则更新,否则插入
            if(result){
                String selection = "group_id = ? AND cust_id = ?";
                String[] selectionArgs = new String[]{""
                        + part.group_id
                        ,part.cust_id+""};

                ZhuoXinImApplication.getInstance().getDbHelper().update(tableName, cv, selection, selectionArgs);
            }else{
                ZhuoXinImApplication.getInstance().getDbHelper().insert(tableName, cv);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }


    }


    /**
     * Inserts with no existence check, so a second row for a stored pair is added unless the table
     * itself rejects it. If the conversion throws, the trace is printed and the insert still runs
     * with the empty ContentValues made first.
     */
    public synchronized void insert(GroupTalkParticipant part) {
        ContentValues cv =new ContentValues();
        try {
            cv = MyObjSqlReserver.getContentValuesByObj(part);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        ZhuoXinImApplication.getInstance().getDbHelper().insert(tableName, cv);
    }


    /**
     * Returns the first row for this group and customer, or null when none exists. It returns a
     * blank participant when the cursor is null. Both ids are bound as the strings given.
     */
    public GroupTalkParticipant getSingleParticipant(String groupid, String userid) {
            String selection = "group_id=? AND cust_id=?";
        String[] selectionArgs = new String[]{groupid,userid};
        Cursor cursor = ZhuoXinImApplication.getInstance()
                .getDbHelper().select(tableName, null, selection, selectionArgs,
                        null, null, null);
        GroupTalkParticipant part = new GroupTalkParticipant();
        if (cursor == null) {

        } else if (cursor.getCount() > 0) {
            // The cursor starts before the first row, so one moveToNext lands on it; getCount() >
            // 0 guarantees that row exists.
            cursor.moveToNext();
                int groupid_index;
                int name_index;
                int role_index;
                int custid_index;
                int school_name_index;
                int    cust_class_index;

            groupid_index=cursor.getColumnIndex("group_id");
            name_index=cursor.getColumnIndex("name");
            role_index=cursor.getColumnIndex("role");
            custid_index=cursor.getColumnIndex("cust_id");
            school_name_index=cursor.getColumnIndex("school_name");
              cust_class_index=cursor.getColumnIndex("cust_class");


                part.group_id =  cursor.getLong(groupid_index);
                part.name =  cursor.getString(name_index);
                part.role = cursor.getString(role_index);
                part.cust_id=cursor.getLong((custid_index));
                part.school_name=cursor.getString(school_name_index);
                part.cust_class=cursor.getInt(cust_class_index);
        } else {
            part = null;
        }
        if (cursor != null) {
            cursor.close();
        }
        return part;
    }




    /**
     * If no row matches, the delete is a silent no-op.
     */
    public synchronized void deleteParticipant(String group_id,String cust_id) {
        String selection = "group_id=? AND cust_id=?";
        String[] selectionArgs = new String[]{group_id,cust_id};

        ZhuoXinImApplication.getInstance().getDbHelper().delete(tableName, selection,
                selectionArgs);
    }

    /**
     * Removes every participant row belonging to this group.
     */
    public synchronized void deleteGroupParticipants(long  group_id ) {
        String selection = "group_id=? ";
        String[] selectionArgs = new String[]{""+group_id};

        ZhuoXinImApplication.getInstance().getDbHelper().delete(tableName, selection,
                selectionArgs);
    }

    /**
     * Sets name on every row of the group, so all its participants receive the same value.
     */
    public synchronized void updateName(String group_id, String new_name) {


        String selection = "group_id = ?";
        String[] selectionArgs = new String[]{group_id};

        ContentValues cv = new ContentValues();

        cv.put("name", new_name);

        ZhuoXinImApplication.getInstance().getDbHelper().update(tableName, cv, selection,
                selectionArgs);
    }
}
