package com.alnemex.zx.metome.holder;

import android.view.View;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.utils.DateUtils;

/**
 * Bar of a diary card: the menu entry (R.id.menu), whose text tells the item's visibility or send
 * state, and the item's time.
 */
public class VCDiaryMenu {
    private View mMenu;
    private TextView mMenuText;
    private TextView mTime;

    public VCDiaryMenu(View view) {
        mMenu = view.findViewById(R.id.menu);
        // A layout without R.id.menu, or with a non-text view there, leaves mMenuText null.
        if (mMenu instanceof TextView) {
            mMenuText = (TextView) mMenu;
        }
        View time = view.findViewById(R.id.diary_time);
        // Same rule for the time: only a TextView is kept.
        if (time instanceof TextView) {
            mTime = (TextView) time;
        }
    }

    public View getMenu() {
        return mMenu;
    }

    public void setMenuText(String text) {
        VHBase.setText(mMenuText, text);
    }

    public void setTime(long time) {
        VHBase.setText(mTime, DateUtils.getFormat01ByMills(time));
    }
}
