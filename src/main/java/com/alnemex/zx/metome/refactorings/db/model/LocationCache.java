/*
 * ORMLite-mapped row that caches one JSON payload per screen category, keyed by the category
 * string in the type column. The uid column records the account but is not part of the key. As a
 * result the table can hold at most one row per type value, whatever user it belongs to.
 */
package com.alnemex.zx.metome.refactorings.db.model;

import com.j256.ormlite.field.DatabaseField;

/**
 * 缓存
 *
 */
public class LocationCache {


    /**
     * Shared by the field annotations below, so queries built from these constants hit the same
     * column names the mapping uses.
     */
    public static final String COLUMN_NAME_UID = "data_uid";
    public static final String COLUMN_NAME_TYPE = "data_type";
    public static final String COLUMN_NAME_DATA = "data_data";

    /**
     * 首页，关注圈 Context , 保存数据
     */
    public static final String TYPE_HOME_CARD_FOCUS = "home_card_focus";
    /**
     * 首页，热门圈 , 保存数据
     */
    public static final String TYPE_HOME_CARD_HOT = "home_card_hot";
    /**
     * 个人，主页，足迹 , 保存数据
     */
    public static final String TYPE_SELF_FOOTPRINT = "self_footprint";
    /**
     * 个人，主页，关注 , 保存数据
     */
    public static final String TYPE_SELF_LIKE = "self_like";
    /**
     * 个人，主页，计划 , 保存数据
     */
    public static final String TYPE_SELF_WANT_GO = "self_want_go";
    /**
     * 个人，主页，打卡 , 保存数据
     */
    public static final String TYPE_SELF_HAVE_GONE = "self_have_gone";
    /**
     * 我的消息 ，我的动态
     */
    public static final String TYPE_MSG_MINE = "msg_mine";
    /**
     * 我的消息，通知
     */
    public static final String TYPE_MSG_NOTICE = "msg_notice";
    /**
     * 发现 ; 发现，热门推荐
     */
    public static final String TYPE_DISCOVER = "discover";


    /**
     * Primary key of the table, normally one of the TYPE_ constants above.
     */
    @DatabaseField(id = true, columnName = COLUMN_NAME_TYPE)
    private String type;
    /**
     * json 格式
     */
    @DatabaseField(columnName = COLUMN_NAME_DATA)
    private String data;

    /**
     * 用户账号id
     */
    @DatabaseField(columnName = COLUMN_NAME_UID)
    private int uid;

    /**
     * ORMLite needs a no-argument constructor to build instances when reading rows; the fields are
     * then filled from the columns.
     */
    public LocationCache() {
    }

    public LocationCache(String type, String data, int uid) {
        this.type = type;
        this.data = data;
        this.uid = uid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

}
