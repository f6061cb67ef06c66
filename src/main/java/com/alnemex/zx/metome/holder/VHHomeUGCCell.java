/*
 * Binds a home feed cell for user posts: optional text with a divider, an image with a count badge
 * and a load-status overlay, a tag strip, and a halo button whose masker pulses in a loop. The
 * constructor looks up each view once and leaves a view of an unexpected type null. A Runnable
 * posted on the halo masker drives the pulse. It plays a pulse while the adapter allows animation
 * and its list is idle, and otherwise checks again 3 s later. showTags switches the tag strip on
 * or off, can animate the strip, the crack view and the halo, and always restarts the 3 s halo
 * cycle.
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

public class VHHomeUGCCell extends VHHomeFollowableUser {
    private VCTagBar mTagBar;
    private View mImageFrame;
    private TextView mImageCount;
    private View mTextDivider;
    private View mImageCountFrame;
    private TextView mText;
    private BaseAdapter mAdapter;
    private RecyclerView mTagList;
    private ImageView mHaloCircle;
    private View mCrack;
    private View mHaloMasker;
    private AnimationSet mHaloMaskerAnim;
    private VCImageLoadStatus mILStatus;

    /**
     * The adapter is kept only for the pulse loop, which asks it whether animation is allowed and
     * whether its list is idle.
     */
    public VHHomeUGCCell (View v, Object anchor, BaseAdapter adapter) {
        super(v, anchor);
        mAdapter = adapter;
        mImageFrame = v.findViewById(R.id.image_frame);

        // A ClassCastException means the id resolves to a view of another type, and the field is
        // then left null; the try blocks below follow the same rule.
        try {
            mText = (TextView) v.findViewById(R.id.text);
        } catch (ClassCastException e) {
            mText = null;
        }

        mTagList = (RecyclerView) v.findViewById(R.id.tags);
        mTagBar = null;
        // The tag bar exists only when the layout has a tags list, so setTags and the tag bar
        // calls in showTags rely on that list being there.
        if (mTagList != null) {
            mTagBar = new VCTagBar(mTagList, R.layout.tag_author, mAnchor, PixelUtil.dp2px(-6), PixelUtil.dp2px(-6));
        }

        try {
            mImageCount = (TextView) v.findViewById(R.id.image_count);
        } catch(ClassCastException e) {
            mImageCount = null;
        }

        mImageCountFrame = v.findViewById(R.id.image_count_frame);

        mTextDivider = v.findViewById(R.id.text_divider);

        try {
            mHaloCircle = (ImageView) v.findViewById(R.id.halo_cirle);
        } catch (ClassCastException e) {
            mHaloCircle = null;
        }

        mHaloMasker = v.findViewById(R.id.halo_masker);

        mCrack = v.findViewById(R.id.crack);
        // The crack starts hidden; showTags shows it only together with the tag list.
        showViewLite(mCrack, false);

        // The pulse animation is built once, and each pulse reuses it after reset().
        initAnimation();

        if (mHaloCircle != null) {
            attachToClickEventSender(mHaloCircle);
        }

        mILStatus = new VCImageLoadStatus(v);

    }

    /**
     * Combines a scale from 1.0 to 1.45 around the view's centre with a fade from 1 to 0, both
     * lasting 934 ms and kept at their end state; passing true makes both children use the set's
     * interpolator.
     */
    private void initAnimation() {
        mHaloMaskerAnim = new AnimationSet(true);
        ScaleAnimation sa = new ScaleAnimation(1.0f, 1.45f, 1.0f, 1.45f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
        aa.setFillAfter(true);
        mHaloMaskerAnim.addAnimation(sa);
        mHaloMaskerAnim.addAnimation(aa);
        mHaloMaskerAnim.setDuration(934);
        mHaloMaskerAnim.setFillAfter(true);
        // Plays the pulse twice in one run. The value rises as a square root to 1 over the first
        // 40%, holds until 50%, drops back to 0, rises again until 90%, then holds. For example,
        // 0.2 and 0.7 both give sqrt(0.5), about 0.71, while 0.45 gives 1.
        mHaloMaskerAnim.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                if (input < 0.4f) {
                    return (float)Math.sqrt(input/0.4f);
                } else if (input < 0.5f) {
                    return 1.0f;
                } else if (input < 0.9f) {
                    return (float)Math.sqrt((input-0.5f)/0.4f);
                }

                return 1.0f;
            }
        });
    }

    /**
     * Pulse step that reschedules itself. It starts a pulse only when the adapter exists, allows
     * animation and reports its list idle. Otherwise it removes any pending copy of itself and
     * posts again after 3 s, so the masker holds at most one queued copy.
     */
    private Runnable mPostHaoAnimRun = new Runnable() {
        @Override
        public void run() {
            if (mAdapter != null && mAdapter.isAnimatable()) {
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

    /**
     * Stops the loop and the running pulse and hides the masker; showTags follows it with
     * postStartHaloAnimation to restart the cycle.
     */
    private void cancelHaloAnimation() {
        mHaloMasker.removeCallbacks(mPostHaoAnimRun);
        AnimationKits.cancelAnimation(mHaloMasker);
        showViewLite(mHaloMasker, false);
    }

    /**
     * Removing the pending run first means repeated calls push the next pulse 3 s later instead of
     * stacking runs.
     */
    private void postStartHaloAnimation() {
        mHaloMasker.removeCallbacks(mPostHaoAnimRun);
        mHaloMasker.postDelayed(mPostHaoAnimRun, 3000);
    }

    /**
     * reset() rewinds the shared set so each pulse plays from the start, and the re-post keeps the
     * loop going at 3 s intervals.
     */
    private void startHaloAnimation() {
        AnimationKits.cancelAnimation(mHaloMasker);
        if (mHaloMasker != null) {
            mHaloMasker.removeCallbacks(mPostHaoAnimRun);
            showView(mHaloMasker, true);
            mHaloMaskerAnim.reset();
            mHaloMasker.startAnimation(mHaloMaskerAnim);
            mHaloMasker.postDelayed(mPostHaoAnimRun, 3000);
        }
    }

    /**
     * Text and divider are shown only for non-empty text; null and "" both hide them.
     */
    public void setContent(String text) {
        showView(mText, TextUtils.isEmpty(text) == false);
        showView(mTextDivider, TextUtils.isEmpty(text) == false);
        setText(mText, text);
    }

    public void setTags(String tags) {
        if (mTagBar != null) {
            mTagBar.setTags(tags);
        }
    }

    /**
     * The badge frame is shown only for two or more images, e.g. 1 hides it and 3 shows it; the
     * count text is set in both cases.
     */
    public void setImageCount(int count) {
        if (count > 1) {
            showView(mImageCountFrame, true);
        } else {
            showView(mImageCountFrame, false);
        }
        setText(mImageCount, String.valueOf(count));
    }

    /**
     * Sets the halo's top margin to 10 dp when a path is given and to 0 when it is null or empty;
     * this needs the halo's layout params to be margin params. The Fresco listener drives the
     * status overlay. It shows the loading icon and slogan on submit and hides them once an
     * intermediate or final image arrives or on release. On failure it shows the failed icon.
     */
    @Override
    public void setImage(String path) {
        boolean hasImage = !TextUtils.isEmpty(path);
        showView(mImageFrame, hasImage);
        if (hasImage) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mHaloCircle.getLayoutParams();
            lp.topMargin = PixelUtil.dp2px(10);
            mHaloCircle.requestLayout();
        } else {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mHaloCircle.getLayoutParams();
            lp.topMargin = PixelUtil.dp2px(0);
            mHaloCircle.requestLayout();
        }
        setImageCenterCrop(image, path, new ControllerListener() {
            @Override
            public void onSubmit(String id, Object callerContext) {
                mILStatus.show(true);
                mILStatus.setIcon(R.mipmap.metome_loading);
                mILStatus.setText(R.string.image_loading_slogen);
            }

            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                mILStatus.show(false);
            }

            @Override
            public void onIntermediateImageSet(String id, Object imageInfo) {
                mILStatus.show(false);
            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                mILStatus.show(true);
                mILStatus.setIcon(R.mipmap.load_failed);
                mILStatus.setText(0);
            }

            @Override
            public void onRelease(String id) {
                mILStatus.show(false);
            }
        });
    }

    /**
     * Last requested tag visibility; the next request is compared with it to tell whether
     * visibility really changes.
     */
    private boolean bShowTags = true;

    /**
     * Animates only when anim is true and the request differs from bShowTags. Each branch acts
     * only when the tag list's current visibility disagrees with the request, so a repeated call
     * only cancels running animations and restarts the halo cycle.
     */
    public void showTags (int show, boolean anim) {
        boolean doAnim = false;
        if ((bShowTags != (show == View.VISIBLE)) && anim) {
            doAnim = true;
        }
        bShowTags = (show == View.VISIBLE);
        // Restarts the halo loop so the next pulse comes 3 s after any tag toggle.
        cancelHaloAnimation();
        postStartHaloAnimation();
        // Cancelling first means a toggle made mid-animation starts from a settled state.
        AnimationKits.cancelAnimation(mTagList);
        AnimationKits.cancelAnimation(mCrack);
        if (bShowTags) {
            if (mTagList != null) {
                if (mTagList.getVisibility() != View.VISIBLE) {
                    mHaloCircle.setImageResource(R.mipmap.ic_halo_circle_rotated);
                    showView(mTagList, true);
                    // The list scrolls to its start before sliding in, and when the slide ends the
                    // tag bar scrolls smoothly to its end.
                    mTagBar.scrollToStart();
                    if (mTagBar.size() > 0 && doAnim) {
                        // The slide lasts 180 ms per tag, so 3 tags take 540 ms, and the sqrt
                        // interpolator makes it fast at first and slow at the end. With no tags
                        // nothing animates, but the list and crack are still shown.
                        AnimationKits.startSimpleTranslateAnimation(mTagList,
                                -1.0f, 0.0f,
                                0.0f, 0.0f,
                                mTagBar.size()*180,
                                0.0f, 1.0f,
                                new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        mTagBar.smoothScrollToEnd();
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                },
                                new Interpolator() {
                                    @Override
                                    public float getInterpolation(float input) {
                                        return (float)Math.sqrt(input);
                                    }
                                });
                        AnimationKits.startSimpleRotateAnimation(mHaloCircle,
                                60.0f, 0.0f, 300);
                    }
                    showViewLite(mCrack, true);
                }
            }
        } else {
            if (mTagList != null) {
                if (mTagList.getVisibility() == View.VISIBLE) {
                    mHaloCircle.setImageResource(R.mipmap.ic_halo_circle);
                    if (doAnim) {
                        // Hiding uses a squared interpolator, so the 300 ms slide starts slowly
                        // and speeds up.
                        AnimationKits.startSimpleTranslateAnimation(mTagList,
                                0.0f, -1.0f,
                                0.0f, 0.0f,
                                300,
                                1.0f, 0.0f,
                                null,
                                new Interpolator() {
                                    @Override
                                    public float getInterpolation(float input) {
                                        return input * input;
                                    }
                                });
                        // The crack fade lasts 400 ms. It keeps the crack fully opaque for the
                        // first 75% (300 ms) and then fades linearly; for example, input 0.875
                        // gives alpha 0.5.
                        AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
                        aa.setDuration(400);
                        aa.setInterpolator(new Interpolator() {
                            @Override
                            public float getInterpolation(float input) {
                                if (input < 0.75f) {
                                    return 0.0f;
                                } else {
                                    return (input - 0.75f) / 0.25f;
                                }
                            }
                        });
                        if (mCrack != null) {
                            mCrack.startAnimation(aa);
                        }

                        AnimationKits.startSimpleRotateAnimation(mHaloCircle,
                                -60.0f, 0.0f, 300);
                    }
                    showViewLite(mTagList, false);
                    showViewLite(mCrack, false);
                }
            }
        }
    }
}
