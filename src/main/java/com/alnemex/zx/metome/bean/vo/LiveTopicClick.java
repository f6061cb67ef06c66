/*
 * Carries a click's id, index and group id (default 0) together with a LiveTopicCell and a
 * LiveTopic.
 */
package com.alnemex.zx.metome.bean.vo;

import com.alnemex.zx.metome.bean.ugc.LiveTopic;
import com.alnemex.zx.metome.bean.ugc.LiveTopicCell;

import lombok.Data;

@Data
public class LiveTopicClick {
    private int id;
    private int index;
    private int groupId = 0;
    private LiveTopicCell cell;
    private LiveTopic topic;

}
