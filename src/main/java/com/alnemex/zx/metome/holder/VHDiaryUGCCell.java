/*
 * Holder for UGC diary rows: body text, an image with a count badge and load overlay, a tag bar,
 * and a halo button whose state shows or hides the tag bar. A looping pulse on the halo masker is
 * driven by mPostHaoAnimRun on the masker's message queue: every 3000 ms it runs the pulse only
 * when the adapter reports it animatable and the RecyclerView idle, otherwise it re-posts itself.
 * showTags restarts that loop and, when the tag state really changes, slides the tag bar, fades a
 * crack view and rotates the halo icon. The adapter must be passed at construction for the pulse
 * ever to run.
 */
package com.alnemex.zx.metome.holder;

import android.graphics.drawable.Animatable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.controller.ControllerListener;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.adapter.BaseAdapter;
import com.alnemex.zx.metome.utils.AnimationKits;
import com.alnemex.zx.metome.utils.PixelUtil;

/**
 * UGC类型个人日记条目holder
 */
public class VHDiaryUGCCell extends VHDiary {

    private View mImageFrame;

    private TextView mText;
    private View mTextDivider;

    private RecyclerView mTagList;

    private VCTagBar mTagBar;

    private TextView mImageCount;

    /**
     * True means the tag bar is shown; showTags sets it true when its argument is 0.
     */
    private boolean bShowTags = true;
    private View mImageCountFrame;

    private View mHaloMasker;
    private ImageView mHaloCircle;
    private View mCrack;

    /**
     * Built once in initAnimation and reset before each start in startHaloAnimation.
     */
    private AnimationSet mHaloMaskerAnim;

    private VCImageLoadStatus mILStatus;


    public VHDiaryUGCCell(View view, Object anchor, BaseAdapter adapter) {
        super(view, anchor);

        mAdapter = adapter;

        mImageFrame = view.findViewById(R.id.image_frame);

        try {
            mText = (TextView)view.findViewById(R.id.text);
        } catch (ClassCastException e) {
            mText = null;
        }

        mTagList = (RecyclerView)view.findViewById(R.id.tags);
        mTagBar = null;
        if (mTagList != null) {
            // The tag bar exists only when the layout has R.id.tags; it gets mAnchor from the base
            // holder and two -6 dp offsets.
            mTagBar = new VCTagBar(mTagList, R.layout.tag_author, mAnchor,  PixelUtil.dp2px(-6.0f), PixelUtil.dp2px(-6.0f) );
        }
        try {
            mImageCount = (TextView)view.findViewById(R.id.image_count);
        } catch (ClassCastException e) {
            mImageCount = null;
        }
        mImageCountFrame = view.findViewById(R.id.image_count_frame);
        mTextDivider = view.findViewById(R.id.text_divider);
        try {
            mHaloCircle = (ImageView)view.findViewById(R.id.halo_cirle);
        } catch (ClassCastException e) {
            mHaloCircle = null;
        }
        mHaloMasker = view.findViewById(R.id.halo_masker);

        mCrack = view.findViewById(R.id.crack);
        // The crack starts invisible but keeps its space; showTags reveals it together with the
        // tag bar.
        showViewLite(mCrack,false);

        initAnimation();

        if (mHaloCircle != null) {
            // Clicks on the halo circle go through the base class click sender.
            attachToClickEventSender(mHaloCircle);
        }

        mILStatus = new VCImageLoadStatus(view);
    }

    public void setContent(String text) {
        // Empty text hides both the text and its divider.
        showView(mText,!TextUtils.isEmpty(text));
        showView(mTextDivider,!TextUtils.isEmpty(text));
        setText(mText, text);
    }

