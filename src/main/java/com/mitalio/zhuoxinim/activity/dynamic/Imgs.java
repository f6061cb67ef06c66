/*
 * Holds the two URLs of one image. The list adapter shows only small_url.
 */
package com.mitalio.zhuoxinim.activity.dynamic;

public class Imgs {
    /** 图片小缩略图url */
    public String small_url;
    /** 图片原始url */
    public String big_url;

    @Override
    public String toString() {
        return "Imgs [small_url=" + small_url + ", big_url=" + big_url + "]";
    }
}
