/*
 * Feed page for activity items. Requests are ActivityDataRequest events carrying the since-id and
 * this fragment's hash code as group id. Only replies with a matching group id are handled. A
 * reply releases the request lock, hides the load-more spinner and goes to loadData. An error also
 * shows a toast and calls loadData(null) so the current rows are redrawn. Each parsed item is
 * marked with type 4 and follow state 99, and there is no header data.
 */
package com.alnemex.zx.metome.fragment;

import android.os.Bundle;

import com.alnemex.zx.metome.bean.SquareDataResults;
import com.alnemex.zx.metome.bean.ugc.OriUgc;
import com.alnemex.zx.metome.managers.base.BaseResponse;
import com.alnemex.zx.metome.managers.home.ActivityDataRequest;
import com.alnemex.zx.metome.managers.home.ActivityDataResponse;
import com.alnemex.zx.metome.managers.home.ActivityDataResponseError;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.ToastUtil;

import java.util.List;

public class HomePageActivityFragment extends HomePageFragment {

    public static HomePageActivityFragment newInstance() {
        HomePageActivityFragment fragment = new HomePageActivityFragment();
        Bundle args = new Bundle();
        // The arguments bundle is empty.
        fragment.setArguments(args);
        return fragment;
    }


    public void onEventMainThread(ActivityDataResponse event) {
        if (event.getGroupId() != hashCode()) {
            return;
        }

        cleanRequestLockTimer();

        if (mListView != null) {
            mListView.hideMoreProgress();
        }

        loadData(event);
    }


    public void onEventMainThread(ActivityDataResponseError event) {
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
        // Always posts, so it always returns true. Load-more pages from the last item's id.
        EventBusUtil.sendEvent(new ActivityDataRequest(sinceId).setGroupId(hashCode()));
        return true;
    }

    @Override
    public List<OriUgc> parseData(BaseResponse response) {
        List<OriUgc> retVal = null;

        if (response instanceof ActivityDataResponse) {
            ActivityDataResponse ugcResponse = (ActivityDataResponse) response;
            SquareDataResults results = ugcResponse.getDataResponse().getResult();
            retVal = results.getActivityData();

            for (OriUgc ori : retVal) {
                // Every item in this feed gets type 4 and follow state 99 before display.
                ori.setType(4);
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
