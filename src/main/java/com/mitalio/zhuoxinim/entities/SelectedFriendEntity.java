/*
 * Pairs a friend with a public flag that the constructor always sets to false; the friend
 * reference is stored, not copied.
 */
package com.mitalio.zhuoxinim.entities;

/**
 * 该对象用来在通讯录上标示出被选中的好友
 */
public class SelectedFriendEntity {
    public FriendEntity friend;
    public boolean isSelected;
    
    public SelectedFriendEntity(FriendEntity friend) {
        super();
        this.friend = friend;
        isSelected = false;
    }
 
}
