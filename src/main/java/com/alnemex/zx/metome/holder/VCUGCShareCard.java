/*
 * Drives a share overlay for a user post, built the same way as the live card. The constructor
 * looks up the card's cover, avatar, author, content, time and three tag labels once, and the
 * setters fill them. setCover trades content lines against the cover image, and setTags spreads a
 * semicolon-separated string over the three labels. show hides or reveals the frame and scales the
 * card in from a width set by setOutWidth. The cancel button calls show(false).
 */
package com.alnemex.zx.metome.holder;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.vo.ImageHolder;
import com.alnemex.zx.metome.utils.AnimationKits;
import com.alnemex.zx.metome.utils.DateUtils;
import com.alnemex.zx.metome.view.PhotoView;

public class VCUGCShareCard {
    private ImageHolder mCover;
    private ImageHolder mAvatar;
    private View mFrameView;
    private View mCardView;

    private View mBtnShare;
    private View mBtnCancel;

    private TextView mAuthorView;
    private TextView mTimeView;
    private TextView mContentView;
    /**
     * Exactly three labels, filled in order by setTags; an entry is null if its view has another
     * type.
     */
    private TextView[] mTags;
    /**
     * Stays 0 until setOutWidth is called; until then, show skips all scaling.
     */
    private int mOutWidth = 0;

    public VCUGCShareCard(View view){
        if(view == null)
            return;
        mFrameView = view;
        if(mFrameView != null){
            // Consumes touches that reach the frame itself, so they do not pass to the views
            // beneath the overlay.
            mFrameView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
        mCardView = view.findViewById(R.id.card);
        if(mCardView != null){
            mCover = new ImageHolder();
            mAvatar = new ImageHolder();
            // Both holders are created before the casts, so a failed cast leaves a holder with no
            // view rather than a null holder.
            try {
                PhotoView cover = (PhotoView) mCardView.findViewById(R.id.cover);
                mCover.setView(cover);
            }catch (ClassCastException e){
                //ignore.
            }
            try {
                PhotoView avatar = (PhotoView) mCardView.findViewById(R.id.author_avatar);
                mAvatar.setView(avatar);
            }catch (ClassCastException e){
                //ignore.
            }
            try {
                mAuthorView = (TextView) mCardView.findViewById(R.id.author);
            }catch (ClassCastException e){
                mAuthorView = null;
            }

            try {
                mContentView = (TextView) mCardView.findViewById(R.id.context);
            }catch (ClassCastException e){
                mContentView = null;
            }

            try {
                mTimeView = (TextView) mCardView.findViewById(R.id.time);
            }catch (ClassCastException e){
                mTimeView = null;
            }
            mTags = new TextView[3];
            try {
                mTags[0] = (TextView) mCardView.findViewById(R.id.tag_one);
            }catch (ClassCastException e){
                mTags[0] = null;
            }
            try {
                mTags[1] = (TextView) mCardView.findViewById(R.id.tag_two);
            }catch (ClassCastException e){
                mTags[1] = null;
            }
            try {
                mTags[2] = (TextView) mCardView.findViewById(R.id.tag_three);
            }catch (ClassCastException e){
                mTags[2] = null;
            }
        }

        // Found on the whole frame, outside the card.
        mBtnShare = view.findViewById(R.id.btn_share);
        mBtnCancel = view.findViewById(R.id.btn_cancel);
        if(mBtnCancel != null){
            mBtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show(false);
                }
            });
        }

    }

    public void setAuthorName(String name){
        VHBase.setText(mAuthorView, name);
    }

    public void setTime(long time){
        VHBase.setText(mTimeView, DateUtils.getFormat01ByMills(time));
    }

    public void setCover(String url){
        // Without a cover, the content may use 13 lines; with one, it is cut to 6 so text and
        // image share the card.
        if(TextUtils.isEmpty(url)){
            if(mContentView != null)
                mContentView.setMaxLines(13);
            VHBase.showView(mCover.getView(), false);
        } else {
            if(mContentView != null)
                mContentView.setMaxLines(6);
            VHBase.showView(mCover.getView(), true);
            VHBase.setImageCenterCrop(mCover, url);
        }
    }

    public void setContent(String content){
        VHBase.setText(mContentView,content);
    }


    /**
     * 是否显示
     */
    public boolean isShow(){
        return mFrameView != null && mFrameView.getVisibility() == View.VISIBLE;
    }

    /**
     * 显示或隐藏分享卡片
     */
    public void show(boolean s) {
        VHBase.showView(mFrameView, s);
        // Cancelled first, so a running animation can't overwrite the scale set below.
        AnimationKits.cancelAnimation(mCardView);
        if(s) {
            if(mOutWidth > 0){
                // For a 1080-wide container, rate is 0.75 and back is about 1.33; for 720, they
                // are 0.5 and 2.0, with the pivot at the card's centre.
                float rate = (0.75f * mOutWidth)/1080;
                mCardView.setScaleX(rate);
                mCardView.setScaleY(rate);
                float back = 1.0f/rate;
                AnimationKits.startSimpleScaleBackAnimation(mCardView, 1500,
                        back, back, 0.5f, 0.5f,
                        new Interpolator() {
                            @Override
                            public float getInterpolation(float input) {
                                // Square-root easing: at input 0.25 the output is already 0.5, so
                                // the change is quick at first and slow to finish.
                                return (float) Math.sqrt(input);
                            }
                        }, null);
            }
        } else {
            // Restores unit scale, so the card isn't left shrunk for the next show or for getCard.
            mCardView.setScaleX(1.0f);
            mCardView.setScaleY(1.0f);
        }
    }

    /**
     * 设置外面的宽度
     */
    public void setOutWidth(int width) {
        mOutWidth = width;
    }

    public void setTags(String tags) {
        // All labels are hidden first, so tags from an earlier call don't stay visible when the
        // new string has fewer pieces.
        for(TextView t:mTags)
            VHBase.showView(t, false);

        if(tags != null){
            String[] split = tags.split(";");
            int index = 0;
            for(String i:split){
                // At most three tags are shown: "a;b;c;d" fills all three labels and drops d,
                // while "a" shows only the first label. A null string leaves all three hidden.
                if(index >= 3)
                    break;
                VHBase.setText(mTags[index], i);
                VHBase.showView(mTags[index],true);
                index++;
            }
        }
    }

    public void setShareAction(View.OnClickListener l){
        if(mBtnShare != null)
            mBtnShare.setOnClickListener(l);
    }

    /**
     * 分享view
     */
    public View getCard(){
        return mCardView;
    }

    public void setAuthorAvatar(String url) {
        VHBase.setImageCenterCrop(mAvatar, url);
    }
}