    private void initAnimation() {
        // With shareInterpolator true, the set's interpolator below drives both scale and alpha.
        mHaloMaskerAnim = new AnimationSet(true);

        // Scales from 1 to 1.45 around the view's centre.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.45f, 1.0f, 1.45f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);


        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setFillAfter(true);


        mHaloMaskerAnim.addAnimation(scaleAnimation);
        mHaloMaskerAnim.addAnimation(alphaAnimation);

        // 934 ms per run; fillAfter leaves the masker at full scale and transparent once it ends.
        mHaloMaskerAnim.setDuration(934);
        mHaloMaskerAnim.setFillAfter(true);
        mHaloMaskerAnim.setInterpolator(new Interpolator() {

            @Override
            public float getInterpolation(float input) {
                float result = 1.0f;

                // Two pulses per run: progress rises as a square root over 0 to 0.4, holds 1 until
                // 0.5, drops to 0, rises again over 0.5 to 0.9 and holds. For example input 0.1
                // gives sqrt(0.25) = 0.5 and input 0.7 gives about 0.71.
                if (input < 0.4f) {
                    result = (float)Math.sqrt(input / 0.4f);
                } else if (input < 0.5f) {
                    result = 1.0f;
                } else if (input < 0.9f) {
                    result = (float)Math.sqrt((input - 0.5f) / 0.4f);
                } else {
                    result = 1.0f;
                }

                return result;
            }
        });
    }

    private void cancelHaloAnimation() {
        // Removing the pending runnable stops the 3000 ms loop until postStartHaloAnimation posts
        // it again.
        mHaloMasker.removeCallbacks(mPostHaoAnimRun);
        AnimationKits.cancelAnimation(mHaloMasker);
        showViewLite(mHaloMasker, false);
    }

    private void postStartHaloAnimation() {
        // Every pending copy is removed before one is posted, so repeated calls do not stack
        // loops.
        mHaloMasker.removeCallbacks(mPostHaoAnimRun);
        mHaloMasker.postDelayed(mPostHaoAnimRun, 3000);
    }

    private Runnable mPostHaoAnimRun = new Runnable() {

        @Override
        public void run() {
            // Without an adapter, or while it is not animatable, the check just repeats every 3000
            // ms.
            if (mAdapter != null && mAdapter.isAnimatable()) {
                // Only an idle list gets the pulse; during scrolling the next check comes 3000 ms
                // later.
                if (mAdapter.isRecyclerViewInIdleScrollState()) {
                    startHaloAnimation();
                } else {
                    mHaloMasker.removeCallbacks(this);
                    mHaloMasker.postDelayed(this, 3000);
                }
            } else {
                mHaloMasker.removeCallbacks(this);
                mHaloMasker.postDelayed(this, 3000);
            }
        }
    };

    private void startHaloAnimation() {
        AnimationKits.cancelAnimation(mHaloMasker);

        if (mHaloMasker != null) {
            mHaloMasker.removeCallbacks(mPostHaoAnimRun);

            showView(mHaloMasker, true);

            // reset() lets the same AnimationSet run again after an earlier run ended with
            // fillAfter.
            mHaloMaskerAnim.reset();
            mHaloMasker.startAnimation(mHaloMaskerAnim);
            // Scheduling the next check makes pulses repeat about every 3000 ms while the
            // conditions hold.
            mHaloMasker.postDelayed(mPostHaoAnimRun, 3000);
        }
    }

    /**
     * Read by the pulse runnable each time it fires.
     */
    private BaseAdapter mAdapter;

    public void setTags(String tags) {
        if (mTagBar != null) {
            mTagBar.setTags(tags);
        }
    }

    public void setImageCount(int count) {
        // The badge frame appears only for more than one image, so a count of 1 hides it; the
        // number text is updated either way.
        if(count>1){
            showView(mImageCountFrame, true);
        }else{
            showView(mImageCountFrame, false);
        }
        setText(mImageCount, String.valueOf(count));
    }

    @Override
    public void setImage(String path) {
        boolean has = !TextUtils.isEmpty(path);
        // No path hides the whole image frame.
        showView(mImageFrame, has);

        if (has) {
            // The halo circle gets a 10 dp top margin when an image is shown and 0 otherwise;
            // requestLayout applies the new margin.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mHaloCircle.getLayoutParams();
            params.topMargin = PixelUtil.dp2px(10.0f);
            mHaloCircle.requestLayout();
        }else{
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mHaloCircle.getLayoutParams();
            params.topMargin = PixelUtil.dp2px(0.0f);
            mHaloCircle.requestLayout();
        }

        // Same overlay handling as the live row: loading on submit, hidden once an image is set or
        // released, failure icon on failure, intermediate failures ignored.
        setImageCenterCrop(image, path, new ControllerListener() {
            @Override
            public void onSubmit(final String id, final Object callerContext) {
                mILStatus.show(true);
                mILStatus.setIcon(R.mipmap.metome_loading);
                mILStatus.setText(R.string.image_loading_slogen);
            }

            @Override
            public void onFinalImageSet(final String id,
                                        final Object imageInfo, final Animatable animatable) {
                mILStatus.show(false);
            }

            @Override
            public void onIntermediateImageSet(final String id,
                                               final Object imageInfo) {
                mILStatus.show(false);
            }

            @Override
            public void onIntermediateImageFailed(final String id,
                                                  final Throwable throwable) {

            }

            @Override
            public void onFailure(final String id, final Throwable throwable) {
                mILStatus.show(true);
                mILStatus.setIcon(R.mipmap.load_failed);
                mILStatus.setText(0);
            }

            @Override
            public void onRelease(final String id) {
                mILStatus.show(false);
            }
        });

    }


