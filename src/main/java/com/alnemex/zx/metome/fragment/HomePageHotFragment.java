/*
 * Home tab listing the hottest content. sendRequest posts a HotDataRequest tagged with this
 * fragment's hashCode, and the matching response or error event, filtered by that group id, clears
 * the request lock timer, hides the load-more indicator and calls loadData. The reply's result is
 * read as SquareDataResults, which gives the hottest content as the list and the activity entries
 * as header rows.
 */
package com.alnemex.zx.metome.fragment;

import android.os.Bundle;

import com.alnemex.zx.metome.bean.SquareDataResults;
import com.alnemex.zx.metome.bean.ugc.OriUgc;
import com.alnemex.zx.metome.managers.base.BaseResponse;
import com.alnemex.zx.metome.managers.home.HotDataRequest;
import com.alnemex.zx.metome.managers.home.HotDataResponse;
import com.alnemex.zx.metome.managers.home.HotDataResponseError;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.ToastUtil;

import java.util.List;

/**
 * 首页最热碎片
 */

public class HomePageHotFragment extends HomePageFragment {

    public static HomePageHotFragment newInstance() {

        HomePageHotFragment fragment = new HomePageHotFragment();

        Bundle args = new Bundle();

        fragment.setArguments(args);

        return fragment;
    }



    public void onEventMainThread(HotDataResponse event) {
        if (event.getGroupId() == hashCode()) {
            cleanRequestLockTimer();
            if (mListView != null) {
                mListView.hideMoreProgress();
            }
            loadData(event);
        }
    }

    public void onEventMainThread(HotDataResponseError event) {
        if (event.getGroupId() == hashCode()) {
            cleanRequestLockTimer();
            ToastUtil.show(getActivity(), event.getError());
            if (mListView != null) {
                mListView.hideMoreProgress();
            }
            // Passing null keeps the current list and only redraws it, or binds an empty one if
            // nothing has been shown yet.
            loadData(null);
        }
    }

    @Override
    public boolean sendRequest(long sinceId) {
        EventBusUtil.sendEvent(new HotDataRequest(sinceId).setGroupId(hashCode()));
        // Always reports the request as sent.
        return true;
    }

    @Override
    public List<OriUgc> parseData(BaseResponse response) {
        // Other response types give null, which loadData treats as no new items on a later page.
        return response instanceof HotDataResponse ? ((SquareDataResults) ((HotDataResponse) response).getDataResponse().getResult()).getHottestContentData() : null;
    }

    @Override
    public List<OriUgc> parseHeaderData(BaseResponse response) {
        List<OriUgc> activityData = null;
        if (response instanceof HotDataResponse) {
            activityData = ((SquareDataResults) ((HotDataResponse) response).getDataResponse().getResult()).getActivityData();
            if (activityData != null) {
                for (OriUgc p : activityData) {
                    // Activity entries are rewritten so the click handler treats them as type 4.
                    // Because their isFollowed is 99 instead of 0, a follow tap sends nothing
                    // unless a cached user record shows the user is not followed.
                    p.setType(4); // 设置数据类型为活动
                    p.setIsFollowed(99); // 设置隐藏标示
                }
            }

        }
        return activityData;
    }
}
