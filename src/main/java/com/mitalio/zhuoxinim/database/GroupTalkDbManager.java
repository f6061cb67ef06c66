/*
 * Stores and reads group-discussion records in the GROUP_TALK table through the application's
 * shared database helper, turning each row into a GroupTalk object and back. Each read opens a
 * cursor, copies the columns it needs and closes the cursor. Write methods are synchronized on the
 * manager instance. insertFor calls queryExists first, then either updates only the fields the
 * caller filled in or inserts a full row, so partial data does not wipe stored values. Smaller
 * writers change one column, add to a counter, set the three notification flags, or delete one or
 * all rows.
 */
package com.mitalio.zhuoxinim.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.way.model.GroupTalk;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 群讨论
 *
 */
public class GroupTalkDbManager {

	/**
	 * Every query and write in this class targets this one table name.
	 */
	private final String tableName = "GROUP_TALK";

	public GroupTalkDbManager() {
	}

	/**
	 * 查询所有已加入的群讨论
	 */
	public ArrayList<GroupTalk> queryAll() {
		// The list stays empty when the helper returns no cursor or the query matches no rows.
		ArrayList<GroupTalk> esDataList = new ArrayList<GroupTalk>();
		String selectionClause = "join_status = ?";
		// Only rows whose join_status is 2 are returned; the number is passed as the string
		// argument "2" to fill the placeholder.
		String[] selectionArgs = {"2"};
		Cursor cursor = ZhuoXinImApplication.getInstance().getDbHelper().select(tableName, null, selectionClause, selectionArgs, null, null,
				"_id desc");

		if (cursor != null) {
			// On an empty cursor moveToFirst leaves it after the last row, so the loop body never
			// runs.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				GroupTalk es_data = new GroupTalk();
				// Column indexes are looked up again for every row; each value read below depends
				// on these names matching the table's columns.
				int group_id = cursor.getColumnIndex("group_id");
				int name = cursor.getColumnIndex("name");
				int type = cursor.getColumnIndex("type");
				int created_date = cursor.getColumnIndex("created_date");
				int is_top = cursor.getColumnIndex("is_top");
				int is_admin = cursor.getColumnIndex("is_admin");
				int max_count = cursor.getColumnIndex("max_count");
				int has_count = cursor.getColumnIndex("has_count");
				int org_type_id = cursor.getColumnIndex("org_type_id");
				int org_id = cursor.getColumnIndex("org_id");
				int is_sound = cursor.getColumnIndex("is_sound");
				int is_shock = cursor.getColumnIndex("is_shock");
				int json = cursor.getColumnIndex("json");
				int join_status = cursor.getColumnIndex("join_status");
				int new_friends_count = cursor.getColumnIndex("new_friends_count");
				int last_update_id = cursor.getColumnIndex("last_update_id");

				es_data.group_id = cursor.getLong(group_id);
				es_data.name = cursor.getString(name);
				es_data.type = cursor.getInt(type);
				es_data.created_date = cursor.getString(created_date);
				es_data.is_top = cursor.getInt(is_top);
				es_data.is_admin = cursor.getInt(is_admin);
				es_data.max_count = cursor.getInt(max_count);
				es_data.has_count = cursor.getInt(has_count);
				es_data.org_type_id = cursor.getInt(org_type_id);
				es_data.org_id = cursor.getInt(org_id);
				es_data.is_shock = cursor.getInt(is_shock);
				es_data.is_sound = cursor.getInt(is_sound);
				es_data.json = cursor.getString(json);
				es_data.join_status = cursor.getInt(join_status);
				es_data.new_friends_count = cursor.getInt(new_friends_count);
				es_data.last_update_id = cursor.getLong(last_update_id);

				esDataList.add(es_data);
				// Advancing past the last row makes isAfterLast true and ends the loop.
				cursor.moveToNext();
			}
			cursor.close();
		}

