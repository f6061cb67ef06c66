/*
 * Pairs a PhotoView with an image path string, with Lombok-generated accessors.
 */
package com.alnemex.zx.metome.bean.vo;

import com.alnemex.zx.metome.view.PhotoView;

import lombok.Data;

/**
 *  holder imageview path
 */
@Data
public class ImageHolder {
    private PhotoView view ;
    private String  path;
}
