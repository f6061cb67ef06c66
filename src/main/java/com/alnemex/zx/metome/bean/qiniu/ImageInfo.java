/*
 * Serializable Lombok data holder for an image's format, pixel width and height, color model and
 * orientation.
 */
package com.alnemex.zx.metome.bean.qiniu;

import java.io.Serializable;

import lombok.Data;

@Data
public class ImageInfo implements Serializable {

    private String format;
    private int width;
    private int height;
    private String colorModel;
    private String orientation;
}
