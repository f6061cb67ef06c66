/*
 * Reads and writes organization group records in the ORG_INFO table through the application's
 * shared database helper, turning rows into Groups objects and back. Reads and deletes find rows
 * by chat_id, updateGroups matches on organization_id, and queryExists matches on a column named
 * id. insertGroups adds a row without first checking for an existing one. Write methods are
 * synchronized on the manager instance; reads are not.
 */
package com.mitalio.zhuoxinim.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.way.chat.common.tran.bean.Groups;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;

import java.util.ArrayList;

/**
 * 群组
 * 
 */
public class GroupsDbManager {

	/**
	 * Every query and write in this class targets this one table name.
	 */
	private final String tableName = "ORG_INFO";
	public GroupsDbManager() {
	}
	
	public ArrayList<Groups> queryAll(){
		ArrayList<Groups> groupsList = new ArrayList<Groups>();
		// Reads every row with no filter or order; the list is empty when no cursor comes back or
		// the table has no rows.
		Cursor cursor = ZhuoXinImApplication.getInstance().getDbHelper().select(tableName);
		if (cursor!=null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Groups groups = new Groups();
				groups.setChat_id(cursor.getInt(cursor.getColumnIndex("chat_id")));
				groups.setOrganization_id(cursor.getString(cursor.getColumnIndex("organization_id")));
				groups.setOrganization_name(cursor.getString(cursor.getColumnIndex("organization_name")));
				groups.setOrganization_logo(cursor.getString(cursor.getColumnIndex("organization_logo")));
				groups.setAdmin_id(cursor.getString(cursor.getColumnIndex("admin_id")));
				groups.setAdmin_name(cursor.getString(cursor.getColumnIndex("admin_name")));
				// The table column is groups_intro while the setter is setGroup_intro; the two
				// names must stay paired here, in getSingleCircle and in the two writers.
				groups.setGroup_intro(cursor.getString(cursor.getColumnIndex("groups_intro")));
				groups.setJyh_number(cursor.getString(cursor.getColumnIndex("jyh_number")));

				groupsList.add(groups);
				cursor.moveToNext();
			}
			cursor.close();
			
		}
		return groupsList;
	}
	

	
	public Groups getSingleCircle(String chat_id) {
		Groups organization;
		String selectionClause = "chat_id =?";
		String[] selectionArgs = {chat_id };
		
		organization = new Groups();
		Cursor cursor = ZhuoXinImApplication.getInstance().getDbHelper().select(tableName, null, selectionClause, selectionArgs, null, null, null);
		// With no cursor an empty Groups object is returned, while a query that matches nothing
		// returns null below.
		if (cursor == null) {
			return organization;
		} else {
			if (cursor.getCount() > 0) {
				// The cursor starts before the first row, so one moveToNext reads the first match
				// only.
				cursor.moveToNext();
				
				
				organization.setChat_id(cursor.getInt(cursor.getColumnIndex("chat_id")));
				organization.setOrganization_id(cursor.getString(cursor
						.getColumnIndex("organization_id")));
				organization.setOrganization_name(cursor.getString(cursor
						.getColumnIndex("organization_name")));
				organization.setOrganization_logo(cursor.getString(cursor
						.getColumnIndex("organization_logo")));
				organization.setAdmin_id(cursor.getString(cursor.getColumnIndex("admin_id")));
				organization.setAdmin_name(cursor.getString(cursor.getColumnIndex("admin_name")));
				organization.setGroup_intro(cursor.getString(cursor.getColumnIndex("groups_intro")));
				organization.setJyh_number(cursor.getString(cursor.getColumnIndex("jyh_number")));
				
			}else {
				organization = null;
			}
			cursor.close();

		}
		return organization;
	}
	
	public synchronized void insertGroups(Groups groups){
		ContentValues cv = new ContentValues();
		// chat_id is stored through a Long value.
		cv.put("chat_id", Long.valueOf(groups.getChat_id()));
		cv.put("organization_id", groups.getOrganization_id());
		cv.put("organization_name", groups.getOrganization_name());
		cv.put("organization_logo", groups.getOrganization_logo());
		cv.put("admin_id", groups.getAdmin_id());
		cv.put("admin_name", groups.getAdmin_name());
		cv.put("groups_intro", groups.getGroup_intro());
		cv.put("jyh_number", groups.getJyh_number());
		ZhuoXinImApplication.getInstance().getDbHelper().insert(tableName, cv);
	}
	public synchronized void updateGroups(String organization_logo,String organization_name,String jyh_number,String groups_intro,String group_id){
    	ContentValues cv = new ContentValues();
		// All four columns are written even when an argument is null, which sets that column to
		// NULL.
		cv.put("organization_name", organization_name);
		cv.put("organization_logo", organization_logo);
		cv.put("groups_intro", groups_intro);
		cv.put("jyh_number", jyh_number);
		String selectWhere[]={group_id};  
		// The last argument, group_id, is compared with the organization_id column, so callers
		// must pass an organization id there.
		ZhuoXinImApplication.getInstance().getDbHelper().update(tableName, cv,"organization_id=? ", selectWhere);
	}
	/**
	 * 查询是否存在
	 * 
	 * @param gCode
	 * @return 是否存在
	 */
	public boolean queryExists(String gCode) {
		boolean flag = false;
		// The match is on the column named id, not on chat_id or organization_id.
		String selectionClause = "id = ?";
		String[] selectionArgs = { gCode };
		Cursor cursor = ZhuoXinImApplication.getInstance().getDbHelper().select(tableName, null, selectionClause, selectionArgs, null, null, null);
		if (cursor == null) {
			return flag;
		} else {
			if (cursor.getCount() > 0) {
				flag = true;
			}
			cursor.close();
			return flag;
		}
	}
	
	/**
	 * 按chat_id删除群组
	 * 
	 * @param circle_id
	 */
	public synchronized void deleteCircleAllMsg( String circle_id) {
		 // Removes every row whose chat_id equals the given text; a value with no match deletes
		 // nothing.
		 String where = "chat_id"+"=?";
		 String[] whereValue ={ circle_id};   
        ZhuoXinImApplication.getInstance().getDbHelper().delete(tableName, where, whereValue);
	}
	
}
