/*
 * Drives a share overlay for a live broadcast. The constructor finds each child view once from the
 * given frame, and the setters then fill the card with author, title, live state, time, cover,
 * counts and fan avatars. A view that is missing or of an unexpected type is left null or unbound,
 * and the lookup carries on. show toggles the frame. When setOutWidth has supplied a positive
 * width, show first shrinks the card and then starts a scale-back animation. The cancel button
 * goes through the same show(false) path.
 */
package com.alnemex.zx.metome.holder;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.vo.ImageHolder;
import com.alnemex.zx.metome.utils.AnimationKits;
import com.alnemex.zx.metome.utils.DateUtils;
import com.alnemex.zx.metome.view.PhotoView;

public class VCLiveShareCard {
    private Context mContext;
    private ImageHolder mCover;
    private ImageHolder mAuthorAvatar;
    /**
     * Outer overlay holding the card and both buttons; show makes it visible or hides it, and
     * isShow tests it.
     */
    private View mFrameView;
    private View mCardView;
    private View mBtnShare;
    private View mBtnCancel;
    private TextView mAuthorView;
    private TextView mTitle;
    private TextView mLiveState;
    private TextView mLiveTime;

    private View mICLike;
    private View mICSubscribe;

    private TextView mLike;
    private TextView mComment;
    private TextView mSubscribe;

    /**
     * One holder per child of the avatar box, in child order; setFans fills them from the front.
     */
    private ImageHolder[] mImages;
    private View mEtc;

    private TextView mStatisticText;

    /**
     * Width passed in by setOutWidth; while it stays 0, show only toggles visibility and never
     * scales.
     */
    private int mOutWidth = 0;

