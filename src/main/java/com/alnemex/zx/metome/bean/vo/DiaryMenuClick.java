/*
 * Carries a diary menu click's id, index, group id and target OriUgc.
 */
package com.alnemex.zx.metome.bean.vo;

import com.alnemex.zx.metome.bean.ugc.OriUgc;

import lombok.Data;

@Data
public class DiaryMenuClick {
    private int id ;
    private int index ;
    private OriUgc ugc ;
    private int groupdId;

}
