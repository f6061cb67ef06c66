/*
 * Feed page of posts from followed accounts, paged by since-id. Requests are FollowingDataRequest
 * events tagged with this fragment's hash code, and only replies with the same group id are
 * handled. A reply releases the request lock, hides the load-more spinner and goes to loadData. An
 * error also shows a toast and redraws the current rows through loadData(null). Parsed items get
 * follow state 99, and there is no header data.
 */
package com.alnemex.zx.metome.fragment;

import android.os.Bundle;

import com.alnemex.zx.metome.bean.SquareDataResults;
import com.alnemex.zx.metome.bean.ugc.OriUgc;
import com.alnemex.zx.metome.managers.base.BaseResponse;
import com.alnemex.zx.metome.managers.home.FollowingDataRequest;
import com.alnemex.zx.metome.managers.home.FollowingDataResponse;
import com.alnemex.zx.metome.managers.home.FollowingDataResponseError;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.ToastUtil;

import java.util.List;

public class HomePageFollowingFragment extends HomePageFragment {

    public static HomePageFollowingFragment newInstance() {
        HomePageFollowingFragment fragment = new HomePageFollowingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void onEventMainThread(FollowingDataResponse event) {
        if (event.getGroupId() != hashCode()) {
            return;
        }

        cleanRequestLockTimer();

        if (mListView != null) {
            mListView.hideMoreProgress();
        }

        loadData(event);
    }


    public void onEventMainThread(FollowingDataResponseError event) {
        if (event.getGroupId() != hashCode()) {
            return;
        }

        cleanRequestLockTimer();

        ToastUtil.show(getActivity(), event.getError());

        if (mListView != null) {
            mListView.hideMoreProgress();
        }

        loadData(null);
    }

    @Override
    public boolean sendRequest(long sinceId) {
        // Always posts, so it always returns true. Refresh sends -1, and load-more sends the last
        // item's id.
        EventBusUtil.sendEvent(new FollowingDataRequest(sinceId).setGroupId(hashCode()));
        return true;
    }

    @Override
    public List<OriUgc> parseData(BaseResponse response) {
        List<OriUgc> retVal = null;

        if (response instanceof FollowingDataResponse) {
            FollowingDataResponse ugcResponse = (FollowingDataResponse) response;
            SquareDataResults results = ugcResponse.getDataResponse().getResult();
            retVal = results.getAttentionData();

            // Every item in this feed gets follow state 99. Its type is left as the server sent
            // it.
            for (OriUgc ori : retVal) {
                ori.setIsFollowed(99);
            }

        }

        return retVal;
    }

    @Override
    public List<OriUgc> parseHeaderData(BaseResponse response) {
        // No header section for this feed.
        return null;
    }
}
