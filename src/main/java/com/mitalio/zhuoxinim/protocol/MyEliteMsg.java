/*
 * Holds one chat message as public fields whose names match the MSG table columns, and carries it
 * between Android components as a Parcelable. A new instance stamps msg_no and insert_time from
 * DateUtils.getCurrentMills and msg_time from getCurrentSeconds; createFromParcel builds through
 * that constructor and then overwrites those values. transfer2EliteMsg and transferFromEliteMsg
 * copy the shared fields to and from EliteMsg, leaving out the delay-message fields and the
 * display fields at the top. The constants at the end are the values used in msg_property and
 * delay_msg_type.
 */
package com.mitalio.zhuoxinim.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmetro.control.protocol.EliteMsg;
import com.evmetro.control.way.client.utils.DateUtils;
import com.alnemex.zx.metome.utils.UserUtil;

public class MyEliteMsg implements Parcelable {
    /**
     * Read from the stored user info each time an instance is created, including during
     * unparceling. It is not parceled or copied, and MyObjSqlReserver skips it along with the five
     * fields below.
     */
    public String headimageurl = UserUtil.readUserInfo().getTinyHeadImg();

    public String status = "";

    public String relationship = "";

    public String simg = "";

    public String stitle = "";

    public String stip = "";

    /**
     * Row id; MyObjSqlReserver skips it, so inserts leave it to the AUTOINCREMENT key.
     */
    public long _id = 0;// id

    public String msg_no = "";// msg_no

    public String msg_type = "";// msg_type

    public String msg_id = "";// msg_id

    public int chat_type = 0;// 聊天类型(单聊或群聊)

    /**
     * Holds seconds, while msg_no and insert_time hold the getCurrentMills value as strings.
     */
    public long msg_time = 0;// 消息发送系统时间

    public String msg_expire_time = "";// 过期时间

    public long chat_id = 0;// 群id

    public long from_cust_id = 0;// 发送者

    public String from_cust_name = "";// 发送者名称

    public long to_cust_id = 0;// 接收者

    public String category = "";

    public String content = "";

    public String send_status = "";// 发送状态

    public String file_path = "";// 文件路径

    public String file_size = "";// 文件大小

    public int durationTime = 0;// 时长

    public String video = "";// 语音

    public int have_read = 0;// 是否阅读

    public String insert_time = "";// 入库时间

    public String latitude = "";// 纬度

    public String longitude = "";// 经度

    public String status_code = "";

    public String content_json = "";

    public String file_name = "";

    public int is_sys = 0;

    /**
     * Holds MSG_PROPERTY_SOCKET or MSG_PROPERTY_DELAY; the Java default 0 matches the column
     * default.
     */
    public int msg_property;//消息属性 1 socket消息 2 定时器消息(延迟消息)

    public String delay_msg_scene;//延迟消息场景

    /**
     * Holds DELAY_MSG_TYPE_NORMAL or DELAY_MSG_TYPE_ANONY.
     */
    public int delay_msg_type;//延迟消息类型 0 普通消息 1 匿名聊天

    public String anony_name;//匿名聊天 对方称呼

    public MyEliteMsg() {
        super();
        this.msg_no = String.valueOf(DateUtils.getCurrentMills());
        this.insert_time = String.valueOf(DateUtils.getCurrentMills());
        this.msg_time = DateUtils.getCurrentSeconds();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in createFromParcel. Adding or moving a field
        // means changing both in the same position, or every later value is read into the wrong
        // field.
        dest.writeLong(this._id);
        dest.writeString(this.msg_no);
        dest.writeString(this.msg_type);
        dest.writeString(this.msg_id);
        dest.writeInt(this.chat_type);
        dest.writeLong(this.msg_time);
        dest.writeString(this.msg_expire_time);
        dest.writeLong(this.chat_id);
        dest.writeLong(this.from_cust_id);
        dest.writeString(this.from_cust_name);
        dest.writeLong(this.to_cust_id);
        dest.writeString(this.content);
        dest.writeString(this.category);
        dest.writeString(this.send_status);
        dest.writeString(this.file_path);
        dest.writeString(this.file_size);
        dest.writeString(this.file_name);
        dest.writeInt(this.durationTime);
        dest.writeString(this.video);
        dest.writeInt(this.have_read);
        dest.writeString(this.insert_time);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeString(this.status_code);
        dest.writeString(this.content_json);
        dest.writeInt(this.is_sys);
        dest.writeInt(this.msg_property);
        dest.writeString(this.delay_msg_scene);
        dest.writeInt(this.delay_msg_type);
        dest.writeString(this.anony_name);
    }

