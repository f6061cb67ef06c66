/*
 * Bundles a type, an id and at most the first three comments; the constructor copies them into a
 * new list, so the caller's list is not kept.
 */
package com.alnemex.zx.metome.bean.vo;

import com.alnemex.zx.metome.bean.ugc.CommentInfo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class SyncCommentsUpdate {

    private long id;

    private List<CommentInfo> comments;

    private int type;

    public SyncCommentsUpdate(int type, long id, List<CommentInfo> info) {
        this.id = id;
        this.type = type;
        comments = new ArrayList<>();
        // A null input leaves comments as an empty list rather than null.
        if (info == null) {
            return;
        }
        // keep at most the first three comments
        for (CommentInfo comment : info) {
            comments.add(comment);
            if (comments.size() >= 3) {
                break;
            }
        }
    }

}
