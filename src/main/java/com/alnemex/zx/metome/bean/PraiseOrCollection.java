/*
 * Holds one status's favourite and thumbs-up flags and their counts, all as Strings.
 */
package com.alnemex.zx.metome.bean;

import java.io.Serializable;

/**
 * 保存状态点赞收藏情况
 */
public class PraiseOrCollection implements Serializable {
    /**
     * Fixed so that serialized objects still load after class changes that keep this value;
     * changing it makes earlier serialized objects fail with InvalidClassException.
     */
    private static final long serialVersionUID = -8241268422952371413L;

    //收藏
    private String fav;
    //收藏数
    private String favcount;
    //点赞
    private String thumbsup;
    //点赞数
    private String thumbsupcount;

    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }

    public String getThumbsup() {
        return thumbsup;
    }

    public void setThumbsup(String thumbsup) {
        this.thumbsup = thumbsup;
    }

    public String getFavcount() {
        return favcount;
    }

    public void setFavcount(String favcount) {
        this.favcount = favcount;
    }

    public String getThumbsupcount() {
        return thumbsupcount;
    }

    public void setThumbsupcount(String thumbsupcount) {
        this.thumbsupcount = thumbsupcount;
    }
}
