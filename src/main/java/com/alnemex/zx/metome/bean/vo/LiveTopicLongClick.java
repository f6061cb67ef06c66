/*
 * Holds an id, index and group id together with a live topic cell and its topic; Lombok @Data
 * generates the accessors.
 */
package com.alnemex.zx.metome.bean.vo;

import com.alnemex.zx.metome.bean.ugc.LiveTopic;
import com.alnemex.zx.metome.bean.ugc.LiveTopicCell;

import lombok.Data;

@Data
public class LiveTopicLongClick {

    private int id;

    private int index;

    private int groupId;

    private LiveTopicCell cell;

    private LiveTopic topic;

}
