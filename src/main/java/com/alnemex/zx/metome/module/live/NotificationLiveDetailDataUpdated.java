/*
 * Posted after new cells are stored. groupId is the owning data manager's hashCode, and size is
 * the topic's cached row count after the insert.
 */
package com.alnemex.zx.metome.module.live;

public class NotificationLiveDetailDataUpdated {
    private int groupId;
    private long size;

    public int getGroupId() {
        return groupId;
    }
    public long getSize() {
        return size;
    }

    public NotificationLiveDetailDataUpdated(int groupId, long size) {
        this.groupId = groupId;
        this.size = size;
    }
}