		return esDataList;
	}

	/**
	 * 当前总数
	 * 
	 * @return 总数
	 */
	public int queryCount() {
		// Counts every row in the table, whatever its join_status, so it can be larger than the
		// size of queryAll's list.
		Cursor cursor = ZhuoXinImApplication.getInstance().getDbHelper().select(tableName);

		if (cursor == null) {
			return 0;
		} else {
			int count = cursor.getCount();
			cursor.close();
			return count;
		}
	}

	/**
	 * 查询是否存在
	 * 
	 * @param gCode 群讨论ID
	 * @return 是否存在
	 */
	public boolean queryExists(long gCode) {
		boolean flag = false;
		String selectionClause = "group_id = ?";
		// The id is turned into its decimal text for the placeholder, e.g. 123 becomes "123".
		String[] selectionArgs = { gCode + "" };
		Cursor cursor = ZhuoXinImApplication.getInstance().getDbHelper().select(tableName, null, selectionClause, selectionArgs, null, null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				flag = true;
			}
			cursor.close();
		}

		return flag;
	}

	/**
	 * 增加或更新群讨论
	 * 
	 * @param circle
	 */
	public synchronized void insertFor(GroupTalk circle) {
		// This lookup runs before any writing, and the method is synchronized, so two calls on
		// this instance cannot both see "missing" and both insert.
		boolean flag = queryExists(circle.group_id);
		ContentValues cv = new ContentValues();
		cv.put("group_id", circle.group_id);
		// Fields left at their "not supplied" marker are skipped: empty text, -1 for type,
		// is_admin and join_status, 0 for the two counts, and 0 or less for the ids. An update
		// then leaves those stored columns unchanged; for example join_status -1 keeps the stored
		// status.
		if (!TextUtils.isEmpty( circle.name))cv.put("name", circle.name);
		if (circle.type!=-1) {
			cv.put("type", circle.type);
		}
		if (!TextUtils.isEmpty( circle.created_date))cv.put("created_date", circle.created_date);
		if (circle.is_admin!=-1) {
			cv.put("is_admin", circle.is_admin);
		}
		if (circle.max_count!=0) {
			cv.put("max_count", circle.max_count);
		}
		if (circle.has_count != 0) {
			cv.put("has_count", circle.has_count);
		}
		if (circle.org_type_id>0) {
			cv.put("org_type_id", circle.org_type_id);
		}
		if (circle.org_id>0) {
			cv.put("org_id", circle.org_id);
		}
		if (!TextUtils.isEmpty( circle.json)) cv.put("json", circle.json);
		if (circle.join_status!=-1) {
			cv.put("join_status", circle.join_status);
		}
		if (circle.last_update_id>0)cv.put("last_update_id", circle.last_update_id);
		if (flag) {
			String selectionClause = "group_id = ?";
			String[] selectionArgs = { circle.group_id + "" };
			ZhuoXinImApplication.getInstance().getDbHelper().update(tableName, cv, selectionClause, selectionArgs);
		} else {
			// is_top, is_shock, is_sound and new_friends_count are written only when the row is
			// new, so later updates through this method never reset these local settings.
			cv.put("is_top", circle.is_top);
			cv.put("is_shock", circle.is_shock);
			cv.put("is_sound", circle.is_sound);
			// ContentValues keeps one value per key, so this replaces any last_update_id put
			// above, and a new row stores the value even when it is 0.
			cv.put("last_update_id", circle.last_update_id);
			cv.put("new_friends_count", circle.new_friends_count);
			ZhuoXinImApplication.getInstance().getDbHelper().insert(tableName, cv);
		}
	}

	/**
	 * 根据群讨论ID获取单条群讨论
	 * 
	 * @param group_id
	 */
	public GroupTalk getSingleCircle(long group_id) {
		GroupTalk circle;
		String selectionClause = "group_id =?";
		String[] selectionArgs = { group_id + "" };
		Cursor cursor = ZhuoXinImApplication.getInstance().getDbHelper().select(tableName, null, selectionClause, selectionArgs, null, null, null);
		circle = new GroupTalk();
		// With no cursor the result is null; with a cursor but no matching row, a fresh GroupTalk
		// is returned in which group_id is never set.
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				// A new cursor sits before the first row, so one moveToNext lands on the first
				// match; any further matches are ignored.
				cursor.moveToNext();
				int name = cursor.getColumnIndex("name");
				int type = cursor.getColumnIndex("type");
				int created_date = cursor.getColumnIndex("created_date");
				int is_top = cursor.getColumnIndex("is_top");
				int is_admin = cursor.getColumnIndex("is_admin");
				int max_count = cursor.getColumnIndex("max_count");
				int has_count = cursor.getColumnIndex("has_count");
				int org_type_id = cursor.getColumnIndex("org_type_id");
				int org_id = cursor.getColumnIndex("org_id");
				int is_sound = cursor.getColumnIndex("is_sound");
				int is_shock = cursor.getColumnIndex("is_shock");
				int json = cursor.getColumnIndex("json");
				int join_status = cursor.getColumnIndex("join_status");
				int new_friends_count = cursor.getColumnIndex("new_friends_count");
				int last_update_id = cursor.getColumnIndex("last_update_id");

				// group_id comes from the argument, not from the row, since the query already
				// matched it.
				circle.group_id = group_id;
				circle.name = cursor.getString(name);
				circle.type = cursor.getInt(type);
				circle.created_date = cursor.getString(created_date);
				circle.is_top = cursor.getInt(is_top);
				circle.is_admin = cursor.getInt(is_admin);
				circle.max_count = cursor.getInt(max_count);
				circle.has_count = cursor.getInt(has_count);
				circle.org_type_id = cursor.getInt(org_type_id);
				circle.org_id = cursor.getInt(org_id);
				circle.is_sound = cursor.getInt(is_sound);
				circle.is_shock = cursor.getInt(is_shock);
				circle.json = cursor.getString(json);
				circle.join_status = cursor.getInt(join_status);
				circle.new_friends_count = cursor.getInt(new_friends_count);
				circle.last_update_id = cursor.getLong(last_update_id);

				
			}
			cursor.close();

		} else {
			circle = null;
		}
		return circle;
	}

	/**
	 * 更新群讨论的某个字段
	 * 
	 * @param group_id
	 *            条件字段
	 * @param updateKey
	 *            字段名
	 * @param updateValue
	 *            字段值
	 */
	public synchronized void updateSingle(long group_id, String updateKey, String updateValue) {
		String selectionClause = "group_id =?";
		String[] selectionArgs = { group_id + "" };
		String[] updateKyes = { updateKey };
		String[] updateVals = { updateValue };
		// updateKey names the column to change and the value is passed as text, e.g.
		// updateSingle(7, "name", "Team") sets name to "Team" on the row whose group_id is 7.
		ZhuoXinImApplication.getInstance().getDbHelper().update(tableName, updateKyes, updateVals, selectionClause, selectionArgs);
	}
	
	public synchronized void incrSingle(long group_id, String updateKey, int incrVal) {
		try {
			// The column is added to in place within the SQL, e.g. incrSingle(5,
			// "new_friends_count", 1) runs "update GROUP_TALK set
			// new_friends_count=new_friends_count+1 where group_id=5"; a negative incrVal yields
			// "+-1", which subtracts.
			ZhuoXinImApplication.getInstance().getDbHelper().execSQL("update "+tableName+" set " + updateKey + "="+updateKey+"+" + incrVal + " where "
					+ "group_id" + "=" + group_id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 更新新消息提示设置
	 * 
	 * @param group_id
	 *            群讨论ID
	 */
	public synchronized void updateNewMsgTipSetting(long group_id, int is_sound, int is_shock, int is_top) {
		String selectionClause = "group_id =?";
		String[] selectionArgs = { group_id + "" };
		String[] updateKyes = { "is_sound", "is_shock", "is_top" };
		// The three flags are stored through their decimal text, e.g. 1 becomes "1".
		String[] updateVals = { is_sound + "", is_shock + "", is_top + "" };
		ZhuoXinImApplication.getInstance().getDbHelper().update(tableName, updateKyes, updateVals, selectionClause, selectionArgs);
	}

	/**
	 * 删除单条群讨论
	 * 
	 * @param group_id
	 */
	public synchronized void deleteCircle(long group_id) {
		String selectionClause = "group_id =?";
		String[] selectionArgs = { group_id + "" };
		ZhuoXinImApplication.getInstance().getDbHelper().delete(tableName, selectionClause, selectionArgs);
	}

	/**
	 * 清空群讨论
	 */
	public synchronized void clear() {
		// Removes every row but leaves the table and its columns in place.
		String sql = "DELETE FROM '" + tableName + "'";
		try {
			ZhuoXinImApplication.getInstance().getDbHelper().execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
