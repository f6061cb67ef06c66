package com.alnemex.zx.metome.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alnemex.zx.metome.adapter.CommentsAdapter;
import com.alnemex.zx.metome.bean.ugc.CommentInfo;

import java.util.List;

/**
 * Wraps a RecyclerView that lists comments, one row per comment in the given row layout. Row taps
 * are sent by VHComment as CommentClick events grouped by the anchor's hash code. With a null
 * view the adapter is still made but attached to nothing.
 */
public class VCCommentList {
    private RecyclerView mList;
    private CommentsAdapter mAdapter;

    public VCCommentList(RecyclerView view, int layoutRes, Object anchor) {
        mList = view;
        // With a null view the adapter gets a null context.
        mAdapter = new CommentsAdapter(view != null ? view.getContext() : null, null, layoutRes, anchor);
        if (mList != null) {
            // A list that already has a layout manager (a SuperRecyclerView's inner list) keeps it.
            if (mList.getLayoutManager() == null) {
                // Otherwise the list would have no layout manager and show nothing.
                mList.setLayoutManager(new LinearLayoutManager(mList.getContext()));
            }
            // The adapter starts with null data, so the list is empty until setComments.
            mList.setAdapter(mAdapter);
        }
    }

    /**
     * Shows the given comments; a null list shows none. The list is used as given, not copied.
     */
    public void setComments(List<CommentInfo> comments) {
        mAdapter.setData(comments);
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    public CommentsAdapter getAdapter() {
        return mAdapter;
    }
}
