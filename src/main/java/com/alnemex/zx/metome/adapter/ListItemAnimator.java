package com.alnemex.zx.metome.adapter;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator of the feed lists: the default add, remove and move animations, without the
 * cross-fade on change, so a row refreshed by notifyItemChanged (a like, a follow) does not
 * blink.
 */
public class ListItemAnimator extends DefaultItemAnimator {

    public ListItemAnimator() {
        // With change animations off, notifyItemChanged rebinds the same holder in place instead
        // of cross-fading an old and a new view.
        setSupportsChangeAnimations(false);
    }
}
