/*
 * Lists the comments on one OriUgc, which must be given through setSourceUgc before loading.
 * Requests go out as DataListRequest events tagged with this fragment's hash code, and only reply
 * or error events carrying that same group id are handled. A reply is parsed into CommentInfo
 * items that either replace mData (refresh) or are appended to it (load more), and the whole list
 * is then pushed to mCommentList. After a refresh reply, the first page is also broadcast as
 * SyncCommentsUpdate, and a task given to refresh runs once.
 */
package com.alnemex.zx.metome.fragment;

import android.view.View;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.PersonalCenterActivity;
import com.alnemex.zx.metome.bean.CommentsDataResults;
import com.alnemex.zx.metome.bean.ugc.CommentInfo;
import com.alnemex.zx.metome.bean.ugc.OriUgc;
import com.alnemex.zx.metome.bean.vo.CommentClick;
import com.alnemex.zx.metome.bean.vo.SyncCommentsUpdate;
import com.alnemex.zx.metome.holder.VCCommentList;
import com.alnemex.zx.metome.managers.base.BaseResponse;
import com.alnemex.zx.metome.managers.comment.DataListRequest;
import com.alnemex.zx.metome.managers.comment.DataListResponse;
import com.alnemex.zx.metome.managers.comment.DataListResponseError;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentsFragment extends BaseListFragment<CommentInfo> {

    /**
     * Supplies the adapter set in initView and receives the full list on each load.
     */
    protected VCCommentList mCommentList;


    /**
     * Returns this for chaining. While mSourceUgc is null, sendRequest posts nothing.
     */
    public CommentsFragment setSourceUgc(OriUgc mSourceUgc) {
        this.mSourceUgc = mSourceUgc;
        return this;
    }

    protected OriUgc mSourceUgc;

    /**
     * Every comment loaded so far, in arrival order. The last item's id becomes the since-id of
     * the next page.
     */
    protected List<CommentInfo> mData = new ArrayList<>();

    /**
     * Runs once on the next DataListResponse, whichever request that reply answers, then is
     * cleared.
     */
    protected Runnable mRefreshTask;


    @Override
    protected void initView(View view) {
        // Must run first, because mListView is assigned there.
        super.initView(view);
        mCommentList = new VCCommentList(mListView.getRecyclerView(), R.layout.comment_standard, this);
        mListView.setAdapter(mCommentList.getAdapter());
    }



    @Override
    protected void loadData(BaseResponse response) {
        if (response == null) {
            // A timeout or error only redraws the rows already held.
            mCommentList.notifyDataSetChanged();
        } else {
            List<CommentInfo> data = parseData(response);

            // A refresh always clears the list, so an empty first page leaves nothing shown. A
            // load-more that brings nothing returns without redrawing. For example, a refresh with
            // 0 items shows an empty list, while a load-more with 0 items keeps all current rows.
            if (mSinceId == SINCE_ID_REFRESH) {
                mData.clear();
                if (data == null || data.isEmpty()) {
                    // 空列表
                } else {
                    mData.addAll(data);
                }
            } else {
                if (data == null || data.isEmpty()) {
                    return;
                } else {
                    mData.addAll(data);
                }
            }

            mCommentList.setComments(mData);

        }
    }

    public void onEventMainThread(CommentClick event) {
        // Clicks from other comment lists carry a different group id and are ignored.
        if (event.getGroupId() != hashCode()) {
            return;
        }
        int id = event.getId();
        CommentInfo info = event.getCell();
        switch (id) {
            // Tapping a comment opens the commenter's personal center.
            case R.id.comment:
                PersonalCenterActivity.APIs.start(getActivity(), info.getUid());
                break;
        }
    }

    @Override
    protected boolean isEmpty() {
        return mData == null || mData.size() == 0;
    }

    @Override
    protected long getLastDataId() {
        // Called only from onMoreAsked after isEmpty() is false, so the list has at least one
        // item.
        return mData.get(mData.size() - 1).getId();
    }

    @Override
    public boolean sendRequest(long sinceId) {
        boolean done = false;

        // Without a source nothing is posted, and false makes the base stop the spinners.
        if (mSourceUgc != null) {
            done = true;
            EventBusUtil.sendEvent(new DataListRequest(mSourceUgc.getId(), sinceId).setGroupId(hashCode()));
        }

        return done;
    }

    @Override
    public List<CommentInfo> parseData(BaseResponse response) {
        List<CommentInfo> retVal = null;

        if (response instanceof DataListResponse) {
            // Any other response type yields null, which loadData treats as an empty page.
            CommentsDataResults results = (CommentsDataResults) ((DataListResponse) response).getDataResponse().getResult();
            retVal = results.getReviews();
        }

        return retVal;
    }

    public void refresh(Runnable task) {
        // Storing the task after onRefresh still works because the reply arrives later as an
        // event.
        onRefresh();
        mRefreshTask = task;
    }

    public void smoothScrollToTop() {
        mListView.getRecyclerView().smoothScrollToPosition(0);
    }


    public void onEventMainThread(DataListResponse event) {
        if (event.getGroupId() != hashCode()) {
            return;
        }

        // Releases the lock before loading, so a load-more triggered by the new rows can go out.
        cleanRequestLockTimer();

        if (mListView != null) {
            mListView.hideMoreProgress();
        }

        loadData(event);

        Object obj = event.getObj();
        if (obj instanceof DataListRequest) {
            DataListRequest request = (DataListRequest) event.getObj();

            // Only the first page is broadcast. It carries the source's type, the request's cid
            // and the returned reviews.
            if (request.getSinceId() == SINCE_ID_REFRESH) {
                SyncCommentsUpdate syncVO = new SyncCommentsUpdate(mSourceUgc.getType(), request.getCid(),
                        event.getDataResponse().getResult().getReviews());

                EventBusUtil.sendEvent(syncVO);
            }
        }

        if (mRefreshTask != null) {
            mRefreshTask.run();
            mRefreshTask = null;
        }
    }

    public void onEventMainThread(DataListResponseError event) {
        if (event.getGroupId() != hashCode()) {
            return;
        }

        ToastUtil.show(getActivity(), event.getError());


        cleanRequestLockTimer();

        ToastUtil.show(getActivity(), event.getError());

        if (mListView != null) {
            mListView.hideMoreProgress();
        }

        // Redraws the rows already held without changing them.
        loadData(null);
    }

}
