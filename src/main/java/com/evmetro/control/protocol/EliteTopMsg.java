/*
 * Holds one recent-conversation summary, with fields named after TOP_MSG columns, including
 * is_editor, which is added by ALTER TABLE. It can be written to an Android Parcel. The
 * constructor stamps msg_no and msg_time from DateUtils, and writeToParcel and createFromParcel
 * must agree on the field order.
 */
package com.evmetro.control.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmetro.control.way.client.utils.DateUtils;

public class EliteTopMsg implements Parcelable {
	public int _id;

	public String msg_no = "";
	public String msg_id = "";
	public String msg_type = "";
	public int chat_type = 0;
	public long msg_time = 0l;
	public long from_cust_id = 0l;
	public String content = "";
	public String category = "";
	public int msgcount = 0;
	public String from_name = "";
	public int is_editor = 0;
		

	public EliteTopMsg() {
		msg_no = DateUtils.getCurrentMills() + "";
		msg_time = DateUtils.getCurrentSeconds();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(msg_no);
		dest.writeString(msg_type);
		dest.writeString(msg_id);
		dest.writeInt(chat_type);
		dest.writeLong(msg_time);
		dest.writeLong(from_cust_id);
		dest.writeString(content);
		dest.writeInt(msgcount);
		dest.writeString(category);
		dest.writeString(from_name);
		dest.writeInt(is_editor);
		dest.writeInt(_id);
	}
	
	public static final Parcelable.Creator<EliteTopMsg> CREATOR = new Parcelable.Creator<EliteTopMsg>() {
		@Override
		public EliteTopMsg createFromParcel(Parcel source) {
			EliteTopMsg p = new EliteTopMsg();
			p.msg_no = source.readString();
			p.msg_type = source.readString();
			p.msg_id = source.readString();
			p.chat_type = source.readInt();
			p.msg_time = source.readLong();
			p.from_cust_id = source.readLong();
			p.content = source.readString();
			p.msgcount = source.readInt();
			p.category = source.readString();
			p.from_name = source.readString();
			p.is_editor = source.readInt();//添加字段
			p._id = source.readInt();
			return p;
		}

		@Override
		public EliteTopMsg[] newArray(int size) {
			return null;
		}
	};
}