    public VCLiveShareCard(View view) {
        // With a null view the constructor returns at once and every field stays null.
        if(view == null)
            return;
        mFrameView = view;
        if(mFrameView != null){
            // Returning true consumes each touch that reaches the frame itself, so taps on the
            // overlay's background don't fall through to the views beneath it.
            mFrameView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
        mContext = view.getContext();
        mCardView = view.findViewById(R.id.card);
        if(mCardView != null){
            mCover = new ImageHolder();
            try {
                // A cast failure is swallowed and leaves the holder without a view, so later image
                // calls have nothing bound to this holder.
                PhotoView cover = (PhotoView) mCardView.findViewById(R.id.cover);
                mCover.setView(cover);
            }catch (ClassCastException e){
                //ignore.
            }
            mAuthorAvatar = new ImageHolder();
            try {
                PhotoView coverAvatar = (PhotoView) mCardView.findViewById(R.id.author_avatar);
                mAuthorAvatar.setView(coverAvatar);
            }catch (ClassCastException e){
                //ignore.
            }

            try {
                mAuthorView = (TextView) mCardView.findViewById(R.id.author);
            }catch (ClassCastException e){
                mAuthorView = null;
            }
            try {
                mTitle = (TextView) mCardView.findViewById(R.id.title);
            }catch (ClassCastException e){
                mTitle = null;
            }
            try {
                mLiveState = (TextView) mCardView.findViewById(R.id.live_state);
            }catch (ClassCastException e){
                mLiveState = null;
            }
            try {
                mLiveTime = (TextView) mCardView.findViewById(R.id.live_time);
            }catch (ClassCastException e){
                mLiveTime = null;
            }

            mICLike        = mCardView.findViewById(R.id.like_ic);
            mICSubscribe   = mCardView.findViewById(R.id.favorite_ic);

            try {
                mLike = (TextView) mCardView.findViewById(R.id.like_text);
            }catch (ClassCastException e){
                mLike = null;
            }
            try {
                mComment = (TextView) mCardView.findViewById(R.id.comment_text);
            }catch (ClassCastException e){
                mComment = null;
            }
            try {
                mSubscribe = (TextView) mCardView.findViewById(R.id.favorite_text);
            }catch (ClassCastException e){
                mSubscribe = null;
            }


            //进场头像
            try {
                // If any child is not a PhotoView, the cast throws mid-loop and the partly built
                // array is replaced by an empty one, so setFans then has no slots at all.
                ViewGroup fans = (ViewGroup) mCardView.findViewById(R.id.avatar_box);
                int count = fans.getChildCount();
                mImages = new ImageHolder[count];
                for(int i = 0;i<count;i++){
                    mImages[i] = new ImageHolder();
                    mImages[i].setView((PhotoView)fans.getChildAt(i));
                }
            }catch (ClassCastException e){
                mImages = new ImageHolder[0];
            }

            mEtc = mCardView.findViewById(R.id.avatar_and_so_on);

            try {
                mStatisticText = (TextView) mCardView.findViewById(R.id.statistic_text);
            }catch (ClassCastException e){
                mStatisticText = null;
            }
        }

        // The buttons are looked up on the whole frame, not inside the card.
        mBtnShare = view.findViewById(R.id.btn_share);
        mBtnCancel = view.findViewById(R.id.btn_cancel);
        if(mBtnCancel != null){
            mBtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel goes through show(false), so the card's scale is reset as well as the
                    // frame hidden.
                    show(false);
                }
            });
        }
    }

    /**
     * 设置作者名字
     * */
    public void setAuthorName(String name){
        VHBase.setText(mAuthorView, name);
    }

    /**
     * 设置作者头像
     * */
    public void setAuthorAvatar(String url){
        VHBase.setImageCenterCrop(mAuthorAvatar, url);
    }

    /**
     * 设置标题
     * */
    public void setTitle(String title){
        VHBase.setText(mTitle, title);
    }

    /**
     * 设置直播状态
     * */
    public void setLiveState(int state){
        // Only state 0 counts as live: it selects the label and shows the live text. Any other
        // value, e.g. 1 or -1, deselects the label and shows the ended text.
        if(state == 0){
            mLiveState.setSelected(true);
            VHBase.setText(mLiveState, mContext.getString(R.string.live_tag_live));
        } else {
            mLiveState.setSelected(false);
            VHBase.setText(mLiveState, mContext.getString(R.string.live_tag_live_over));
        }
    }

    /**
     * 设置直播时间
     * */
    public void setTime(long time){
        VHBase.setText(mLiveTime, DateUtils.getFormat01ByMills(time));
    }

    /**
     * 设置封面
     * */
    public void setCover(String url){
        VHBase.setImageCenterCrop(mCover, url);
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
        // Any running card animation is cancelled first, so it can't overwrite the scale set just
        // below or left over from the last show.
        AnimationKits.cancelAnimation(mCardView);
        if(s) {
            if(mOutWidth > 0){
                // The card is shrunk in proportion to three quarters of the outer width, measured
                // against 1080. For a 720-wide container, rate is 0.5, and its reciprocal back,
                // 2.0, is passed to the scale-back animation with centre pivots 0.5, 0.5.
                float rate = (0.75f * mOutWidth)/1080;
                mCardView.setScaleX(rate);
                mCardView.setScaleY(rate);
                float back = 1.0f/rate;
                AnimationKits.startSimpleScaleBackAnimation(mCardView, 1500,
                        back, back, 0.5f, 0.5f,
                        new Interpolator() {
                            @Override
                            public float getInterpolation(float input) {
                                // The square-root curve moves fast at first and slows at the end:
                                // at a quarter of the time (input 0.25), progress is already 0.5.
                                return (float) Math.sqrt(input);
                            }
                        }, null);
            }
        } else {
            // Hiding restores unit scale, so the card is not left shrunk if it is shown again
            // without a width or taken through getCard.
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

    /**
     * 设置卡片中分享按钮
     */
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


    /**
     * 是否喜欢
     */
    public void setLike(int like){
        // Only a value of 1 selects the icon; 0 or any other number clears it.
        VHBase.selectView(mICLike, like == 1);
    }

    /**
     * 是否订阅
     * */
    public void setSubscribe(int subscribe){
        // Same rule as setLike: only 1 selects the subscribe icon.
        VHBase.selectView(mICSubscribe, subscribe == 1);
    }

    /**
     * 设置喜欢数
     */
    public void setLikeNumber(long num){
        // Passes 0 where VCTitleStatistic passes a string resource to VHBase.setNumber.
        VHBase.setNumber(mLike, num, 0);
    }

    /**
     * 设置评论数
     * */
    public void setCommentNumber(long num){
        VHBase.setNumber(mComment, num, 0);
    }

    /**
     * 设置订阅数
     */
    public void setSubscribeNumber(long num){
        VHBase.setNumber(mSubscribe, num, 0);
        // The same count also goes into the statistic line, formatted through the
        // live_share_statistic string resource.
        VHBase.setText(mStatisticText, mContext.getString(R.string.live_share_statistic, num));
    }

    /**
     * 设置粉丝
     */
    public void setFans(String[] fans){
        int c = 0;
        if(fans != null){
            // Slots are filled in order. Once c reaches fans.length, the remaining slots are
            // hidden, so c ends at the smaller of the fan count and the slot count.
            for(ImageHolder i:mImages){
                if(c >= fans.length) {
                    VHBase.showView(i.getView(), false);
                    continue;
                }
                VHBase.showView(i.getView(), true);
                VHBase.setImageCenterCrop(i, fans[c]);
                c++;
            }
        } else {
            for(ImageHolder i:mImages){
                VHBase.showView(i.getView(), false);
            }
        }
        // The overflow marker shows only when every slot got a fan and there is at least one slot.
        // With 5 slots, 3 fans give c = 3 and hide it, while 5 or 7 fans give c = 5 and show it. A
        // null array gives c = 0 and hides it.
        VHBase.showView(mEtc, (c == mImages.length) && c != 0);
    }

}
