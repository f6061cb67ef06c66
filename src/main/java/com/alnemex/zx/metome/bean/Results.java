/*
 * Groups three independent lists of content items, each with its own Lombok getter and setter.
 */
package com.alnemex.zx.metome.bean;

import com.alnemex.zx.metome.bean.ugc.OriUgc;

import java.util.List;

import lombok.Data;

@Data
public class Results {

    private List<OriUgc> results;
    private List<OriUgc> gussYouLikeData;
    private List<OriUgc> makeUpData;
}
