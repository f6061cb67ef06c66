package com.alnemex.zx.metome.bean;

import lombok.Data;

/**
 * One entry of my favourites (Mobile/content/MyFavList).
 */
@Data
public class Fav {
    private String fav_Id;
    /** The content type, a number in text. */
    private String fav_Type;
    private String fav_Title;
    /** Cover image url(s), comma separated. */
    private String fav_Imgfileids;
    /** The favoured content's url. */
    private String fav_Relatetargetid;

    /**
     * The cover image urls one by one; a favourite without images gives one empty url.
     */
    public String[] getFavCountPathImgUrl() {
        // split drops trailing empty parts, so "a,b," gives two urls; an empty string still gives
        // one empty url.
        return fav_Imgfileids == null ? new String[]{""} : fav_Imgfileids.split(",");
    }
}
