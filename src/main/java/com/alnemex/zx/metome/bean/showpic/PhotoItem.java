package com.alnemex.zx.metome.bean.showpic;

import lombok.Data;

/**
 * One picture of the device's media store: its id, file path and whether it is picked.
 */
@Data
public class PhotoItem {

    private int photoID;
    private String path;
    /**
     * False until the user picks the picture.
     */
    private boolean select;

    public PhotoItem(int photoID, String path) {
        this.photoID = photoID;
        this.path = path;
    }
}
