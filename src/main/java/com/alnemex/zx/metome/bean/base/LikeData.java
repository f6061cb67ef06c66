/*
 * Pairs a like label and id with a selection flag, and the constructor sets all three fields.
 */
package com.alnemex.zx.metome.bean.base;

import lombok.Data;

@Data
public class LikeData {
    private String like;
    private int id;
    private boolean seleced;

    public LikeData(String like, int id, boolean seleced) {
        this.like = like;
        this.id = id;
        this.seleced = seleced;
    }
}
