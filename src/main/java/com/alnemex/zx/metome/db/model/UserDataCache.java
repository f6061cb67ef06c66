/*
 * Maps a cached user record to a table through ORMLite, with Lombok @Data generating accessors,
 * equals, hashCode and toString. Rows are keyed by a generated id, and uid must be unique.
 */
package com.alnemex.zx.metome.db.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import lombok.Data;

/**
 * Bean -> 用户缓存
 */

@Data
public class UserDataCache {


    public static final String COLUMN_NAME_ID = "id";
    public static final String COLUMN_NAME_UID = "uid";
    public static final String COLUMN_NAME_AVATAR = "avatar";
    public static final String COLUMN_NAME_NICKNAME = "nickname";
    public static final String COLUMN_NAME_IS_FOLLOW = "isfollow";


    @DatabaseField(columnName = COLUMN_NAME_ID, dataType = DataType.LONG, generatedId = true)
    private long id;

    /**
     * Because unique is set, the table rejects a second row with the same uid.
     */
    @DatabaseField(columnName = COLUMN_NAME_UID, dataType = DataType.LONG, unique = true)
    private long uid;

    @DatabaseField(columnName = COLUMN_NAME_AVATAR, dataType = DataType.STRING)
    private String avatar;

    @DatabaseField(columnName = COLUMN_NAME_NICKNAME, dataType = DataType.STRING)
    private String nickname;

    /**
     * The follow state is stored as an INTEGER column, not a boolean.
     */
    @DatabaseField(columnName = COLUMN_NAME_IS_FOLLOW, dataType = DataType.INTEGER)
    private int isfollow;


    public UserDataCache(){}

    /**
     * Leaves id unset so that it is generated when the row is created.
     */
    public UserDataCache(long uid, String avatar, String nickname, int isfollow) {
        this.uid = uid;
        this.avatar = avatar;
        this.nickname = nickname;
        this.isfollow = isfollow;
    }
}
