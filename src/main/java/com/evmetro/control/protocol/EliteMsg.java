/*
 * Holds one chat message, with fields named after the MSG table columns, and lets it be written to
 * and rebuilt from an Android Parcel. A new instance is stamped with the current time.
 * writeToParcel writes the fields in a fixed order, and CREATOR.createFromParcel reads them back
 * in that same order into a fresh instance. That shared order is the whole contract between the
 * two methods.
 */
package com.evmetro.control.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmetro.control.way.client.utils.DateUtils;

public class EliteMsg implements Parcelable {
	public long _id = 0l;
	public String msg_no = "";
	public String msg_type = "";
	public String msg_id = "";
	public int chat_type = 0;
	public long msg_time = 0l;
	public String msg_expire_time = "";
	public long chat_id = 0l;
	public long from_cust_id = 0l;
	public String from_cust_name = "";
	public long to_cust_id = 0l;
	public String category = "";
	public String content = "";
	public String send_status = "";
	public String file_path = "";
	public String file_size = "";
	public int durationTime = 0;
	public String video = "";
	public int have_read = 0;
	public String insert_time = "";
	public String latitude = "";
	public String longitude = "";
	public String status_code = "";
	public String content_json = "";
	public String file_name = "";
	public int is_sys = 0;
	
	/**
	 * msg_no and insert_time become decimal text of DateUtils.getCurrentMills(), and msg_time
	 * takes getCurrentSeconds(). The two millisecond values come from separate calls, so they need
	 * not be equal. createFromParcel also goes through this constructor, then overwrites all
	 * three.
	 */
	public EliteMsg() {
		msg_no = DateUtils.getCurrentMills() + "";
		insert_time = DateUtils.getCurrentMills() + "";
		msg_time = DateUtils.getCurrentSeconds();
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(_id);
		dest.writeString(msg_no);
		dest.writeString(msg_type);
		dest.writeString(msg_id);
		dest.writeInt(chat_type);
		dest.writeLong(msg_time);
		dest.writeString(msg_expire_time);
		dest.writeLong(chat_id);
		dest.writeLong(from_cust_id);
		dest.writeString(from_cust_name);
		dest.writeLong(to_cust_id);
		dest.writeString(content);
		dest.writeString(category);
		dest.writeString(send_status);
		dest.writeString(file_path);
		dest.writeString(file_size);
		dest.writeString(file_name);
		dest.writeInt(durationTime);
		dest.writeString(video);
		dest.writeInt(have_read);
		dest.writeString(insert_time);
		dest.writeString(latitude);
		dest.writeString(longitude);
		dest.writeString(status_code);
		dest.writeInt(is_sys);
	}
	
	public static final Parcelable.Creator<EliteMsg> CREATOR = new Parcelable.Creator<EliteMsg>() {
		@Override
		public EliteMsg createFromParcel(Parcel source) {
			EliteMsg p = new EliteMsg();
			p._id = source.readLong();
			p.msg_no = source.readString();
			p.msg_type = source.readString();
			p.msg_id = source.readString();
			p.chat_type = source.readInt();
			p.msg_time = source.readLong();
			p.msg_expire_time = source.readString();
			p.chat_id = source.readLong();
			p.from_cust_id = source.readLong();
			p.from_cust_name = source.readString();
			p.to_cust_id = source.readLong();
			p.content = source.readString();
			p.category = source.readString();
			p.send_status = source.readString();
			p.file_path = source.readString();
			p.file_size = source.readString();
			p.file_name = source.readString();
			p.durationTime = source.readInt();
			p.video = source.readString();
			p.have_read = source.readInt();
			p.insert_time = source.readString();
			p.latitude = source.readString();
			p.longitude = source.readString();
			p.status_code = source.readString();
			p.is_sys = source.readInt();
			return p;
		}

		@Override
		public EliteMsg[] newArray(int size) {
			return null;
		}
	};
}
