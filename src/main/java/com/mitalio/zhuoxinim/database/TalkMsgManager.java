/*
 * Reads and writes chat messages in one SQLite table through the application's shared database
 * helper, copying each row onto a MyEliteMsg by column name. The paged history query wraps rows in
 * EliteMsgView items and interleaves synthetic time rows, marked by category "-1", wherever
 * msg_time drops by 300 or more, so the caller gets a list ready to show, oldest first. The other
 * queries return plain messages, a one-row summary, an existence check or an unread count.
 * Inserts, deletes and updates are synchronized on the manager instance, so such calls on one
 * shared instance run one at a time; of the reads, only queryMsg(String) is synchronized.
 */
package com.mitalio.zhuoxinim.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.way.model.PageData;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.protocol.MyEliteMsg;
import com.mitalio.zhuoxinim.protocol.MyObjSqlReserver;
import com.mitalio.zhuoxinim.view.entity.EliteMsgView;

import java.sql.SQLException;
import java.util.ArrayList;

public class TalkMsgManager {

	/**
	 * Every statement in this class targets this table; the constructor sets it to "MSG" and
	 * nothing reassigns it.
	 */
	private final String tableName;

	public TalkMsgManager() {
		tableName = "MSG";
	}
	/**
	 * 从数据库分页查询聊天记录，并插入时间消息
	 * 
	 * @param pageSize
	 * @param offset
	 * @param fromId
	 * @param toId
	 * @param chatId
	 * @return
	 */
	public PageData queryMsg(int pageSize, int offset, long fromId, long toId,long chatId) {
		
		// 查询数据库中所有好友聊天记录
		String whereStr="";
		// A chatId of 0 selects by the two customer ids; any nonzero chatId ignores fromId and
		// toId and matches chat_id alone.
		if(chatId==0){
			
			
			// The ids are concatenated into the SQL text rather than bound as arguments, and the
			// delay_msg_type <> 1 test sits only in the group where toId is the sender.
			whereStr = " (from_cust_id="
					+ fromId + " AND to_cust_id=" + toId
					+ " ) || (from_cust_id=" + toId
					+ " AND to_cust_id=" + fromId + " AND delay_msg_type <> "+1+" ) ";
			
		}else{
			
			whereStr=" (chat_id="+chatId+")";
		}

		// Asks for at most pageSize rows after skipping offset rows, ordered on _id; when the
		// cursor comes back null, the returned PageData never has setList called on it.
		Cursor cur = ZhuoXinImApplication.getInstance().getDbHelper().queryLimit(pageSize, offset, tableName, "_id", whereStr);
		
		ArrayList<EliteMsgView> msgs = new ArrayList<EliteMsgView>();

		// One PageData carries both the built list and the number of time rows added to it.
		PageData pageData = new PageData();
		if (cur != null) {
			// Anchor time of the current group of messages; 0 means no anchor yet, and it is then
			// replaced by the current row's msg_time.
			long pre_msg_time=0;
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				MyEliteMsg eliteMsg = new MyEliteMsg();
				
				// Column positions are looked up by name again on every row; getColumnIndex gives
				// -1 for a name that is not in the result.
				int _id = cur.getColumnIndex("_id");
				int msg_no = cur.getColumnIndex("msg_no");
				int msg_type = cur.getColumnIndex("msg_type");
				int msg_id = cur.getColumnIndex("msg_id");
				int chat_type = cur.getColumnIndex("chat_type");
				int msg_time = cur.getColumnIndex("msg_time");
				int msg_expire_time = cur.getColumnIndex("msg_expire_time");
				int chat_id = cur.getColumnIndex("chat_id");
				int from_cust_id = cur.getColumnIndex("from_cust_id");
				int to_cust_id = cur.getColumnIndex("to_cust_id");
				int category = cur.getColumnIndex("category");
				int content = cur.getColumnIndex("content");
				int send_status = cur.getColumnIndex("send_status");
				int file_path = cur.getColumnIndex("file_path");
				int file_size = cur.getColumnIndex("file_size");
				int durationTime = cur.getColumnIndex("durationTime");
				int video = cur.getColumnIndex("video");
				int have_read = cur.getColumnIndex("have_read");
				int insert_time = cur.getColumnIndex("insert_time");
				int latitude = cur.getColumnIndex("latitude");
				int longitude = cur.getColumnIndex("longitude");
				int is_sys=cur.getColumnIndex("is_sys");
				int from_cust_name=cur.getColumnIndex("from_cust_name");
				int file_name=cur.getColumnIndex("file_name");
				int content_json=cur.getColumnIndex("content_json");
				int msg_property=cur.getColumnIndex("msg_property");
				int delay_msg_scene=cur.getColumnIndex("delay_msg_scene");
				int delay_msg_type=cur.getColumnIndex("delay_msg_type");
				int anony_name=cur.getColumnIndex("anony_name");
				
				// Numeric fields are read with getInt or getLong to match their field types, while
				// sizes, insert_time, expiry time and coordinates are read as strings.
				eliteMsg._id = cur.getInt(_id);
				eliteMsg.msg_no = cur.getString(msg_no);
				eliteMsg.msg_type = cur.getString(msg_type);
				eliteMsg.msg_id = cur.getString(msg_id);
				eliteMsg.chat_type = cur.getInt(chat_type);
				eliteMsg.msg_time = cur.getLong(msg_time);
				eliteMsg.msg_expire_time =cur.getString(msg_expire_time);
				eliteMsg.chat_id = cur.getLong(chat_id);
				eliteMsg.from_cust_id = cur.getLong(from_cust_id);
				eliteMsg.to_cust_id = cur.getLong(to_cust_id);
				eliteMsg.category = cur.getString(category);
				eliteMsg.content = cur.getString(content);
				eliteMsg.content_json=cur.getString(content_json);
				eliteMsg.send_status = cur.getString(send_status);
				eliteMsg.file_path = cur.getString(file_path);
				eliteMsg.file_size = cur.getString(file_size);
				eliteMsg.durationTime = cur.getInt(durationTime);
				eliteMsg.video = cur.getString(video);
				eliteMsg.have_read = cur.getInt(have_read);
				eliteMsg.insert_time =cur.getString(insert_time);
				eliteMsg.latitude = cur.getString(latitude);
				eliteMsg.longitude = cur.getString(longitude);
				eliteMsg.is_sys=cur.getInt(is_sys);
				eliteMsg.from_cust_name=cur.getString(from_cust_name);
				eliteMsg.file_name=cur.getString(file_name);
				eliteMsg.msg_property=cur.getInt(msg_property);
				eliteMsg.delay_msg_scene=cur.getString(delay_msg_scene);
				eliteMsg.delay_msg_type=cur.getInt(delay_msg_type);
				eliteMsg.anony_name=cur.getString(anony_name);
				
				
				
				// Each stored row is wrapped in a new view item with both playback flags false
				// before it goes into the list.
				EliteMsgView eliteView = new EliteMsgView();
				eliteView.is_playing = false;
				eliteView.is_loading=false;
				eliteView.msg = eliteMsg;

				
				// Prepending at index 0 reverses the cursor order, so the last row read ends up
				// first in the list.
				msgs.add(0, eliteView);
				
				// While the anchor is 0, as on the first row, the row's own time becomes the
				// anchor, so the gap test below yields 0 for it and adds no separator.
				if(pre_msg_time==0){
					
					pre_msg_time=eliteMsg.msg_time;
				}
				
				
				
				
				// Rows arrive newest first (queryLimit sorts _id descending) and each is prepended,
				// so the list ends up oldest first; pre_msg_time is the time of the newer group
				// that follows the current row. A separator is inserted once the running anchor is
				// at least 300 (60*5) time units later than the current row's msg_time. For
				// example, with an anchor of 1000 and a row at 690, the gap is 310, so a time row
				// stamped 1000 is inserted just after that row, heading the newer group, and the
				// anchor moves to 690.
				if((pre_msg_time-eliteMsg.msg_time)>=60*5){
					
					
					// The gap is measured from the group anchor, not from the neighbouring
					// message: with rows at 1000, 800 and 650, the row at 800 is 200 below the
					// anchor and joins the group, while 650 is 350 below 1000 and starts a new
					// group even though it is only 150 below 800.
					EliteMsgView eliteViewTime= new EliteMsgView();
					MyEliteMsg eliteMsgTime = new MyEliteMsg();
					
					
					// Category "-1" is what marks a time row apart from a stored message; only
					// category and msg_time are set, and every other field keeps its MyEliteMsg
					// default.
					eliteMsgTime.category="-1";
					eliteMsgTime.msg_time=pre_msg_time;
					
					eliteViewTime.is_playing = false;
					eliteViewTime.is_loading=false;
					eliteViewTime.msg =eliteMsgTime;
					
					// Rows prepended later shift this item along with everything after it, so it
					// stays between the same two messages.
					msgs.add(1,eliteViewTime);
					
					pre_msg_time=eliteMsg.msg_time;
					// Each separator added, including the leading one below, bumps this count, so
					// the list size minus time_msg_count equals the number of rows read.
					pageData.time_msg_count++;
				}
				
				
				
				
				// Advancing before the isAfterLast check ends the loop after the last row; on an
				// empty cursor moveToFirst fails, isAfterLast is already true and the body never
				// runs.
				cur.moveToNext();
			}
			
			
			
			// An empty page gets no separator at all, leaving the list empty and time_msg_count at
			// 0.
			if(msgs.isEmpty()==false){
				
				  //第一条消息不是时间的 加一条时间消息
				 String category_time_=msgs.get(0).msg.category;
				 
				 // Separators are only ever placed at index 1 inside the loop, so index 0 holds
				 // the last row read from the cursor, and this test skips the leading separator
				 // only when that stored row's own category is "-1".
				 if(category_time_.equals("-1")==false){
					 
					 
					 
					 // The leading separator takes the current anchor, the newest msg_time of the
					 // oldest group: rows at 1000, 990 and 690 end up as time 690, 690, time 1000,
					 // 990, 1000.
					 EliteMsgView eliteViewTime= new EliteMsgView();
						MyEliteMsg eliteMsgTime = new MyEliteMsg();
						
						
						eliteMsgTime.category="-1";
						eliteMsgTime.msg_time=pre_msg_time;
						
						eliteViewTime.is_playing = false;
						eliteViewTime.is_loading=false;
						eliteViewTime.msg =eliteMsgTime;
						
						msgs.add(0,eliteViewTime);
						pageData.time_msg_count++;
					 
				 }
			}
			
			
		
			// The list is attached only in the non-null branch, and the cursor is closed once all
			// its rows have been copied into plain objects.
			pageData.setList(msgs);
			cur.close();

		}

	

