/*
 * Receives LiveManager list responses on an EventBus background thread and handles only those
 * whose group id equals the owning data manager's hashCode, the tag requestData puts on each
 * request. A non-empty batch is stored under the topic, switches the DataClient to hard mode and
 * posts NotificationLiveDetailDataUpdated. An empty batch, or an exception while parsing or
 * storing, switches it to easy mode.
 */
package com.alnemex.zx.metome.module.live;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alnemex.zx.metome.bean.ugc.LiveTopicCell;
import com.alnemex.zx.metome.db.dao.impl.LiveListDaoImpl;
import com.alnemex.zx.metome.managers.live.LiveManager;
import com.alnemex.zx.metome.utils.EventBusUtil;

import java.util.List;

// 所有本模块发出和响应的事件在这里管理
class EventCenter {
    private LiveTopicDetailDataManager mDataManager;
    EventCenter(LiveTopicDetailDataManager dataManager){
        mDataManager = dataManager;
    }

    /**
     * Parsing goes from the result string to its liveElements array and then to a LiveTopicCell
     * list. A null object or a missing liveElements leaves the mode unchanged and posts nothing.
     */
    public void onEventAsync(LiveManager.GetLiveListResponse event){
        if(event.getGroupId() != mDataManager.hashCode()) return;
        String jsonStr = event.getResponse().getResult();
        try {
            JSONObject liveTopicDetailObj = JSON.parseObject(jsonStr);
            if (liveTopicDetailObj != null) {
                JSONArray liveElements = liveTopicDetailObj.getJSONArray("liveElements");
                if (liveElements != null) {
                    List<LiveTopicCell> buffer = JSON.parseArray(liveElements.toString(), LiveTopicCell.class);
                    // An empty batch slows polling and tells listeners, through
                    // NotificationLiveDetailBottomArrived, that no further cells came.
                    if(buffer == null || buffer.isEmpty()){
                        mDataManager.mDataClient.setWorkMode(DataClient.WORK_MODE_EASY);
                        EventBusUtil.sendEvent(new NotificationLiveDetailBottomArrived(mDataManager.hashCode()));
                    }
                    else {
                        LiveListDaoImpl db = LiveListDaoImpl.getInstance();
                        db.insert(mDataManager.mTopicId, buffer);
                        mDataManager.mDataClient.setWorkMode(DataClient.WORK_MODE_HARD);
                        // The notification carries the topic's cached row count after the insert,
                        // not the size of this batch.
                        EventBusUtil.sendEvent(new NotificationLiveDetailDataUpdated(
                                    mDataManager.hashCode(), db.size(mDataManager.mTopicId)));
                    }
                }
            }
        } catch (Exception e ) {
            mDataManager.mDataClient.setWorkMode(DataClient.WORK_MODE_EASY);
            e.printStackTrace();
        }
        return;
    }

    public void onEventAsync(LiveManager.GetLiveListResponseError event){
        if(event.getGroupId() != mDataManager.hashCode()) return;
    }
}
