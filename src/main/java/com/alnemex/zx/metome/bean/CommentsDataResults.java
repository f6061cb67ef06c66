/*
 * Holds a single list of comment records, with accessors generated by Lombok.
 */
package com.alnemex.zx.metome.bean;

import com.alnemex.zx.metome.bean.ugc.CommentInfo;

import java.util.List;

import lombok.Data;

@Data
public class CommentsDataResults {

    private List<CommentInfo> reviews;
}
