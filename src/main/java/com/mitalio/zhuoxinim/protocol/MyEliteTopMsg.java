/*
 * Holds one conversation-list entry whose fields match TOP_MSG columns, and carries it between
 * components as a Parcelable. The constructor stamps msg_no and msg_time from DateUtils, and
 * createFromParcel replaces them with the parceled values. The table's from_icon column has no
 * field here.
 */
package com.mitalio.zhuoxinim.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmetro.control.way.client.utils.DateUtils;

public class MyEliteTopMsg implements Parcelable {
    public String msg_no = "";// msg_no

    public String msg_id = "";// msg_id

    public String msg_type = "";// msg_type

    public int chat_type = 0;// 聊天类型（单聊还是群聊）

    public long msg_time = 0;// 消息发送系统时间

    public long from_cust_id = 0;// 发送者

    public String content = "";// 消息内容

    public String category = "";// 类型

    public int msgcount = 0;// 新消息数

    public String from_name = "";// 发送者名称

    /**
     * Column added by the schema upgrade with default 0.
     */
    public int is_editor = 0;

    /**
     * Row id; MyObjSqlReserver skips it, so inserts take the AUTOINCREMENT key.
     */
    public int _id = 0;

    public String content_json = "";

    public int msg_property=0;
    public String delay_msg_scene;
    public int delay_msg_type=0;
    public String anony_name;
    public MyEliteTopMsg() {
        super();
        this.msg_no = String.valueOf(DateUtils.getCurrentMills());
        this.msg_time = DateUtils.getCurrentSeconds();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order differs from declaration order, with msgcount before category.
        // createFromParcel reads in exactly this order, so both must change together.
        dest.writeString(this.msg_no);
        dest.writeString(this.msg_type);
        dest.writeString(this.msg_id);
        dest.writeInt(this.chat_type);
        dest.writeLong(this.msg_time);
        dest.writeLong(this.from_cust_id);
        dest.writeString(this.content);
        dest.writeInt(this.msgcount);
        dest.writeString(this.category);
        dest.writeString(this.from_name);
        dest.writeInt(this.is_editor);
        dest.writeInt(this._id);
        dest.writeString(this.content_json);
        dest.writeInt(this.msg_property);
        dest.writeString(this.delay_msg_scene);
        dest.writeInt(this.delay_msg_type);
        dest.writeString(this.anony_name);
    }

    public static final Parcelable.Creator<MyEliteTopMsg> CREATOR = new Parcelable.Creator() {
        public MyEliteTopMsg createFromParcel(Parcel source) {
            // Built through the constructor, whose clock stamps are then overwritten by the
            // parceled values.
            MyEliteTopMsg p = new MyEliteTopMsg();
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
            p.is_editor = source.readInt();
            p._id = source.readInt();
            p.content_json = source.readString();
            p.msg_property=source.readInt();
            p.delay_msg_scene=source.readString();
            p.delay_msg_type=source.readInt();
            p.anony_name=source.readString();
            return p;
        }
        public MyEliteTopMsg[] newArray(int size) {
            return null;
        }
    };

}
