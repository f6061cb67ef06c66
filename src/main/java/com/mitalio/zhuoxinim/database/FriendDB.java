/*
 * Reads and writes friend rows in the FRIENDS table, keyed by cust_id, through the
 * application-wide SQLiteDatabase from ZhuoXinImApplication's db helper. Each write tries an
 * update on cust_id and inserts only when no row matched, so these methods never add a second row
 * for a cust_id they have already stored. The write methods are static synchronized and share one
 * class lock; the two readers are not synchronized. The readers map columns back onto FriendEntity
 * fields, and getFriend returns a blank entity rather than null on a miss.
 */
package com.mitalio.zhuoxinim.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.entities.FriendEntity;
import com.mitalio.zhuoxinim.protocol.MyCustomDbHelper;

import java.util.ArrayList;

public class FriendDB {
	/**
	 * Upserts every entity in one transaction and returns how many rows were newly inserted;
	 * updated rows are not counted. For example, three entities where one cust_id is already
	 * stored gives one update and two inserts, returning 2 if both inserts succeed. If any step
	 * throws, endTransaction runs without setTransactionSuccessful and the whole batch is rolled
	 * back.
	 */
	public synchronized static int updateFriends(ArrayList<FriendEntity> friendEntities){
		int n = 0;

		SQLiteDatabase dbObj =ZhuoXinImApplication.getInstance().getDbHelper().getmDb();
		try {
			dbObj.beginTransaction();
			for (FriendEntity entity : friendEntities) {
				ContentValues values = new ContentValues();
				values.put("cust_id", entity.custId);
				// displayId must be non-null, since toString() is called on it.
				values.put("display_id", entity.displayId.toString());
				values.put("organization_type_id",entity.organizationTypeId);
				values.put("school_name", entity.schoolName);
				values.put("school_id", entity.schoolID);
				values.put("cust_name", entity.custName);
				values.put("cust_name_en", entity.custNameEn);
				values.put("avatar", entity.avatar);
				values.put("cust_class", entity.cust_class);
				values.put("class_name", entity.className);
				values.put("start_year", entity.startYear);
				values.put("company_name", entity.companyName);
				
				// update returns the number of matched rows. 0 means this cust_id is new, so the
				// same values are inserted. An insert that returns -1 has failed and is not
				// counted.
				int result=dbObj.update("FRIENDS", values, "cust_id=?",new String[] { entity.custId });
				if(result==0){
					long rowId = dbObj.insert("FRIENDS", null, values);
					if(rowId!=-1){
						n++;
					}
				}
			}
			
			// This must run before endTransaction in the finally block, or every change in the
			// batch is discarded.
			dbObj.setTransactionSuccessful();
			return n;
		} finally {
			dbObj.endTransaction();
		}
	}
	
	/**
	 * Single-entity upsert outside any transaction. It returns 0 only when no row matched and the
	 * insert also failed, and 1 otherwise. cust_class is not put here, so an update keeps the
	 * stored value.
	 */
	public synchronized static int updateFriend(FriendEntity entity) {
		boolean result = true;

		SQLiteDatabase dbObj = ZhuoXinImApplication.getInstance().getDbHelper().getmDb();
		ContentValues values = new ContentValues();
		values.put("cust_id", entity.custId);
		values.put("display_id", entity.displayId.toString());
		values.put("organization_type_id",entity.organizationTypeId);
		values.put("school_name", entity.schoolName);
		values.put("school_id", entity.schoolID);
		values.put("cust_name", entity.custName);
		values.put("cust_name_en", entity.custNameEn);
		values.put("avatar", entity.avatar);
		values.put("class_name", entity.className);
		values.put("start_year", entity.startYear);
		values.put("company_name", entity.companyName);

		int flag = dbObj.update("FRIENDS", values, "cust_id=?",
				new String[] { entity.custId });
		if(flag==0&&dbObj.insert("FRIENDS", null, values)==-1)
			result = false;
		return result ? 1 : 0;
	}
	
	/**
	 * column becomes a ContentValues key, not a bound value. If no row has this cust_id, nothing
	 * is inserted and the method still returns true.
	 */
	public synchronized static boolean updateFriend(String custId, String column, String val){
		SQLiteDatabase dbObj = ZhuoXinImApplication.getInstance()
				.getDbHelper().getmDb();
		ContentValues values = new ContentValues();
		values.put(column, val);
		dbObj.update("FRIENDS", values, "cust_id=?", new String[] { custId });
		return true;
	}
	
