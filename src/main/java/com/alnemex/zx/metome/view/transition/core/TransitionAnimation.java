package com.alnemex.zx.metome.view.transition.core;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Grows a view out of the place another view had (as packed by TransitionBundleFactory), and
 * shrinks it back there on exit.
 */
public class TransitionAnimation {

    /**
     * Starts the enter animation of toView once it is laid out. With a savedInstanceState (a
     * restored screen) or without a from-position nothing moves. The returned MoveData is filled
     * when the animation starts and is what startExitAnimation needs.
     */
    public static MoveData startAnimation(Context context, final View toView, Bundle transitionBundle,
                                          Bundle savedInstanceState, final int duration, final TimeInterpolator interpolator) {
        final MoveData moveData = new MoveData();
        moveData.toView = toView;
        moveData.duration = duration;
        // Scale 1 with zero deltas makes startExitAnimation leave the view where it is when no
        // enter animation has run.
        moveData.widthScale = 1;
        moveData.heightScale = 1;
        // A restored screen does not replay the animation. A missing KEY_LEFT means the bundle was
        // built without a view.
        if (savedInstanceState != null || transitionBundle == null
                || !transitionBundle.containsKey(TransitionBundleFactory.KEY_LEFT)) {
            return moveData;
        }
        final int fromLeft = transitionBundle.getInt(TransitionBundleFactory.KEY_LEFT);
        final int fromTop = transitionBundle.getInt(TransitionBundleFactory.KEY_TOP);
        final int fromWidth = transitionBundle.getInt(TransitionBundleFactory.KEY_WIDTH);
        final int fromHeight = transitionBundle.getInt(TransitionBundleFactory.KEY_HEIGHT);

        // Size and screen position are only known after layout. Starting before the first draw
        // keeps the view from flashing at its final place.
        toView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the listener runs only once.
                toView.getViewTreeObserver().removeOnPreDrawListener(this);
                int[] location = new int[2];
                toView.getLocationOnScreen(location);
                moveData.leftDelta = fromLeft - location[0];
                moveData.topDelta = fromTop - location[1];
                // A zero size gives scale 1 instead of a division by zero. For example, fromWidth
                // 200 over a width of 800 gives 0.25.
                moveData.widthScale = toView.getWidth() == 0 ? 1 : (float) fromWidth / toView.getWidth();
                moveData.heightScale = toView.getHeight() == 0 ? 1 : (float) fromHeight / toView.getHeight();

                // Pivot at the top-left corner, because the deltas line up the left and top edges
                // of both views.
                toView.setPivotX(0);
                toView.setPivotY(0);
                toView.setScaleX(moveData.widthScale);
                toView.setScaleY(moveData.heightScale);
                toView.setTranslationX(moveData.leftDelta);
                toView.setTranslationY(moveData.topDelta);
                toView.animate().setDuration(duration).setInterpolator(interpolator)
                        .scaleX(1).scaleY(1).translationX(0).translationY(0);
                // Returning true lets this frame draw with the start values set.
                return true;
            }
        });
        return moveData;
    }

    /**
     * Shrinks moveData.toView back to where it came from, then runs endAction (also right away
     * when there is nothing to animate).
     */
    public static void startExitAnimation(MoveData moveData, final Runnable endAction) {
        if (moveData == null || moveData.toView == null) {
            if (endAction != null) {
                endAction.run();
            }
            return;
        }
        View toView = moveData.toView;
        toView.setPivotX(0);
        toView.setPivotY(0);
        // Uses the values found on enter. If the enter animation never started, the view stays in
        // place for the duration before endAction runs.
        toView.animate().setDuration(moveData.duration)
                .scaleX(moveData.widthScale).scaleY(moveData.heightScale)
                .translationX(moveData.leftDelta).translationY(moveData.topDelta)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (endAction != null) {
                            endAction.run();
                        }
                    }
                });
    }
}
