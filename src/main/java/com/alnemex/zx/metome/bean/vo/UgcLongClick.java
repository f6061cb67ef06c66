/*
 * Same fields as UgcClick, held separately for a long-press on an OriUgc cell.
 */
package com.alnemex.zx.metome.bean.vo;

import com.alnemex.zx.metome.bean.ugc.OriUgc;

import lombok.Data;

/**
 * UGC长按事件
 */
@Data
public class UgcLongClick {
    private int id;
    private int index;
    private int groupId = 0;
    private OriUgc cell;
}