	/**
	 * A cust_id with no row makes this a silent no-op.
	 */
	public synchronized static void deleteFriend(String custId)
	{
		SQLiteDatabase dbObj = ZhuoXinImApplication.getInstance().getDbHelper().getmDb();
		dbObj.delete("FRIENDS", "cust_id=?", new String[]{custId});
	}
	
	/**
	 * Loads every row with no ORDER BY, so order is whatever SQLite returns; an empty table gives
	 * an empty list. Columns are looked up by name, and getColumnIndex gives -1 for a missing one,
	 * so every column read here must exist.
	 */
	public static ArrayList<FriendEntity> getFriends() {
		ArrayList<FriendEntity> friends = new ArrayList<FriendEntity>();
		SQLiteDatabase dbObj = ZhuoXinImApplication.getInstance().getDbHelper().getmDb();
		Cursor cursor = dbObj.query("FRIENDS", null, null, null, null, null,
				null);

		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					do {
						FriendEntity friend = new FriendEntity();
						friend.custId = cursor.getString(cursor
								.getColumnIndex("cust_id"));
						friend.displayId=cursor.getString(cursor
								.getColumnIndex("display_id"));
						friend.custName=cursor.getString(cursor
								.getColumnIndex("cust_name"));
						friend.custNameEn=cursor.getString(cursor
								.getColumnIndex("cust_name_en"));
						friend.avatar=cursor.getString(cursor
								.getColumnIndex("avatar"));
						friend.schoolName=cursor.getString(cursor
								.getColumnIndex("school_name"));
						friend.schoolID=cursor.getInt(cursor
								.getColumnIndex("school_id"));
						friend.className=cursor.getString(cursor
								.getColumnIndex("class_name"));
						friend.startYear=cursor.getString(cursor
								.getColumnIndex("start_year"));
						friend.companyName=cursor.getString(cursor
								.getColumnIndex("company_name"));
						friend.cust_class =cursor.getInt(cursor.getColumnIndex("cust_class"));
						friend.organizationTypeId=cursor.getInt(cursor.getColumnIndex("organization_type_id"));
						friends.add(friend);
						
					} while (cursor.moveToNext());
				}
			} finally {
				if (!cursor.isClosed())
					cursor.close();
			}
		}
		if (!cursor.isClosed())
			cursor.close();

		return friends;
	}
	
	public static FriendEntity getFriend(String custId) {
		MyCustomDbHelper dbHelper =ZhuoXinImApplication.getInstance().getDbHelper();
		FriendEntity friend = new FriendEntity();
		// A null custId skips the query. Like a cust_id with no row, it returns the entity exactly
		// as its constructor left it.
		if(custId!=null){
			SQLiteDatabase dbObj = dbHelper.getmDb();
			Cursor cursor = dbObj.query("FRIENDS", null, "cust_id=?", new String[] { custId }, null,
					null, null);
			
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						friend.custId = cursor.getString(cursor
								.getColumnIndex("cust_id"));
						friend.displayId=cursor.getString(cursor
								.getColumnIndex("display_id"));
						friend.custName=cursor.getString(cursor
								.getColumnIndex("cust_name"));
						friend.custNameEn=cursor.getString(cursor
								.getColumnIndex("cust_name_en"));
						friend.avatar=cursor.getString(cursor
								.getColumnIndex("avatar"));
						friend.schoolName=cursor.getString(cursor
								.getColumnIndex("school_name"));
						friend.schoolID=cursor.getInt(cursor
								.getColumnIndex("school_id"));
						friend.organizationTypeId=cursor.getInt(cursor
								.getColumnIndex("organization_type_id"));
						friend.className=cursor.getString(cursor
								.getColumnIndex("class_name"));
						friend.companyName=cursor.getString(cursor
								.getColumnIndex("company_name"));
						friend.startYear=cursor.getString(cursor
								.getColumnIndex("start_year"));
						friend.cust_class =cursor.getInt(cursor.getColumnIndex("cust_class"));
					}
				} finally {
					if (!cursor.isClosed())
						cursor.close();
				}
			}
			if (!cursor.isClosed())
				cursor.close();
		}
		return friend;
	}
}
