/*
 * Binds the like, subscribe and share controls of a title bar. The constructor finds the three
 * containers and the count text inside the like and subscribe ones. The methods then set counts,
 * selection, enabled state and visibility, or hand the views out for the caller to attach
 * listeners.
 */
package com.alnemex.zx.metome.holder;

import android.view.View;
import android.widget.TextView;

import com.alnemex.zx.metome.R;

public class VCTitleStatistic {
    private View mLike;
    private View mShare;
    private View mSubscribe;

    private TextView mLikeText;
    private TextView mSubscribeText;

    public VCTitleStatistic(View view){
        mLike = view.findViewById(R.id.title_statistics_like);
        if(mLike != null) {
            // A text view of the wrong type is ignored, leaving the count field null while the
            // container itself is still used for selection and visibility.
            try {
                mLikeText = (TextView) mLike.findViewById(R.id.title_statistics_like_text);
            }catch (ClassCastException e){
                //ignore
            }
        }
        mSubscribe = view.findViewById(R.id.title_statistics_subscribe);
        if(mSubscribe != null) {
            try {
                mSubscribeText = (TextView) mSubscribe.findViewById(R.id.title_statistics_subscribe_text);
            }catch (ClassCastException e){
                //ignore
            }
        }
        mShare = view.findViewById(R.id.title_statistics_share);
    }

    public void setLikeNumber(long like){
        // The like_number string resource is handed to VHBase.setNumber together with the count.
        VHBase.setNumber(mLikeText, like, R.string.like_number);
    }

    public void selectLike(boolean s){
        VHBase.selectView(mLike, s);
    }

    public View getLikeView(){
        return mLike;
    }

    public void showLikeView(boolean s){
        VHBase.showView(mLike, s);
    }

    public View getShareView(){
        return mShare;
    }

    public void setSubscribeNumber(long subscribe){
        VHBase.setNumber(mSubscribeText, subscribe, R.string.subscribe_number);
    }

    public void selectSubscribe(boolean s){
        VHBase.selectView(mSubscribe, s);
    }

    public void enableSubscribe(boolean s){
        // Unlike the other setters, this one checks for null itself instead of delegating to
        // VHBase.
        if(mSubscribe != null)
            mSubscribe.setEnabled(s);
    }

    public void showSubscribe(boolean s){
        VHBase.showView(mSubscribe, s);
    }

    public View getSubscribView(){
        return mSubscribe;
    }
}
