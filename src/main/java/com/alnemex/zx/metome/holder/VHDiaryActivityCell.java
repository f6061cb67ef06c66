/*
 * Home list holder for activity rows; it adds a title text view to the shared diary row and sets
 * it through the change-only setText helper.
 */
package com.alnemex.zx.metome.holder;

import android.view.View;
import android.widget.TextView;

import com.alnemex.zx.metome.R;

/**
 * 首页列表活动条目的Holder
 */
public class VHDiaryActivityCell extends VHDiary {

    private TextView mText;

    public VHDiaryActivityCell(View view, Object anchor) {
        super(view, anchor);
        try {
            // A non-TextView under R.id.text leaves mText null, which setText then ignores.
            mText = (TextView)view.findViewById(R.id.text);
        } catch (ClassCastException e) {
            mText = null;
        }
    }

    public void setTitle(String title){
        setText(mText, title);
    }
}
