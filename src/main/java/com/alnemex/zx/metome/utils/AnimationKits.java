/*
 * Static helpers that build and start view animations: fades, slides, rotations, shakes, floating,
 * scale-back and move-and-resize effects. Each method that starts an animation calls
 * cancelAnimation first. That call stops and detaches the view's current animation and returns
 * false only for a null view, so a null target makes the starter do nothing or return null. Slide
 * and scale effects come as overload chains that fill in defaults and end in one method that does
 * the work. The create methods build an animation set without starting it, so callers can attach
 * it themselves.
 */
package com.alnemex.zx.metome.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationKits {

    /**
     * Default length in milliseconds for the alpha, shake, elastic and scale-with-alpha effects;
     * the scale-back chain passes its own literal 300.
     */
    private static final long DEFAULT_DUATION = 300;

    /**
     * True only while the view's current animation has started and not yet ended; a null view or
     * no animation gives false.
     */
    public static boolean isAnimating(View v) {
        if (v != null) {
            Animation a = v.getAnimation();
            return a != null && a.hasStarted() && !a.hasEnded();
        } else
            return false;
    }

    /**
     * A view with no animation still returns true, because callers read false only as "no view,
     * abort". Detaching with setAnimation(null) makes a later getAnimation return null.
     */
    public static boolean cancelAnimation(View v) {
        if (v == null)
            return false;

        Animation a;
        if ((a = v.getAnimation()) != null) {
            a.cancel();
            v.setAnimation(null);
        }
        return true;
    }

    public static void startSimpleAlphaAnimation(View target, float fromAlpha, float toAlpha, long duration,
            AnimationListener al) {
        if (!cancelAnimation(target))
            return;
        AlphaAnimation a = new AlphaAnimation(fromAlpha, toAlpha);
        if (al != null)
            a.setAnimationListener(al);
        a.setDuration(duration);
        target.startAnimation(a);
    }

    public static void startSimpleAlphaAnimation(View target, float fromAlpha, float toAlpha, AnimationListener al) {
        startSimpleAlphaAnimation(target, fromAlpha, toAlpha, DEFAULT_DUATION, al);
    }

    /**
     * RELATIVE_TO_SELF deltas are fractions of the view's own size, so toXDelta 1.0 moves the view
     * right by one full width.
     */
    public static Animation startSimpleTranslateAnimation(View target, float fromXDelta, float toXDelta,
            float fromYDelta, float toYDelta, long duration, AnimationListener al) {
        if (!cancelAnimation(target))
            return null;
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromXDelta, Animation.RELATIVE_TO_SELF, toXDelta,
                Animation.RELATIVE_TO_SELF, fromYDelta, Animation.RELATIVE_TO_SELF, toYDelta);
        animation.setStartOffset(0);
        animation.setDuration(duration);
        if (al != null)
            animation.setAnimationListener(al);
        target.startAnimation(animation);
        return animation;
    }
    /**
     * Builds the slide-plus-fade set without starting it. Passing true shares the set's
     * interpolator with both children, and the set's duration is applied to both.
     */
    public static Animation createSimpleTranslateAnimation(float fromXDelta, float toXDelta,
            float fromYDelta, float toYDelta, long duration,float fromAlpha, float toAlpha, AnimationListener al) {
        AnimationSet aniSet=new AnimationSet(true);
        TranslateAnimation tlranimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromXDelta, Animation.RELATIVE_TO_SELF, toXDelta,
                Animation.RELATIVE_TO_SELF, fromYDelta, Animation.RELATIVE_TO_SELF, toYDelta);
        tlranimation.setStartOffset(0);
        AlphaAnimation aa=new AlphaAnimation(fromAlpha,  toAlpha);
        aa.setStartOffset(0);
        aniSet.addAnimation(tlranimation);
        aniSet.addAnimation(aa);
        aniSet.setDuration(duration);
        if (al != null) {
            aniSet.setAnimationListener(al);
        }
        return aniSet;
    }
    public static void startSimpleTranslateAnimation(View v, float fromXDelta, float toXDelta,
            float fromYDelta, float toYDelta, long duration,float fromAlpha, float toAlpha, AnimationListener al) {
        startSimpleTranslateAnimation(v, fromXDelta, toXDelta, fromYDelta, toYDelta, duration, fromAlpha, toAlpha, al, null);
    }
    /**
     * Cancels the running animation first, so the new set replaces it rather than queuing behind
     * it.
     */
    public static void startSimpleTranslateAnimation(View v, float fromXDelta, float toXDelta,
                                               float fromYDelta, float toYDelta, long duration,float fromAlpha, float toAlpha, AnimationListener al, Interpolator interpolator) {
        if (!cancelAnimation(v))
            return;
        Animation a = createSimpleTranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta, duration, fromAlpha, toAlpha, al);
        a.setInterpolator(interpolator);
        v.startAnimation(a);
    }
    /**
     * Same as the relative version except that the deltas are pixels: fromXDelta 0 to toXDelta 50
     * moves the view 50 px right.
     */
    public static Animation createSimpleTranslateAbsAnimation(float fromXDelta, float toXDelta,
            float fromYDelta, float toYDelta, long duration,float fromAlpha, float toAlpha, AnimationListener al) {
        AnimationSet aniSet=new AnimationSet(true);
        TranslateAnimation tlranimation = new TranslateAnimation(
                Animation.ABSOLUTE, fromXDelta, Animation.ABSOLUTE, toXDelta,
                Animation.ABSOLUTE, fromYDelta, Animation.ABSOLUTE, toYDelta);
        tlranimation.setStartOffset(0);
        AlphaAnimation aa=new AlphaAnimation(fromAlpha,  toAlpha);
        aa.setStartOffset(0);
        aniSet.addAnimation(tlranimation);
        aniSet.addAnimation(aa);
        aniSet.setDuration(duration);
        if (al != null) {
            aniSet.setAnimationListener(al);
        }
        return aniSet;
    }
    public static void startSimpleTranslateAbsAnimation(View v, float fromXDelta, float toXDelta,
            float fromYDelta, float toYDelta, long duration,float fromAlpha, float toAlpha, AnimationListener al) {
        startSimpleTranslateAbsAnimation(v, fromXDelta, toXDelta, fromYDelta, toYDelta, duration, fromAlpha, toAlpha, al, null);
    }
    public static void startSimpleTranslateAbsAnimation(View v, float fromXDelta, float toXDelta,
            float fromYDelta, float toYDelta, long duration,float fromAlpha, float toAlpha, AnimationListener al, Interpolator interpolator) {
        if (!cancelAnimation(v))
            return;
        Animation a = createSimpleTranslateAbsAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta, duration, fromAlpha, toAlpha, al);
        a.setInterpolator(interpolator);
        v.startAnimation(a);
    }
    /**
     * Grows the view from nothing to full size around its centre. With false, each child keeps its
     * own interpolator.
     */
    public static void startDotFadeInAnimation(View target, float fromD, float toD, long duration) {
        if (!cancelAnimation(target))
            return;

        AnimationSet set = new AnimationSet(false);
            ScaleAnimation sa = new ScaleAnimation(0,1, 0,1,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,
                    0.5f);
        set.setDuration(duration);
        set.addAnimation(sa);
        target.startAnimation(set);
    }
    /**
     * Mirror of the fade-in: shrinks the view from full size to nothing around its centre.
     */
    public static void startDotFadeOutAnimation(View target, float fromD, float toD, long duration) {
        if (!cancelAnimation(target))
            return;

        AnimationSet set = new AnimationSet(false);
            ScaleAnimation sa = new ScaleAnimation(1,0, 1,0,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,
                    0.5f);
        set.setDuration(duration);
        set.addAnimation(sa);
        target.startAnimation(set);
    }
    /**
     * Rotates about the view's centre; there is no fill, so the view snaps back to its first angle
     * when the animation ends.
     */
    public static void startSimpleRotateAnimation(View target, float fromD, float toD, long duration) {
        if (!cancelAnimation(target))
            return;
        RotateAnimation animation = new RotateAnimation(
                fromD,toD, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setDuration(duration);
        target.startAnimation(animation);
    }
    public static void startSimpleRotateAnimationFill(View target, float fromD, float toD, long duration) {
        if (!cancelAnimation(target))
            return;
        RotateAnimation animation = new RotateAnimation(
                fromD,toD, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setDuration(duration);
        // Unlike startSimpleRotateAnimation, the final angle stays after the end, for example an
        // arrow left turned at 180 degrees.
        animation.setFillAfter(true);
        target.startAnimation(animation);
    }

    public static void startSimpleShakeAnimation(View v) {
        if (!cancelAnimation(v))
            return;
        AnimationSet set = new AnimationSet(true);

        // Adding 0.5 and truncating gives 0 or 1 with about equal odds, so the angle is 5π or 6π.
        // The sine curve then swings 2.5 or 3 times, and both sin(5π) and sin(6π) are 0, so the
        // view always ends at rest.
        final double angle = Math.PI * ((int) (Math.random() + 0.5) + 5);
        // Chooses whether the first swing goes left or right.
        int factor = Math.random() > 0.5 ? 1 : -1;

        // The pivot is in pixels at half the measured size; a view not yet measured has size 0, so
        // it would turn about its top-left corner.
        Animation a = new RotateAnimation(0, -1.5f * factor, v.getMeasuredWidth() / 2, v.getMeasuredHeight() / 2);
        a.setStartOffset(0);
        // Moves sideways by at most 3 percent of the view's width.
        TranslateAnimation ta = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.03f * factor, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        ta.setStartOffset(0);
        // The set shares this curve with both children. Its output runs from -1 to 1, so both the
        // tilt and the slide also swing to the opposite side.
        set.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                float val = (float) Math.sin(input * angle);
                return val;
            }
        });

        set.addAnimation(a);
        set.addAnimation(ta);
        set.setDuration(DEFAULT_DUATION);
        v.startAnimation(set);
    }

    public static void startUnlimitedSimpleShakeAnimation(View v) {
        if (!cancelAnimation(v))
            return;
        AnimationSet set = new AnimationSet(true);

        final double angle = Math.PI * ((int) (Math.random() + 0.5) + 5);
        int factor = Math.random() > 0.5 ? 1 : -1;

        Animation a = new RotateAnimation(0, -1.5f * factor, v.getMeasuredWidth() / 2, v.getMeasuredHeight() / 2);
        a.setStartOffset(0);
        TranslateAnimation ta = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.03f * factor, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        ta.setStartOffset(0);
        set.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                float val = (float) Math.sin(input * angle);
                return val;
            }
        });

        set.addAnimation(a);
        set.addAnimation(ta);
        // Builds the same shake as above, but it repeats forever with a 1000 ms cycle, until
        // cancelAnimation or restart replaces it on the view.
        a.setRepeatCount(RotateAnimation.INFINITE);
        ta.setRepeatCount(TranslateAnimation.INFINITE);
        set.setRepeatCount(AnimationSet.INFINITE);
        set.setDuration(1000);
        v.startAnimation(set);
    }

    public static void startFloatingAnimation(View v, float fromAlpha, float toAlpha) {
        if (!cancelAnimation(v))
            return;

        AnimationSet set = new AnimationSet(true);
        // Moves the view down by at most 40 percent of its own height.
        TranslateAnimation ta = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.4f);
        AlphaAnimation aa = new AlphaAnimation(fromAlpha, toAlpha);


        // sin(2πt) goes 0, 1, 0, -1, 0, so during each cycle the view drifts down, back, up past
        // its place, and back again; the fade follows the same shared curve.
        set.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                float val = (float) Math.sin(input * Math.PI * 2);
                return val;
            }
        });

        set.addAnimation(ta);
        set.addAnimation(aa);
        aa.setRepeatCount(AlphaAnimation.INFINITE);
        aa.setRepeatMode(AlphaAnimation.REVERSE);
        ta.setRepeatCount(TranslateAnimation.INFINITE);
        set.setRepeatCount(AnimationSet.INFINITE);
        // One full cycle takes 2000 ms and repeats until the animation is cancelled.
        set.setDuration(2000);
        v.startAnimation(set);
    }

    /**
     * Shrinks or grows from the given factor back to normal size about the centre; a null listener
     * is allowed.
     */
    public static void startSimpleScaleBackAnimation(View v, float scaleFrom) {
        startSimpleScaleBackAnimation(v,scaleFrom,null);
    }
    public static Animation startSimpleScaleBackAnimation(View v, float scaleFrom,AnimationListener listener) {
        return startSimpleScaleBackAnimation(v, scaleFrom, scaleFrom, 0.5f, 0.5f,listener);
    }

    /**
     * Fixes the length at 300 ms; px and py are pivots as fractions of the view's size, and 0.5
     * means the centre.
     */
    public static Animation startSimpleScaleBackAnimation(View v, float scaleFromX, float scaleFromY, float px, float py, AnimationListener listener) {
        return startSimpleScaleBackAnimation(v, 300, scaleFromX, scaleFromY, px, py,  listener);
    }



    /**
     * The end scale is always 1, so scaleFrom 0.8 grows the view from 80 percent to full size.
     */
    public static Animation startSimpleScaleBackAnimation(View v, long duration, float scaleFromX, float scaleFromY, float px, float py, AnimationListener listener) {

        if (!cancelAnimation(v))
            return null;
        Animation a = new ScaleAnimation(scaleFromX, 1, scaleFromY, 1, Animation.RELATIVE_TO_SELF, px,
                Animation.RELATIVE_TO_SELF, py);
        a.setDuration(duration);
        if(listener!=null)
            a.setAnimationListener(listener);
        // The decelerate-cubic curve from platform resources moves fast at first and slows into
        // the final size.
        a.setInterpolator(v.getContext(), android.R.interpolator.decelerate_cubic);
        v.startAnimation(a);
        return a;
    }
    /**
     * Same scale-back as above, but the listener is set even when it is null.
     */
    public static Animation startSimpleScaleBackAnimation(View v, long duration, float scaleFromX, float scaleFromY, float px, float py, Interpolator interpolator ,AnimationListener listener) {

        if (!cancelAnimation(v))
            return null;
        Animation a = new ScaleAnimation(scaleFromX, 1, scaleFromY, 1, Animation.RELATIVE_TO_SELF, px,
                Animation.RELATIVE_TO_SELF, py);
        a.setDuration(duration);
        a.setAnimationListener(listener);
        a.setInterpolator(interpolator);
        a.setInterpolator(v.getContext(), android.R.interpolator.decelerate_cubic);
        v.startAnimation(a);
        return a;
    }

    /**
     * The interpolator does the work and the scale follows its value. At t = 0 it is 1, it falls
     * in a straight line to 0.5 + 0.5·mid at t = 0.5, then climbs back to 1. With mid 0.8 the view
     * goes 1, 0.9, 1, a short dip at full size.
     */
    public static void startSimpleElasticAnimation(View v, final float mid) {
        if (!cancelAnimation(v))
            return;
        Animation a = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        a.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                if (input < 0.5f) {
                    return (1 - input + input * mid);
                } else {
                    return mid + input - input * mid;
                }
            }
        });
        a.setDuration(DEFAULT_DUATION);
        v.startAnimation(a);
    }

    public static void startScaleBackWithAlphaAnimation(View v, float scaleFrom, float alphaFrom) {
        startScaleBackWithAlphaAnimation(v,scaleFrom,alphaFrom,null);
    }

    public static void startScaleBackWithAlphaAnimation(View v, float scaleFrom, float alphaFrom,AnimationListener listener) {
        if (!cancelAnimation(v))
            return;

        // True shares the set's timing, so the scale and the fade run together over the default
        // 300 ms.
        AnimationSet as = new AnimationSet(true);
        as.setDuration(DEFAULT_DUATION);
        Animation sa = new ScaleAnimation(scaleFrom, 1, scaleFrom, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        as.addAnimation(sa);
        Animation aa = new AlphaAnimation(alphaFrom, 1);
        aa.setFillEnabled(true);
        as.addAnimation(aa);
        // Resets the view's own alpha property to full, so the animated alpha runs from alphaFrom
        // up to fully opaque.
        v.setAlpha(1f);
        if(listener!=null)
            as.setAnimationListener(listener);
        v.startAnimation(as);
    }

    public static void startScaleBackAndThenDisappearAnimation(final View view, float scaleFrom) {
        if (!cancelAnimation(view))
            return;

        AnimationSet as = new AnimationSet(false);
        as.setDuration(1000);
        Animation sa = new ScaleAnimation(scaleFrom, 1, scaleFrom, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Runs five times faster than linear and then holds. At t = 0.1 the output is 0.5, halfway
        // to normal size, and from t = 0.2 onward it stays at normal size.
        sa.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                if (input < 0.2f) {
                    return 5.0f * input;
                } else {
                    return 1f;
                }
            }
        });
        sa.setStartOffset(0);
        Animation aa = new AlphaAnimation(1f, 0.0f);
        // The fade waits 300 ms; the view is set to GONE once the fade ends.
        aa.setStartOffset(300);
        aa.setDuration(1000);
        aa.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }
        });
        as.addAnimation(sa);
        as.addAnimation(aa);
        view.startAnimation(as);
    }

    /**
     * Grows or shrinks and slides the view at the same time over 200 ms, and both results stay
     * after the end.
     */
    public static void startMoveAndSizeAnimation(View v, int locationX, int startLocationX, int locationY,
            int startLocationY, int scaleFromX, int scaleToX, int scaleFromY, int scaleToY) {
        if (!cancelAnimation(v))
            return;

        AnimationSet as = new AnimationSet(false);
        as.setDuration(200);
        // The float cast avoids integer division: scaleToX 100 and scaleFromX 200 start the width
        // at 0.5 and grow it to full size.
        Animation sa = new ScaleAnimation((float) scaleToX / scaleFromX, 1, (float) scaleToY / scaleFromY, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setStartOffset(0);
        sa.setFillAfter(true);
        // Absolute coordinates, so the view slides from startLocation to location, measured in
        // pixels from its laid-out position.
        Animation ta = new TranslateAnimation(Animation.ABSOLUTE, startLocationX, Animation.ABSOLUTE, locationX,
                Animation.ABSOLUTE, startLocationY, Animation.ABSOLUTE, locationY);
        ta.setFillAfter(true);
        as.setFillAfter(true);
        as.addAnimation(sa);
        as.addAnimation(ta);

        v.startAnimation(as);
    }

    /**
     * Cancel and reset rewind the animation so it plays again from its start. A null animation
     * leaves the view with its old animation cleared and nothing running.
     */
    public static void restart(View view, Animation animation) {
        if (!cancelAnimation(view))
            return;

        if (animation != null) {
            animation.cancel();
            animation.reset();
            view.startAnimation(animation);
        }
    }
}
