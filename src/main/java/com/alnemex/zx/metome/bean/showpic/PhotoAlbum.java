package com.alnemex.zx.metome.bean.showpic;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * A folder of pictures: its name, its picture count (as text), the media id of its cover picture
 * and its pictures.
 */
@Data
public class PhotoAlbum {

    private String name;
    private String count;
    /** Media store id of the cover picture. */
    private int bitmap;
    /**
     * Starts empty, so addBitList works on a new album.
     */
    private List<PhotoItem> bitmapList = new ArrayList<>();

    public void addBitList(List<PhotoItem> items) {
        // Appends. Adding the same items twice lists them twice.
        bitmapList.addAll(items);
    }
}
