/*
 * Carries an id, index, group id and topic; Lombok @Data generates accessors and equality.
 */
package com.alnemex.zx.metome.bean.vo;

import com.alnemex.zx.metome.bean.ugc.LiveTopic;

import lombok.Data;

@Data
public class LiveTopicMenuClick {

    private int id;

    private int index;

    private LiveTopic topic;

    private int groupdId;

}
