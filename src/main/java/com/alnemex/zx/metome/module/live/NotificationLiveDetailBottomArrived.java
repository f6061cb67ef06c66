/*
 * Posted when a poll returns no new cells; groupId is the hashCode of the data manager that
 * polled.
 */
package com.alnemex.zx.metome.module.live;

public class NotificationLiveDetailBottomArrived {
    private int groupId;
    public int getGroupId() {
        return groupId;
    }
    public NotificationLiveDetailBottomArrived(int groupId) {
        this.groupId = groupId;
    }
}
