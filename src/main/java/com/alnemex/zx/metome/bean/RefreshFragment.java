/*
 * Carries two independent refresh flags, both false at creation. The fields have no access
 * modifier, so other classes in this package can read or write them directly as well as through
 * the accessors.
 */
package com.alnemex.zx.metome.bean;

/**
 * 刷新朋友界面和小组界面的类
 *
 * */
public class RefreshFragment {

    /**
     * 是否刷新朋友界面
     */
    boolean isRefreshFriend = false;
    /**
     * 是否刷新小组界面
     */
    boolean isRefreshGroup = false;

    public boolean isRefreshGroup() {
        return isRefreshGroup;
    }

    public void setIsRefreshGroup(boolean isRefreshGroup) {
        this.isRefreshGroup = isRefreshGroup;
    }

    public boolean isRefreshFriend() {
        return isRefreshFriend;
    }

    public void setIsRefreshFriend(boolean isRefreshFriend) {
        this.isRefreshFriend = isRefreshFriend;
    }
}
