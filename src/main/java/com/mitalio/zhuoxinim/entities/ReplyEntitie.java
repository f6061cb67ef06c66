/*
 * Describes one reply, which may point through source_reply_info to the reply it answers, so
 * ReplyEntitie objects can nest in a chain. Most state is private behind getters and setters.
 * module_id and target_id are public fields, read and written directly. The class does not
 * implement Serializable, unlike several other entities here.
 */
package com.mitalio.zhuoxinim.entities;

/**
 * 回复Entity
 * 
 * 
 */
public class ReplyEntitie {
    // ----共有的属性OtherReplyEntity
    private int cust_id;// + (长号 )人ID
    private String cust_name;// + 人姓名
    private String reply_content;// + 回复内容
    /**
     * creation_date and replyTime below are separate longs with separate accessors; neither is
     * derived from the other.
     */
    private long creation_date;// + 创建时间
    private int type_id;// + 回复类型 1-文字，2-语音，3-图片
    private int source_cust_id;// + 源回复人ID
    private String source_cust_name;// + 源回复人姓名
    /**
     * Public, so it has no accessor and can be changed without going through a setter.
     */
    public int module_id;// + 模块类型 1-BP,2-项目，3-会议

    private String file_path;// + 回复时有图片上传用到这个属性表示上传的图片路径

    /**
     * Set to 0 by the constructor, which is also Java's default for a long.
     */
    private long reply_id; // + 回复id

    private String school_name;

    // ----共有的属性AppReplyEntity

    private String showDate;
    /**
     * Held as a String here, while FCUserEntity holds its displayId as a Guid.
     */
    private String displayId;
    /**
     * Kept as ints, not booleans. The constructor sets is_playing and is_downing to 0, and callers
     * change them through their setters.
     */
    private int is_playing;
    private int is_downing;
    public int target_id;

    /**
     * Refers to another object of the same type, so chains can nest; it stays null until
     * setSource_reply_info is called.
     */
    private ReplyEntitie source_reply_info;

    // ----共有的属性GatherEntitie

    private int audioTime;

    private long replyTime;

    private int is_anonymous;

    // ----------共有的属性ReplyEntitie

    public void setSource_reply_info(ReplyEntitie source_reply_info) {
        this.source_reply_info = source_reply_info;
    }

    public ReplyEntitie getSource_reply_info() {
        return source_reply_info;
    }


    /**
     * Explicitly zeroes reply_id and the playing and downloading flags. All other fields keep Java
     * defaults, so the Strings and source_reply_info are null.
     */
    public ReplyEntitie() {
        this.reply_id = 0;
        this.is_playing = 0;
        this.is_downing = 0;
    }

    public int getIs_anonymous() {
        return is_anonymous;
    }

    public void setIs_anonymous(int is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public String getDisplayId() {
        return displayId;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }

    public long getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(long replyTime) {
        this.replyTime = replyTime;
    }

    public int getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(int audioTime) {
        this.audioTime = audioTime;
    }

    public int getIs_playing() {
        return is_playing;
    }

    public void setIs_playing(int is_playing) {
        this.is_playing = is_playing;
    }

    public int getIs_downing() {
        return is_downing;
    }

    public void setIs_downing(int is_downing) {
        this.is_downing = is_downing;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getShowDate() {
        return showDate;
    }

    public void setShowDate(String showDate) {
        this.showDate = showDate;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public long getReply_id() {
        return reply_id;
    }

    public void setReply_id(long reply_id) {
        this.reply_id = reply_id;
    }

    public int getCust_id() {
        return cust_id;
    }

    public void setCust_id(int cust_id) {
        this.cust_id = cust_id;
    }

    public String getCust_name() {
        return cust_name;
    }

    public void setCust_name(String cust_name) {
        this.cust_name = cust_name;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public long getCreation_date() {
        return creation_date;
    }

    public void setCreation_date(long creation_date) {
        this.creation_date = creation_date;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public int getSource_cust_id() {
        return source_cust_id;
    }

    public void setSource_cust_id(int source_cust_id) {
        this.source_cust_id = source_cust_id;
    }

    public String getSource_cust_name() {
        return source_cust_name;
    }

    public void setSource_cust_name(String source_cust_name) {
        this.source_cust_name = source_cust_name;
    }

}
