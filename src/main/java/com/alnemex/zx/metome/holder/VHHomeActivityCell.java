/*
 * Followable-user card holder that adds a title text view and calls setUseAvatarClickEnable(false)
 * after the parent constructor.
 */
package com.alnemex.zx.metome.holder;

import android.view.View;
import android.widget.TextView;

import com.alnemex.zx.metome.R;

public class VHHomeActivityCell extends VHHomeFollowableUser {
    private TextView mText;

    public VHHomeActivityCell(View v, Object anchor) {
        super(v, anchor);

        // If the view is not a TextView, mText stays null rather than failing construction.
        try {
            mText = (TextView) v.findViewById(R.id.text);
        } catch (ClassCastException e) {
            mText = null;
        }

        setUseAvatarClickEnable(false);
    }

    public void setTitle(String title) {
        setText(mText, title);
    }

}