    public static final Parcelable.Creator<MyEliteMsg> CREATOR = new Parcelable.Creator() {
        public MyEliteMsg createFromParcel(Parcel source) {
            // Built through the constructor, so headimageurl is read again from user info and the
            // time stamps are replaced by the parceled values.
            MyEliteMsg p = new MyEliteMsg();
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
            p.content_json = source.readString();
            p.is_sys = source.readInt();
            p.msg_property=source.readInt();
            p.delay_msg_scene=source.readString();
            p.delay_msg_type=source.readInt();
            p.anony_name=source.readString();
            return p;
        }

        public MyEliteMsg[] newArray(int size) {
            return null;
        }
    };

    /**
     * Copies the fields EliteMsg shares; msg_property, delay_msg_scene, delay_msg_type and
     * anony_name are not carried over.
     */
    public EliteMsg transfer2EliteMsg() {
        EliteMsg eliteMsg = new EliteMsg();
        eliteMsg._id = this._id;
        eliteMsg.msg_no = this.msg_no;
        eliteMsg.msg_type = this.msg_type;
        eliteMsg.msg_id = this.msg_id;
        eliteMsg.chat_type = this.chat_type;
        eliteMsg.msg_time = this.msg_time;
        eliteMsg.msg_expire_time = this.msg_expire_time;
        eliteMsg.chat_id = this.chat_id;
        eliteMsg.from_cust_id = this.from_cust_id;
        eliteMsg.from_cust_name = this.from_cust_name;
        eliteMsg.to_cust_id = this.to_cust_id;
        eliteMsg.category = this.category;
        eliteMsg.content = this.content;
        eliteMsg.send_status = this.send_status;
        eliteMsg.file_path = this.file_path;
        eliteMsg.file_size = this.file_size;
        eliteMsg.durationTime = this.durationTime;
        eliteMsg.video = this.video;
        eliteMsg.have_read = this.have_read;
        eliteMsg.insert_time = this.insert_time;
        eliteMsg.latitude = this.latitude;
        eliteMsg.longitude = this.longitude;
        eliteMsg.status_code = this.status_code;
        eliteMsg.content_json = this.content_json;
        eliteMsg.file_name = this.file_name;
        eliteMsg.is_sys = this.is_sys;
        return eliteMsg;
    }

    /**
     * Inverse of transfer2EliteMsg; the delay-message fields and the display fields keep their
     * current values.
     */
    public void transferFromEliteMsg(EliteMsg eliteMsg) {
        this._id = eliteMsg._id;
        this.msg_no = eliteMsg.msg_no;
        this.msg_type = eliteMsg.msg_type;
        this.msg_id = eliteMsg.msg_id;
        this.chat_type = eliteMsg.chat_type;
        this.msg_time = eliteMsg.msg_time;
        this.msg_expire_time = eliteMsg.msg_expire_time;
        this.chat_id = eliteMsg.chat_id;
        this.from_cust_id = eliteMsg.from_cust_id;
        this.from_cust_name = eliteMsg.from_cust_name;
        this.to_cust_id = eliteMsg.to_cust_id;
        this.category = eliteMsg.category;
        this.content = eliteMsg.content;
        this.send_status = eliteMsg.send_status;
        this.file_path = eliteMsg.file_path;
        this.file_size = eliteMsg.file_size;
        this.durationTime = eliteMsg.durationTime;
        this.video = eliteMsg.video;
        this.have_read = eliteMsg.have_read;
        this.insert_time = eliteMsg.insert_time;
        this.latitude = eliteMsg.latitude;
        this.longitude = eliteMsg.longitude;
        this.status_code = eliteMsg.status_code;
        this.content_json = eliteMsg.content_json;
        this.file_name = eliteMsg.file_name;
        this.is_sys = eliteMsg.is_sys;
    }

    /**
     * MyObjSqlReserver skips these four constants by name, since getDeclaredFields also lists
     * static fields.
     */
    public static final int MSG_PROPERTY_SOCKET=1;
    public static final int MSG_PROPERTY_DELAY=2;
    
    
    public static final int DELAY_MSG_TYPE_NORMAL=0;
    public static final int DELAY_MSG_TYPE_ANONY=1;
}
