/*
 * Carries a topic id and its cells as the payload of a MSG_INSERT_DB message, which
 * CacheAccessorHandler writes under that id.
 */
package com.alnemex.zx.metome.module.live;

import com.alnemex.zx.metome.bean.ugc.LiveTopicCell;

import java.util.ArrayList;

class LiveTopicCellInsertRequest {
    private long topicId;
    /**
     * The list is stored by reference; neither the constructor nor setData copies it.
     */
    private ArrayList<LiveTopicCell> data;

    LiveTopicCellInsertRequest(long topicId, ArrayList<LiveTopicCell> data) {
        this.topicId = topicId;
        this.data = data;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public ArrayList<LiveTopicCell> getData() {
        return data;
    }

    public void setData(ArrayList<LiveTopicCell> data) {
        this.data = data;
    }
}
