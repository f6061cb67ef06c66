/*
 * Home tab listing the newest content, using the same request and reply cycle as the hottest tab.
 * LatestDataRequest and its response events, filtered by this fragment's hashCode, drive loadData.
 * The list comes from the newest data of the SquareDataResults result, and this tab has no header
 * rows.
 */
package com.alnemex.zx.metome.fragment;

import android.os.Bundle;

import com.alnemex.zx.metome.bean.SquareDataResults;
import com.alnemex.zx.metome.bean.ugc.OriUgc;
import com.alnemex.zx.metome.managers.base.BaseResponse;
import com.alnemex.zx.metome.managers.home.LatestDataRequest;
import com.alnemex.zx.metome.managers.home.LatestDataResponse;
import com.alnemex.zx.metome.managers.home.LatestDataResponseError;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.ToastUtil;

import java.util.List;

/**
 * 首页最新碎片
 */

public class HomePageLatestFragment extends HomePageFragment {

    public static HomePageLatestFragment newInstance() {

        HomePageLatestFragment fragment = new HomePageLatestFragment();

        Bundle args = new Bundle();

        fragment.setArguments(args);

        return fragment;
    }

    public void onEventMainThread(LatestDataResponse event) {
        if (event.getGroupId() == hashCode()) {
            cleanRequestLockTimer();
            if (mListView != null) {
                mListView.hideMoreProgress();
            }
            // Successful replies go straight into loadData, which decides between replacing and
            // appending from mSinceId.
            loadData(event);
        }
    }

    public void onEventMainThread(LatestDataResponseError event) {
        if (event.getGroupId() == hashCode()) {
            cleanRequestLockTimer();
            ToastUtil.show(getActivity(), event.getError());
            if (mListView != null) {
                mListView.hideMoreProgress();
            }
            // A failed load shows the error and redraws the existing list through the null path of
            // loadData.
            loadData(null);
        }
    }

    @Override
    public boolean sendRequest(long sinceId) {
        EventBusUtil.sendEvent(new LatestDataRequest(sinceId).setGroupId(hashCode()));
        // Always reports the request as sent.
        return true;
    }

    @Override
    public List<OriUgc> parseData(BaseResponse response) {
        // Other response types give null, which ends paging on a later page.
        return response instanceof LatestDataResponse ? ((SquareDataResults) ((LatestDataResponse) response).getDataResponse().getResult()).getNewestData() : null;
    }

    @Override
    public List<OriUgc> parseHeaderData(BaseResponse response) {
        // This tab has no header, so the first page never sets header rows.
        return null;
    }
}
