package com.alnemex.zx.metome.holder;

import android.view.View;
import android.widget.TextView;

import com.alnemex.zx.metome.R;

/**
 * Like, comments and subscribe items at the foot of a home or diary card, looked up by id. An item
 * that is a TextView shows its own number (its icon is a compound drawable switched by the selected
 * state). Missing items stay null and are skipped.
 */
public class VCHomeStatistic {
    /**
     * The View fields keep the found item even when it is not a TextView, so select and the
     * getters still work on it.
     */
    private View mLike;
    private View mComments;
    private View mSubscribe;

    private TextView mLikeText;
    private TextView mCommentsText;
    private TextView mSubscribeText;

    /**
     * Each item is looked up once. Its text field is set only when the item itself is a TextView,
     * so any view can be used for an item that shows no number.
     */
    public VCHomeStatistic(View view) {
        mLike = view.findViewById(R.id.home_statistics_like);
        mLikeText = asText(mLike);
        mComments = view.findViewById(R.id.home_statistics_comments);
        mCommentsText = asText(mComments);
        mSubscribe = view.findViewById(R.id.home_statistics_subscribe);
        mSubscribeText = asText(mSubscribe);
    }

    private static TextView asText(View item) {
        return (item instanceof TextView) ? (TextView) item : null;
    }

    public void setLikeNumber(long like) {
        VHBase.setNumber(mLikeText, like, 0);
    }

    public void selectLike(boolean s) {
        VHBase.selectView(mLike, s);
    }

    public View getLikeView() {
        return mLike;
    }

    public void setCommentsNumber(long comments) {
        VHBase.setNumber(mCommentsText, comments, 0);
    }

    public View getCommentsView() {
        return mComments;
    }

    public void setSubscribeNumber(long subscribe) {
        VHBase.setNumber(mSubscribeText, subscribe, 0);
    }

    public void selectSubscribe(boolean s) {
        VHBase.selectView(mSubscribe, s);
    }

    /**
     * Returns the view that selectSubscribe toggles, or null when the layout lacks it.
     */
    public View getSubscribView() {
        return mSubscribe;
    }
}
