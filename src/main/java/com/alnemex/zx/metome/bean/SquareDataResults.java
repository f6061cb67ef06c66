/*
 * Holds six independent lists of content items, each set and read through Lombok accessors, so any
 * list left unset stays null.
 */
package com.alnemex.zx.metome.bean;

import com.alnemex.zx.metome.bean.ugc.OriUgc;

import java.util.List;

import lombok.Data;

@Data
public class SquareDataResults {
    private List<OriUgc> squareData;
    private List<OriUgc> activityData;
    private List<OriUgc> newestData;

    // 最热内容数据
    private List<OriUgc> hottestContentData;
    // 关注数据
    private List<OriUgc> attentionData;

    private List<OriUgc> result;

}
