/*
 * Pairs a clicked view id with its item position; Lombok adds accessors.
 */
package com.alnemex.zx.metome.bean.vo;

import lombok.Data;

@Data
public class ActivitiesItemClick {
    private int viewId ;
    private int position ;
}
