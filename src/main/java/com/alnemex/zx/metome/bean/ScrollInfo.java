/*
 * Serializable record of a boolean flag and two integers, groupId and from, with Lombok accessors.
 */
package com.alnemex.zx.metome.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class ScrollInfo implements Serializable {
    private boolean topEn;
    private int groupId;
    private int from;

    /**
     * The no-argument constructor leaves the flag false and both integers zero.
     */
    public ScrollInfo(){}

    public ScrollInfo(boolean topEn,int groupId,int from){
        this.topEn = topEn;
        this.groupId = groupId;
        this.from = from;
    }
}
