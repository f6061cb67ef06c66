/*
 * Drives live data loading for one topic. The constructor registers an EventCenter on the
 * EventBus, then starts a CacheAccessor thread and a DataClient polling thread. The DataClient
 * calls requestData, which sends a list request tagged with this object's hashCode, and
 * EventCenter answers the matching response by storing cells and adjusting the polling mode. pause
 * and resume toggle polling, and destroy unregisters and stops both threads; after that, resume
 * does nothing because the fields are null.
 */
package com.alnemex.zx.metome.module.live;

import android.os.Handler;
import android.os.Looper;

import com.alnemex.zx.metome.db.dao.impl.LiveListDaoImpl;
import com.alnemex.zx.metome.db.model.LiveListCache;
import com.alnemex.zx.metome.managers.live.LiveManager;
import com.alnemex.zx.metome.utils.EventBusUtil;

// EventBus: 异步接收LiveManager的响应，处理结果写入DB并且以新的事件通知
// mDataClient: 启动新线程定时向服务器请求数据
public class LiveTopicDetailDataManager {
    private static final int DATA_LOAD_STEP = 20;

    long mTopicId;
    private long mCachedBottom = -1;

    EventCenter mEventCenter;
    DataClient mDataClient;
    private Handler mHander;

    private CacheAccessor mCacheAccessor;

    /**
     * Polling starts at once in hard mode, so the first request goes out about 50 ms after
     * construction, without any call to resume.
     */
    public LiveTopicDetailDataManager(long targetTopicId){
        mTopicId = targetTopicId;
        mEventCenter = new EventCenter(this);
        mDataClient = new DataClient(this);
        EventBusUtil.register(mEventCenter);

        mCacheAccessor = new CacheAccessor();
        mCacheAccessor.start();
        mHander = new Handler(Looper.getMainLooper());

        mDataClient.start();
    }

    public void resume(){
        if (mDataClient != null)
            mDataClient.go();
    }

    public void pause(){
        if (mDataClient != null)
            mDataClient.pause();
    }

    /**
     * Each step is null-guarded and clears its field, so a second call to destroy does nothing.
     */
    public void destroy(){
        if(mEventCenter != null) {
            EventBusUtil.unregister(mEventCenter);
            mEventCenter = null;
        }
        if(mCacheAccessor!=null){
            mCacheAccessor.quit();
            mCacheAccessor = null;
        }
        if(mDataClient != null){
            mDataClient.quit();
            mDataClient = null;
        }
    }

    /**
     * Asks for entries after the fragment id of the row queryLast returns, or from 0 when the
     * topic has no cached row. For example, a cached fragment 57 sends GetLiveListRequest(topic,
     * 57).
     */
    void requestData(){
        LiveListCache cache = LiveListDaoImpl.getInstance().queryLast(mTopicId);
        long lastId = 0;
        if(cache != null)
            lastId = cache.getFragmentId();
        EventBusUtil.sendEvent(
                new LiveManager.GetLiveListRequest(mTopicId, lastId).setGroupId(hashCode()));
    }

}
