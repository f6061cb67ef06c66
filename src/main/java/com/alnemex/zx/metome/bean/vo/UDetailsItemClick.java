/*
 * Holds a view id, an index and a group id as ints.
 */
package com.alnemex.zx.metome.bean.vo;

import lombok.Data;

@Data
public class UDetailsItemClick {

    private int viewId;

    private int index;

    private int groupId;

}