		return pageData;
	}
	
	
	/**
	 * 查询所有匿名消息
	 * @return
	 */
	public ArrayList<MyEliteMsg> queryAnonyMsgs() {
		
		String whereStr="";
		
		
			// Selects only rows whose delay_msg_type is 1, across all chats; no customer or chat
			// filter is applied.
			whereStr="delay_msg_type="+1;
			
			
		

		// Sorted ascending by _id and then reversed by the prepend below, so the list runs from
		// highest _id to lowest: rows 3, 5 and 8 come back as 8, 5, 3.
		String sql = "select * from " + tableName + " where " + whereStr
				+ " order by " + " _id " + "ASC";

		// A null cursor leaves the method returning an empty list rather than null.
		Cursor cur = ZhuoXinImApplication.getInstance().getDbHelper().rawQuery(sql, null);
		
		ArrayList<MyEliteMsg> msgs = new ArrayList<MyEliteMsg>();

	
		if (cur != null) {
			
			// Same cursor walk as the paged query, so an empty result adds nothing.
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				MyEliteMsg eliteMsg = new MyEliteMsg();
				
				int _id = cur.getColumnIndex("_id");
				int msg_no = cur.getColumnIndex("msg_no");
				int msg_type = cur.getColumnIndex("msg_type");
				int msg_id = cur.getColumnIndex("msg_id");
				int chat_type = cur.getColumnIndex("chat_type");
				int msg_time = cur.getColumnIndex("msg_time");
				int msg_expire_time = cur.getColumnIndex("msg_expire_time");
				int chat_id = cur.getColumnIndex("chat_id");
				int from_cust_id = cur.getColumnIndex("from_cust_id");
				int to_cust_id = cur.getColumnIndex("to_cust_id");
				int category = cur.getColumnIndex("category");
				int content = cur.getColumnIndex("content");
				int send_status = cur.getColumnIndex("send_status");
				int file_path = cur.getColumnIndex("file_path");
				int file_size = cur.getColumnIndex("file_size");
				int durationTime = cur.getColumnIndex("durationTime");
				int video = cur.getColumnIndex("video");
				int have_read = cur.getColumnIndex("have_read");
				int insert_time = cur.getColumnIndex("insert_time");
				int latitude = cur.getColumnIndex("latitude");
				int longitude = cur.getColumnIndex("longitude");
				int is_sys=cur.getColumnIndex("is_sys");
				int from_cust_name=cur.getColumnIndex("from_cust_name");
				int file_name=cur.getColumnIndex("file_name");
				int content_json=cur.getColumnIndex("content_json");
				int msg_property=cur.getColumnIndex("msg_property");
				int delay_msg_scene=cur.getColumnIndex("delay_msg_scene");
				int delay_msg_type=cur.getColumnIndex("delay_msg_type");
				int anony_name=cur.getColumnIndex("anony_name");
				
				eliteMsg._id = cur.getInt(_id);
				eliteMsg.msg_no = cur.getString(msg_no);
				eliteMsg.msg_type = cur.getString(msg_type);
				eliteMsg.msg_id = cur.getString(msg_id);
				eliteMsg.chat_type = cur.getInt(chat_type);
				eliteMsg.msg_time = cur.getLong(msg_time);
				eliteMsg.msg_expire_time =cur.getString(msg_expire_time);
				eliteMsg.chat_id = cur.getLong(chat_id);
				eliteMsg.from_cust_id = cur.getLong(from_cust_id);
				eliteMsg.to_cust_id = cur.getLong(to_cust_id);
				eliteMsg.category = cur.getString(category);
				eliteMsg.content = cur.getString(content);
				eliteMsg.content_json=cur.getString(content_json);
				eliteMsg.send_status = cur.getString(send_status);
				eliteMsg.file_path = cur.getString(file_path);
				eliteMsg.file_size = cur.getString(file_size);
				eliteMsg.durationTime = cur.getInt(durationTime);
				eliteMsg.video = cur.getString(video);
				eliteMsg.have_read = cur.getInt(have_read);
				eliteMsg.insert_time =cur.getString(insert_time);
				eliteMsg.latitude = cur.getString(latitude);
				eliteMsg.longitude = cur.getString(longitude);
				eliteMsg.is_sys=cur.getInt(is_sys);
				eliteMsg.from_cust_name=cur.getString(from_cust_name);
				eliteMsg.file_name=cur.getString(file_name);
				eliteMsg.msg_property=cur.getInt(msg_property);
				eliteMsg.delay_msg_scene=cur.getString(delay_msg_scene);
				eliteMsg.delay_msg_type=cur.getInt(delay_msg_type);
				eliteMsg.anony_name=cur.getString(anony_name);
				
				
				
				
				// Stores the MyEliteMsg directly, with no view wrapper and no time rows.
				msgs.add(0, eliteMsg);
				
				cur.moveToNext();
			}
			
			cur.close();

		}

	

		return msgs;
	}
	
	
	/**
	 * 查询某个聊天最近的若干条消息
	 * @param fromId
	 * @param toId
	 * @param chatId
	 * @param msg_count
	 * @return
	 */
	public ArrayList<MyEliteMsg> queryChatLastMsgs(long fromId, long toId,long chatId,int msg_count) {
		
		// 查询数据库中所有好友聊天记录
		String whereStr="";
		// Same selection rules as the paged query: chatId 0 uses the two customer ids, any other
		// value uses chat_id alone.
		if(chatId==0){
			
			
			whereStr = " (from_cust_id="
					+ fromId + " AND to_cust_id=" + toId
					+ " ) " + "|| (from_cust_id=" + toId
					+ " AND to_cust_id=" + fromId + " AND delay_msg_type <> "+1+" ) " ;
			
		}else{
			
			whereStr=" (chat_id="+chatId+")";
		}

		// msg_count is concatenated in as the LIMIT, and the descending order makes the limit keep
		// the rows with the highest _id.
		String sql = "select * from " + tableName + " where " + whereStr
				+ " order by " + " _id " + "desc limit "+msg_count;

		Cursor cur = ZhuoXinImApplication.getInstance().getDbHelper().rawQuery(sql, null);
		
		ArrayList<MyEliteMsg> msgs = new ArrayList<MyEliteMsg>();

	
		if (cur != null) {
			
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				MyEliteMsg eliteMsg = new MyEliteMsg();
				
				int _id = cur.getColumnIndex("_id");
				int msg_no = cur.getColumnIndex("msg_no");
				int msg_type = cur.getColumnIndex("msg_type");
				int msg_id = cur.getColumnIndex("msg_id");
				int chat_type = cur.getColumnIndex("chat_type");
				int msg_time = cur.getColumnIndex("msg_time");
				int msg_expire_time = cur.getColumnIndex("msg_expire_time");
				int chat_id = cur.getColumnIndex("chat_id");
				int from_cust_id = cur.getColumnIndex("from_cust_id");
				int to_cust_id = cur.getColumnIndex("to_cust_id");
				int category = cur.getColumnIndex("category");
				int content = cur.getColumnIndex("content");
				int send_status = cur.getColumnIndex("send_status");
				int file_path = cur.getColumnIndex("file_path");
				int file_size = cur.getColumnIndex("file_size");
				int durationTime = cur.getColumnIndex("durationTime");
				int video = cur.getColumnIndex("video");
				int have_read = cur.getColumnIndex("have_read");
				int insert_time = cur.getColumnIndex("insert_time");
				int latitude = cur.getColumnIndex("latitude");
				int longitude = cur.getColumnIndex("longitude");
				int is_sys=cur.getColumnIndex("is_sys");
				int from_cust_name=cur.getColumnIndex("from_cust_name");
				int file_name=cur.getColumnIndex("file_name");
				int content_json=cur.getColumnIndex("content_json");
				int msg_property=cur.getColumnIndex("msg_property");
				int delay_msg_scene=cur.getColumnIndex("delay_msg_scene");
				int delay_msg_type=cur.getColumnIndex("delay_msg_type");
				int anony_name=cur.getColumnIndex("anony_name");
				
				eliteMsg._id = cur.getInt(_id);
				eliteMsg.msg_no = cur.getString(msg_no);
				eliteMsg.msg_type = cur.getString(msg_type);
				eliteMsg.msg_id = cur.getString(msg_id);
				eliteMsg.chat_type = cur.getInt(chat_type);
				eliteMsg.msg_time = cur.getLong(msg_time);
				eliteMsg.msg_expire_time =cur.getString(msg_expire_time);
				eliteMsg.chat_id = cur.getLong(chat_id);
				eliteMsg.from_cust_id = cur.getLong(from_cust_id);
				eliteMsg.to_cust_id = cur.getLong(to_cust_id);
				eliteMsg.category = cur.getString(category);
				eliteMsg.content = cur.getString(content);
				eliteMsg.content_json=cur.getString(content_json);
				eliteMsg.send_status = cur.getString(send_status);
				eliteMsg.file_path = cur.getString(file_path);
				eliteMsg.file_size = cur.getString(file_size);
				eliteMsg.durationTime = cur.getInt(durationTime);
				eliteMsg.video = cur.getString(video);
				eliteMsg.have_read = cur.getInt(have_read);
				eliteMsg.insert_time =cur.getString(insert_time);
				eliteMsg.latitude = cur.getString(latitude);
				eliteMsg.longitude = cur.getString(longitude);
				eliteMsg.is_sys=cur.getInt(is_sys);
				eliteMsg.from_cust_name=cur.getString(from_cust_name);
				eliteMsg.file_name=cur.getString(file_name);
				eliteMsg.msg_property=cur.getInt(msg_property);
				eliteMsg.delay_msg_scene=cur.getString(delay_msg_scene);
				eliteMsg.delay_msg_type=cur.getInt(delay_msg_type);
				eliteMsg.anony_name=cur.getString(anony_name);
				
				
				
				// Prepending turns the newest-first cursor into oldest-first: with _id 1 to 10 and
				// msg_count 3, the cursor yields 10, 9, 8 and the list becomes 8, 9, 10.
				msgs.add(0, eliteMsg);
				
				cur.moveToNext();
			}
			
			cur.close();

		}

	

		return msgs;
	}
	
	
	/**
	 * Returns null when no row matches; otherwise a message with only insert_time, content and
	 * category filled and every other field at its default.
	 */
	public MyEliteMsg queryChatLast(long from_cust_id, long to_cust_id,long chat_id) {
		
		MyEliteMsg eliteMsg = null;
		
		// 查询数据库中所有好友聊天记录
		String whereStr="";
		
		// This pair clause is used only when chat_id is 0; the else branch replaces it with a
		// chat_id match before querying.
		whereStr = " (from_cust_id="
				+ from_cust_id + " AND to_cust_id=" + to_cust_id
				+ " ) || (from_cust_id=" + to_cust_id
				+ " AND to_cust_id=" + from_cust_id + " AND delay_msg_type <> "+1+" ) " ;
			
	

		Cursor cur=null;
		if(chat_id==0){
			
			
			
			
			
			// Both branches ask for one row at offset 0, so the cursor holds at most one row.
			cur = ZhuoXinImApplication.getInstance().getDbHelper().queryLimit(1, 0, tableName, "_id", whereStr);
			
			
		}else{
			
			whereStr=" (chat_id="+chat_id+")";
			
			cur = ZhuoXinImApplication.getInstance().getDbHelper().queryLimit(1, 0, tableName, "_id", whereStr);
		}


		

	
		if (cur != null) {
			
			// With at most one row, moveToLast lands on it; on an empty cursor it returns false
			// and eliteMsg stays null.
			if(cur.moveToLast()){
				
				eliteMsg = new MyEliteMsg();
				
				int insert_time = cur.getColumnIndex("insert_time");
				int content = cur.getColumnIndex("content");
				int category = cur.getColumnIndex("category");
				
				eliteMsg.insert_time =cur.getString(insert_time);
				eliteMsg.content = cur.getString(content);
				eliteMsg.category = cur.getString(category);
				
			}
			
			// Closed whether or not a row was found.
			cur.close();

		}

	

		return eliteMsg;
	}

	

	/**
	 * 插入消息
	 * 
	 * @param msg
	 * @return
	 */
	public synchronized long insertMsg(MyEliteMsg msg,boolean isSendMsg) {
		// Stays 0 when the insert is skipped; otherwise it holds whatever the helper's insert
		// returns.
		long id = 0;
		// This empty ContentValues is what remains if the conversion below throws, since that
		// exception is only printed.
		ContentValues cv = new ContentValues();
		try {
			cv = MyObjSqlReserver.getContentValuesByObj(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//插入一条消息之前判断有没有
		if(msg._id==0&&(isSendMsg==true?true:queryExists(msg.msg_id)==false)){
			
			// Reached only for a message whose _id is 0; a sent message (isSendMsg true) skips the
			// existence query, while a received one is inserted only if no row already carries its
			// msg_id.
			id=ZhuoXinImApplication.getInstance().getDbHelper().insert(tableName, cv);
			
		}
		
		
		return id;
	}
	
	
	/**
	 * 判断某个msg_id的消息是否已存在
	 * @param msg_id
	 */
	public boolean queryExists(String msg_id) {
		Cursor cur=null;
		// msg_id is bound as a selection argument, not concatenated, so its text is matched as a
		// value.
		String selection="msg_id = ?";
		String[] params={msg_id};
		cur=ZhuoXinImApplication.getInstance().getDbHelper().select(tableName, 
				null, selection, params, null, null,null);
			
	
	    if(cur!=null){
	    	
	    	boolean is_exits=false;
	    	// Any number of matching rows, including duplicates, counts as existing.
	    	if(cur.getCount()>0){
	    		
	    		is_exits=true;
	    		
	    	}
	    	
	    	cur.close();
	    	
	    	return is_exits;
	    }
	    
		// A null cursor counts as not existing.
		return false;
	}
	
	
	/**
	 * 查询消息
	 * 
	 * @param msg_time
	 * @return
	 */
	public synchronized MyEliteMsg queryMsg(String msg_time) {

	

		// msg_time is bound as a string value; when several rows share it, only the first row in
		// the cursor is read.
		String selection="msg_time = ?";
		String[] params={msg_time};
		Cursor cur=ZhuoXinImApplication.getInstance().getDbHelper().select(tableName, 
				null, selection, params, null, null,null);
		
		// Created before the count check, so with no match the method returns this default-filled
		// message rather than null.
		MyEliteMsg eliteMsg = new MyEliteMsg();
		if(cur.getCount()>0){
			
			cur.moveToFirst();
			int _id=cur.getColumnIndex("_id");
			int msg_no=cur.getColumnIndex("msg_no");
			int msg_type=cur.getColumnIndex("msg_type");
			int msg_id=cur.getColumnIndex("msg_id");
			int chat_type=cur.getColumnIndex("chat_type");
			int msg_time_=cur.getColumnIndex("msg_time");
			int msg_expire_time=cur.getColumnIndex("msg_expire_time");
			int chat_id=cur.getColumnIndex("chat_id");
			int from_cust_id=cur.getColumnIndex("from_cust_id");
			int to_cust_id=cur.getColumnIndex("to_cust_id");
			int category=cur.getColumnIndex("category");
			int content=cur.getColumnIndex("content");
			int send_status=cur.getColumnIndex("send_status");
			int file_path=cur.getColumnIndex("file_path");
			int file_size=cur.getColumnIndex("file_size");
			int durationTime=cur.getColumnIndex("durationTime");
			int video=cur.getColumnIndex("video");
			int have_read=cur.getColumnIndex("have_read");
			int insert_time=cur.getColumnIndex("insert_time");
			int latitude=cur.getColumnIndex("latitude");
			int longitude=cur.getColumnIndex("longitude");
			int is_sys=cur.getColumnIndex("is_sys");
			int from_cust_name=cur.getColumnIndex("from_cust_name");
			int file_name=cur.getColumnIndex("file_name");
			int content_json=cur.getColumnIndex("content_json");
			int msg_property=cur.getColumnIndex("msg_property");
			int delay_msg_scene=cur.getColumnIndex("delay_msg_scene");
			int delay_msg_type=cur.getColumnIndex("delay_msg_type");
			int anony_name=cur.getColumnIndex("anony_name");
			
			eliteMsg._id=cur.getInt(_id);
			eliteMsg.msg_no=cur.getString(msg_no);
			eliteMsg.msg_type=cur.getString(msg_type);
			eliteMsg.msg_id=cur.getString(msg_id);
			eliteMsg.chat_type=cur.getInt(chat_type);
			eliteMsg.msg_time=cur.getLong(msg_time_);
			eliteMsg.msg_expire_time=cur.getString(msg_expire_time);
			eliteMsg.chat_id=cur.getLong(chat_id);
			eliteMsg.from_cust_id=cur.getLong(from_cust_id);
			eliteMsg.to_cust_id=cur.getLong(to_cust_id);
			eliteMsg.category=cur.getString(category);
			eliteMsg.content=cur.getString(content);
			eliteMsg.content_json=cur.getString(content_json);
			eliteMsg.send_status=cur.getString(send_status);
			eliteMsg.file_path=cur.getString(file_path);
			eliteMsg.file_size=cur.getString(file_size);
			eliteMsg.durationTime=cur.getInt(durationTime);
			eliteMsg.video=cur.getString(video);
			eliteMsg.have_read=cur.getInt(have_read);
			eliteMsg.insert_time=cur.getString(insert_time);
			eliteMsg.latitude=cur.getString(latitude);
			eliteMsg.longitude=cur.getString(longitude);
			eliteMsg.is_sys=cur.getInt(is_sys);
			eliteMsg.from_cust_name=cur.getString(from_cust_name);
			eliteMsg.file_name=cur.getString(file_name);
			eliteMsg.msg_property=cur.getInt(msg_property);
			eliteMsg.delay_msg_scene=cur.getString(delay_msg_scene);
			eliteMsg.delay_msg_type=cur.getInt(delay_msg_type);
			eliteMsg.anony_name=cur.getString(anony_name);
			
			
			
			
		}
		// Closed on both the match and no-match paths.
		cur.close();
		return eliteMsg;
	}

	/**
	 * 删除单条消息
	 * 
	 * @param msg
	 */
	public synchronized void deleteMsg(MyEliteMsg msg) {
	
		// Only msg._id selects the row; every other field of msg is ignored here.
		String where="_id=?";
		String[] whereValue={msg._id+""};
		ZhuoXinImApplication.getInstance().getDbHelper().delete(tableName, where, whereValue);
	
	}
	
	/**
	 * 删除同一个圈子的所有消息
	 */
	public synchronized void deleteCircleAllMsg(long circle_id){
		
		// Every row with this chat_id is removed, whatever its sender or recipient.
		String where = "chat_id=?";
		String[] whereValue = { circle_id + "" };
		ZhuoXinImApplication.getInstance().getDbHelper().delete(tableName, where, whereValue);
	}
	
	/**
	 * 清空所有消息
	 */
	public synchronized void clearEmpty(){
		
		// No where clause and no arguments are passed, so nothing narrows the delete and it covers
		// the whole table.
		ZhuoXinImApplication.getInstance().getDbHelper().delete(tableName, null, null);
	}

	/**
	 * 删除某个人的所有单聊消息
	 * 
	 * @param from_cust_id
	 * @param to_cust_id
	 */
	public synchronized void deleteSingleChatMsg(long from_cust_id,long to_cust_id) {
		
		// Matches rows between the two ids in either direction, but only those with chat_id 0, so
		// rows carrying a nonzero chat_id stay.
		String whereStr = " (from_cust_id="
				+ from_cust_id + " AND to_cust_id=" + to_cust_id
				+ " AND chat_id=0) or (from_cust_id=" + to_cust_id
				+ " AND to_cust_id=" + from_cust_id + " AND chat_id=0)" ;
		
		// whereStr starts with a space, which keeps "where" apart from the first parenthesis.
		String sql = "delete from "+tableName+" where"+whereStr;
		
		// A java.sql.SQLException from execSQL is printed and the method returns normally.
		try {
			ZhuoXinImApplication.getInstance().getDbHelper().execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	
	}
	
	
	
	
	/**
	 * 更新消息
	 */
	public synchronized int updateMsg(MyEliteMsg msg) {
		
		// Keys and values are parallel arrays: the value at index i is written to the column named
		// at index i. Only content, send_status and file_size change, and the row is picked by
		// _id.
		String[] updateKey=new String[3];
		String[] updateValue=new String[3];
		
		updateKey[0]="content";
		updateValue[0]=msg.content;
		
		
		updateKey[1]="send_status";
		updateValue[1]=msg.send_status;
		
		
		updateKey[2]="file_size";
		updateValue[2]=msg.file_size;
		
		
		String where="_id=?";
		String[] whereValue={msg._id+""};
		return ZhuoXinImApplication.getInstance().getDbHelper().update(tableName, updateKey, updateValue, where, whereValue);
		
	}

	
	/**
	 * 更新消息的状态
	 * 
	 * @param from_cust_id
	 * @param msg_no
	 * @param send_status
	 * @param msg_time
	 */
	public synchronized int updateMsgSendStatus(String from_cust_id,long msg_no,String send_status,long msg_time) {
		int count=0;
		String[] updateKey=new String[2];
		String[] updateValue=new String[2];
		
		updateKey[0]="send_status";
		updateValue[0]=send_status;
		
		updateKey[1]="msg_time";
		updateValue[1]=msg_time+"";
		
 	
		// Rows are matched by msg_no together with the sender id, not by _id; msg_no and msg_time
		// are turned into decimal strings for the helper, and its update result is returned.
		String where="msg_no=? AND from_cust_id=?";
		String[] whereValue={msg_no+"",from_cust_id};
		count=ZhuoXinImApplication.getInstance().getDbHelper().update(tableName, updateKey, updateValue, where, whereValue);
		
		return count;
		
	}

	
	/**
	 * 更新消息的file_path
	 * 
	 * @param _id
	 * @param file_path
	 */
	public synchronized void updateMsgFilePath(long _id, String file_path) {

		// Only file_path changes, on the row with this _id, and the helper's result is discarded.
		String[] updateKey=new String[1];
		String[] updateValue=new String[1];
		
		updateKey[0]="file_path";
		updateValue[0]=file_path;
		
		String where="_id=?";
		String[] whereValue={_id+""};
		ZhuoXinImApplication.getInstance().getDbHelper().update(tableName, updateKey, updateValue, where, whereValue);
		
	}
	
	/**
	 * 更新消息的是否已读
	 * 
	 * @param _id
	 * @param have_read
	 */
	public synchronized void updateMsgHaveRead(long _id,String have_read) {

		// have_read is passed as a string and written as given; only the row with this _id
		// changes.
		String[] updateKey=new String[1];
		String[] updateValue=new String[1];
		
		updateKey[0]="have_read";
		updateValue[0]=have_read;
		
		String where="_id=?";
		String[] whereValue={_id+""};
		ZhuoXinImApplication.getInstance().getDbHelper().update(tableName, updateKey, updateValue, where, whereValue);
		
	}
	
	/**
	 * 根据chat_id更新消息的是否已读
	 * @param chat_id
	 * @param have_read
	 */
	public synchronized void updateMsgHaveReadByChatId(long chat_id,String have_read) {

		// Every row in the chat gets the same have_read value, whichever customer sent it.
		String[] updateKey=new String[1];
		String[] updateValue=new String[1];
		
		updateKey[0]="have_read";
		updateValue[0]=have_read;
		
		String where="chat_id=?";
		String[] whereValue={chat_id+""};
		ZhuoXinImApplication.getInstance().getDbHelper().update(tableName, updateKey, updateValue, where, whereValue);
		
	}
	
	/**
	 * 查询某个好友发过来的信息，未读信息的条数
	 * @param from_cust_id
	 * @param to_cust_id
	 * @param chat_id
	 * @return
	 */
	public int queryUnreadMsgCount(long from_cust_id,long to_cust_id,long chat_id) {
		
		String sql;
		if(chat_id==0){
			
			 // In the one-to-one case, rows in either direction are counted; both cases count
			 // only rows with have_read = 0. moveToNext on a fresh cursor
			 // is true only when there is at least one row, so an empty result returns 0.
			 sql = "select * from " + tableName + " where "
						+ "( ( from_cust_id = " + from_cust_id + " AND to_cust_id = "
						+ to_cust_id + " ) || ( from_cust_id = " + to_cust_id
						+ " AND to_cust_id = " + from_cust_id + " ) ) and have_read = 0";
			
		}else{
			 // The chat_id branch counts every unread row in that chat, whichever customer sent
			 // it.
			 sql = "select * from " + tableName + " where "
						+ "chat_id = " + chat_id + " and have_read = 0";
			
		}

        int unreadCount=0;
		Cursor cur = ZhuoXinImApplication.getInstance().getDbHelper().rawQuery(sql, null);
		
		// A null cursor counts as zero unread.
		if(cur==null){
			
			return 0;
		}else{
			
			if(cur.moveToNext()){
				 // The count of the whole select * result is the answer; no column values are
				 // read.
				 unreadCount=cur.getCount();
			}
			
			
			
			cur.close();
		}
		
		
		return unreadCount;
	}
	/**
	 * Rewrites send_status to "n" on every row whose send_status is the empty string; rows holding
	 * any other value, including SQL NULL, are not matched.
	 */
	public synchronized void updateAllMsgSendFail() {
		
		
		String[] updateKey={"send_status"};
		String[] updateValue={"n"};
		
		String where="send_status=? ";
		String[] whereValue={""};
		try {
			
		
			// The helper is checked for null first, and the whole update runs inside the try, so
			// its exceptions are printed rather than passed to the caller.
			if(ZhuoXinImApplication.getInstance().getDbHelper()!=null){
				
				ZhuoXinImApplication.getInstance().getDbHelper().update(tableName, updateKey, updateValue, where, whereValue);
			}
		
		} catch (Exception e) {
		e.printStackTrace();
		}
		
		
	}
	
	

}
