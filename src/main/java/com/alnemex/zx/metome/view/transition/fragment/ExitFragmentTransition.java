/*
 * Plays an exit animation when the Back key is released on a view, then closes a fragment. The
 * class holds either a framework Fragment or a support Fragment, whichever constructor was used,
 * plus the MoveData that drives the animation. startExitListening makes moveData.toView focused
 * and installs a key listener on it. On Back release the listener hands moveData to
 * TransitionAnimation.startExitAnimation. When that animation ends, it runs the caller's runnable,
 * or pops the held fragment's back stack.
 */
package com.alnemex.zx.metome.view.transition.fragment;

import android.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;

import com.alnemex.zx.metome.view.transition.core.MoveData;
import com.alnemex.zx.metome.view.transition.core.TransitionAnimation;

public class ExitFragmentTransition {
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;
    /**
     * toView must be set before startExitListening is called, since the listener is attached to
     * it; the whole object is passed to the exit animation.
     */
    private final MoveData moveData;


    public ExitFragmentTransition(Fragment fragment, MoveData moveData) {
        this.fragment = fragment;
        this.moveData = moveData;
    }

    public ExitFragmentTransition(android.support.v4.app.Fragment supportFragment, MoveData moveData) {
        this.supportFragment = supportFragment;
        this.moveData = moveData;
    }

    /**
     * With no runnable, the default ending pops the held fragment's back stack.
     */
    public void startExitListening() {
        startExitListening(null);
    }

    public void startExitListening(final Runnable popBackStackRunnable) {

        View toView = moveData.toView;

        // Key events go to the focused view, so toView has to be focusable in touch mode and hold
        // focus, or the listener never sees Back.
        toView.setFocusableInTouchMode(true);
        toView.requestFocus();


        toView.setOnKeyListener(new View.OnKeyListener() {
            @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Only key-up starts the animation, so one press runs it once; key-down is
                    // still consumed below.
                    if (event.getAction() == KeyEvent.ACTION_UP) {

                        TransitionAnimation.startExitAnimation(moveData, new Runnable() {
                            @Override
                            public void run() {


                                // A caller-supplied runnable replaces the default back-stack pop
                                // entirely.
                                if (null != popBackStackRunnable)
                                    popBackStackRunnable.run();
                                else {
                                    // When no framework fragment was given, the support fragment
                                    // is the one to pop.
                                    if (fragment == null) {
                                        // The pop is skipped if the fragment is no longer resumed
                                        // when the animation ends, or if it has no
                                        // FragmentManager.
                                        if (supportFragment.isResumed()) {
                                            FragmentManager fragmentManager = supportFragment.getFragmentManager();
                                            if (fragmentManager != null)
                                                fragmentManager.popBackStack();
                                        }
                                    } else {
                                            if (fragment.isResumed()) {

                                                android.app.FragmentManager fragmentManager = fragment.getFragmentManager();
                                                if (fragmentManager != null)
                                                    fragmentManager.popBackStack();
                                            }
                                        }
                                    }
                            }
                        });
                    }

                    // Consuming both down and up keeps the Back press from reaching the activity
                    // while the animation runs.
                    return true;
                }
                return false;
            }
        });
    }
}
