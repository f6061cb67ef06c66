/*
 * Lombok data holder for a click on an OriUgc cell; groupId starts at 0.
 */
package com.alnemex.zx.metome.bean.vo;

import com.alnemex.zx.metome.bean.ugc.OriUgc;

import lombok.Data;

/**
 * UGC点击事件
 */
@Data
public class UgcClick {
    private int id;
    private int index;
    private int groupId = 0;
    private OriUgc cell;
}