    public void showTags(int isShow, boolean animated) {
        // An argument of 0 means show tags and any other value means hide.
        int newShow = isShow == 0 ? 0 : 1;

        // Animate only when the call changes the state and animated is true. For example, with
        // tags shown and isShow 1, true != false gives true; calling with 0 while shown gives
        // false.
        final boolean anim = bShowTags != (newShow == 0) && animated;
        bShowTags = isShow == 0 ? true : false;

        // Every call, changed or not, restarts the pulse loop 3000 ms out.
        cancelHaloAnimation();
        postStartHaloAnimation();

        // Running slide and fade animations are cancelled so a new one starts from the current
        // state.
        AnimationKits.cancelAnimation(mTagList);
        AnimationKits.cancelAnimation(mCrack);

        if (bShowTags) {
            // Work happens only when the tag list is not yet visible, so a repeated show call does
            // nothing beyond the halo restart.
            if (mTagList != null && mTagList.getVisibility() != View.VISIBLE) {
                mHaloCircle.setImageResource(R.mipmap.ic_halo_circle_rotated);

                showView(mTagList, true);
                // Scrolling to the start first lets the slide end with a smooth scroll toward the
                // last tags.
                mTagBar.scrollToStart();

                // 标签栏从左侧移入
                if (mTagBar.size() > 0 && anim) {
                    float xFromDelta = -1.0f;

                    // Duration grows with the tag count, e.g. 3 tags give 540 ms; the square-root
                    // interpolator moves fast early and slows at the end.
                    AnimationKits.startSimpleTranslateAnimation(mTagList, xFromDelta, 0f, 0f, 0f,
                            mTagBar.size() * 180, 0f, 1.0f,
                            new Animation.AnimationListener() {

                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    mTagBar.smoothScrollToEnd();
                                }
                            },
                            new Interpolator() {

                                @Override
                                public float getInterpolation(float input) {
                                    return (float)(Math.sqrt(input));
                                }
                            });

                    AnimationKits.startSimpleRotateAnimation(mHaloCircle, 60.0f, 0.0f, 300);
                }

                showViewLite(mCrack, true);
            }
        } else {
            if (mTagList != null && mTagList.getVisibility() == View.VISIBLE) {
                mHaloCircle.setImageResource(R.mipmap.ic_halo_circle);

                // Hide animations run only on a real state change with animated set.
                if (anim) {
                    AnimationKits.startSimpleTranslateAnimation(mTagList, 0f, -1f, 0f, 0f, 300, 1f, 0f, null,
                            new Interpolator() {

                                @Override
                                public float getInterpolation(float input) {
                                    return input * input;
                                }
                            });

                    AlphaAnimation alphaAnimation = new AlphaAnimation(1F, 0F);
                    alphaAnimation.setDuration(400);
                    // The crack stays fully opaque for the first 300 ms, then fades out over the
                    // last 100 ms; e.g. input 0.875 maps to 0.5, half transparent.
                    alphaAnimation.setInterpolator(new Interpolator() {
                        @Override
                        public float getInterpolation(float input) {
                            return input < 0.75f ? 0.0f : (input - 0.75f) / 0.25f;
                        }
                    });
                    if (mCrack != null) {
                        mCrack.startAnimation(alphaAnimation);
                    }
                    AnimationKits.startSimpleRotateAnimationFill(mHaloCircle, -60.0f, 0.0f, 300);
                }

                // Both views become INVISIBLE at once; a parent still draws a child whose
                // animation is running, so the exit stays visible until it ends.
                showViewLite(mTagList, false);
                showViewLite(mCrack, false);
            }
        }
    }
}
