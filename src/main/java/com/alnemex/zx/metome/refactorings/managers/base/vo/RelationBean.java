/*
 * Holds the relation configuration returned by the server: a version id and a list of entries,
 * each with icon, id and value strings. It has plain accessors, and no field is validated or
 * defaulted.
 */
package com.alnemex.zx.metome.refactorings.managers.base.vo;

import java.io.Serializable;
import java.util.List;

public class RelationBean implements Serializable {

    private String versionId;
    /**
     * Serialization of a RelationBean with a non-null list needs both the list and
     * FriendFrelationEntity to be serializable; the entity class implements Serializable.
     */
    private List<FriendFrelationEntity> friendFrelation;

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public void setFriendFrelation(List<FriendFrelationEntity> friendFrelation) {
        this.friendFrelation = friendFrelation;
    }

    public String getVersionId() {
        return versionId;
    }

    /**
     * Returns the stored list itself, so a caller's changes affect this bean; it is null if never
     * set.
     */
    public List<FriendFrelationEntity> getFriendFrelation() {
        return friendFrelation;
    }

    /**
     * Each entry is stored as given; nothing checks that id values are present or unique across
     * the list.
     */
    public static class FriendFrelationEntity implements Serializable {

        private String icon;
        private String id;
        private String value;

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getIcon() {
            return icon;
        }

        public String getId() {
            return id;
        }

        public String getValue() {
            return value;
        }
    }
}
