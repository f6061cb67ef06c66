/*
 * Serializable value holder for one timeline entry: a time span as two long values, a scene
 * string, an integer heart value and the list of users seen in the same scene. Every member is a
 * plain field with a getter and setter, so nothing is checked or derived. The nested
 * SameSceneUsersEntity carries each listed user's uid, nickname and two avatar strings in the same
 * plain way.
 */
package com.alnemex.zx.metome.refactorings.managers.friend.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：时间轴实体类
 */
public class TimeLineFriend implements Serializable {

    private long endTime;
    private int heartValue;
    private String scene;
    private long startTime;

    /**
     * The setter stores the list reference exactly as passed, and the field is null until it is
     * set, so readers must handle a missing list.
     */
    private List<SameSceneUsersEntity> sameSceneUsers;

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setHeartValue(int heartValue) {
        this.heartValue = heartValue;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSameSceneUsers(List<SameSceneUsersEntity> sameSceneUsers) {
        this.sameSceneUsers = sameSceneUsers;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getHeartValue() {
        return heartValue;
    }

    public String getScene() {
        return scene;
    }

    public long getStartTime() {
        return startTime;
    }

    public List<SameSceneUsersEntity> getSameSceneUsers() {
        return sameSceneUsers;
    }

    /**
     * Static nested, so entries can be created and serialized without a TimeLineFriend instance.
     */
    public static class SameSceneUsersEntity implements Serializable {
        private String avatar;
        private String avatar_small;
        private String nickName;
        private int uid;

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setAvatar_small(String avatar_small) {
            this.avatar_small = avatar_small;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAvatar_small() {
            return avatar_small;
        }

        public String getNickName() {
            return nickName;
        }

        public int getUid() {
            return uid;
        }
    }
}
