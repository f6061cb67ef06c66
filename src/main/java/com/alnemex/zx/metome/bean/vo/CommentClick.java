/*
 * Bundles a click's id, index and groupId (default 0) with its CommentInfo.
 */
package com.alnemex.zx.metome.bean.vo;

import com.alnemex.zx.metome.bean.ugc.CommentInfo;

import lombok.Data;

@Data
public class CommentClick {
    private int id ;
    private int index;
    private int groupId=0;
    private CommentInfo cell ;
}
