/*
 * Base for list screens that load pages of data through the event bus. A subclass posts a request
 * in sendRequest with a since-id, then feeds the matching reply event to loadData. Pull-to-refresh
 * sets the since-id to SINCE_ID_REFRESH, and load-more sets it to the id of the last item held. A
 * boolean lock allows only one request at a time. A five-second Handler timeout releases that lock
 * and redraws if no reply handler clears it first. The fragment registers with the event bus in
 * onCreate and unregisters in onDestroy.
 */
package com.alnemex.zx.metome.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.adapter.ListItemAnimator;
import com.alnemex.zx.metome.base.BaseFragment;
import com.alnemex.zx.metome.bean.ScrollInfo;
import com.alnemex.zx.metome.managers.base.BaseResponse;
import com.alnemex.zx.metome.utils.EventBusUtil;

import java.util.List;

public abstract class BaseListFragment<T> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    /**
     * Since-id meaning "start over". Subclasses compare mSinceId with it to decide whether to
     * replace or append data.
     */
    protected static final long SINCE_ID_REFRESH = -1L;
    /**
     * Milliseconds the request lock is held before mRequestLockTimeoutRun releases it.
     */
    private static final long LOCK_TIMEOUT = 5000l;
    private Handler mHandler;
    /**
     * True while a request is out. requestData sends nothing new until cleanRequestLockTimer
     * clears it.
     */
    private boolean bRequestData;

    protected SuperRecyclerView mListView;
    protected long mSinceId = SINCE_ID_REFRESH;
    protected View mRoot = null;

    /**
     * Runs when no reply handler cleared the lock within LOCK_TIMEOUT. It releases the lock, calls
     * loadData(null) so the subclass redraws what it already has, and hides the load-more spinner.
     */
    private Runnable mRequestLockTimeoutRun = new Runnable() {
        @Override
        public void run() {
            cleanRequestLockTimer();
            loadData(null);
            if (mListView != null) {
                mListView.hideMoreProgress();
            }
        }
    };

    private LinearLayoutManager mLayoutManager = null;

    public BaseListFragment() {
        bRequestData = false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtil.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept across onDestroyView, so a recreated view reuses the same list and
        // adapter, and initView runs once per fragment instance.
        if (mRoot == null) {
            View view = inflater.inflate(getLayoutResourceId(), container, false);
            initView(view);
            mRoot = view;
        }

        return mRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts a load each time this runs, using whatever mSinceId holds. On the first run that
        // is SINCE_ID_REFRESH.
        requestData();
    }


    @Override
    public void onPause() {
        super.onPause();
        // The lock is cleared on pause, so a later refresh can send again. The timeout will not
        // fire while the fragment is paused.
        cleanRequestLockTimer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    protected void initView(View view) {
        mListView = (SuperRecyclerView) view.findViewById(R.id.list);
        // Created here on the UI thread. startRequestLockTimer and cleanRequestLockTimer both use
        // it, so neither may run before initView.
        mHandler = new Handler();

        mLayoutManager = new LinearLayoutManager(getActivity());
        mListView.setLayoutManager(mLayoutManager);
        mListView.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);
        mListView.setRefreshListener(this);
        mListView.setupMoreListener(this, 1);
        mListView.getRecyclerView().setItemAnimator(new ListItemAnimator());
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Every scroll step posts whether the list is past its ninth row, together with
                // the activity's and this fragment's hash codes, so listeners can tell which page
                // scrolled.
                EventBusUtil.sendEvent(new ScrollInfo(isTopEn(), getActivity().hashCode(), (BaseListFragment.this).hashCode()));
            }
        });
        bRequestData = false;
    }


    /**
     * If a request is already out, this only stops both spinners, so a refresh during a load-more
     * sends nothing. When sendRequest returns false, the spinners stop but the lock stays held
     * until the timeout or a reply handler clears it.
     */
    private void requestData() {
        if (!bRequestData) {
            startRequestLockTimer();
            bRequestData = true;
            if (!sendRequest(mSinceId)) {
                mListView.hideMoreProgress();
                mListView.getSwipeToRefresh().setRefreshing(false);
            }
        } else {
            mListView.hideMoreProgress();
            mListView.getSwipeToRefresh().setRefreshing(false);
        }
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // Load-more continues from the last item's id. With no items there is nothing to page
        // from, so only the spinner is hidden.
        if (!isEmpty()) {
            mSinceId = getLastDataId();
            requestData();
        } else if (mListView != null) {
            mListView.hideMoreProgress();
        }
    }

    @Override
    public void onRefresh() {
        mSinceId = SINCE_ID_REFRESH;
        requestData();
    }


    protected void startRequestLockTimer() {
        // Removing first keeps a single pending timeout, so each new request restarts the full
        // five seconds.
        mHandler.removeCallbacks(mRequestLockTimeoutRun);
        mHandler.postDelayed(mRequestLockTimeoutRun, LOCK_TIMEOUT);
    }

    protected void cleanRequestLockTimer() {
        mHandler.removeCallbacks(mRequestLockTimeoutRun);
        // Reply and error handlers call this both to cancel the timeout and to let the next
        // requestData through.
        bRequestData = false;
    }

    protected abstract boolean isEmpty();

    protected abstract long getLastDataId();

    /**
     * A null response means nothing new arrived (timeout or error), and the subclass should just
     * redraw.
     */
    protected abstract void loadData(BaseResponse response);

    /**
     * Returns whether a request was actually posted. Returning false makes requestData stop the
     * spinners at once.
     */
    public abstract boolean sendRequest(long sinceId);

    public abstract List<T> parseData(BaseResponse response);

    protected int getLayoutResourceId() {
        return R.layout.fragment_attention;
    }

    public void scrollToTop() {
        if (mListView != null && mListView.getAdapter() != null) {
            // Jumps straight to the top when there are more than 20 items and animates otherwise.
            // For example, 50 items jump and 12 items scroll smoothly.
            if (mListView.getAdapter().getItemCount() > 20) {
                mListView.getRecyclerView().scrollToPosition(0);
            } else {
                mListView.getRecyclerView().smoothScrollToPosition(0);
            }
        }
    }

    public boolean isTopEn() {
        // True once the last visible row is past position 8. For example, with rows 0–9 visible, 9
        // > 8 gives true.
        return mLayoutManager != null && mLayoutManager.findLastVisibleItemPosition() > 8;
    }
}
