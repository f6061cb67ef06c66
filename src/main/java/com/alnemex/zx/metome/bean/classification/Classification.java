package com.alnemex.zx.metome.bean.classification;

import java.io.Serializable;

import lombok.Data;

/**
 * One item of the classification feed: a web content (read, music, video, food ...) or, with
 * type -20, a user recommendation held in ref.
 */
@Data
public class Classification implements Serializable {
    private String id;
    private int type;
    private String title;
    private String tip;
    private String contenturl;
    private String imageurl;
    private String innerTag;
    /**
     * A count held as text.
     */
    private String likecount;
    /**
     * Used by type -20, the user recommendation; web contents need no ref.
     */
    private RecmdedUser ref;
    /** Set on the client from the type, e.g. "#阅读#". */
    private String centerTitle;
}
