/*
 * Feed page whose single request is chosen by the emotion MainActivity holds for this activity. It
 * loads only on refresh and never pages further. Requests and replies are matched by this
 * fragment's hash code as group id. A reply releases the lock, hides the spinner and goes to
 * loadData. An error also toasts and redraws with null. Parsed items are marked type 5, and there
 * is no header data.
 */
package com.alnemex.zx.metome.fragment;

import android.os.Bundle;

import com.alnemex.zx.metome.activity.MainActivity;
import com.alnemex.zx.metome.bean.SquareDataResults;
import com.alnemex.zx.metome.bean.ugc.OriUgc;
import com.alnemex.zx.metome.managers.base.BaseResponse;
import com.alnemex.zx.metome.managers.home.SpecialDataRequest;
import com.alnemex.zx.metome.managers.home.SpecialDataResponse;
import com.alnemex.zx.metome.managers.home.SpecialDataResponseError;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.ToastUtil;

import java.util.List;

public class HomePageCrawlerFragment extends HomePageFragment {

    public static HomePageCrawlerFragment newInstance() {
        HomePageCrawlerFragment fragment = new HomePageCrawlerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    public void onEventMainThread(SpecialDataResponse event) {
        if (event.getGroupId() != hashCode()) {
            return;
        }

        cleanRequestLockTimer();

        if (mListView != null) {
            mListView.hideMoreProgress();
        }

        loadData(event);
    }


    public void onEventMainThread(SpecialDataResponseError event) {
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
        // Only a refresh posts a request. For example, since-id -1 sends and returns true, while
        // since-id 1234 from load-more sends nothing and returns false, so the spinners stop at
        // once.
        if(sinceId == SINCE_ID_REFRESH){
            EventBusUtil.sendEvent(new SpecialDataRequest(MainActivity.APIs.getEmotion(getActivity()))
                    .setGroupId(hashCode()));
        }

        return sinceId == SINCE_ID_REFRESH;
    }

    @Override
    public List<OriUgc> parseData(BaseResponse response) {
        List<OriUgc> retVal = null;

        if (response instanceof SpecialDataResponse) {
            SpecialDataResponse ugcResponse = (SpecialDataResponse) response;
            SquareDataResults results = ugcResponse.getDataResponse().getResult();
            retVal = results.getResult();

            // A missing result list passes through as null, which loadData treats as an empty
            // page.
            if(retVal != null){
                for (OriUgc ori : retVal) {
                    // Marks every item in this feed as type 5.
                    ori.setType(5);
                }
            }

        }

        return retVal;
    }

    @Override
    public List<OriUgc> parseHeaderData(BaseResponse response) {
        return null;
    }

}
