/*
 * Guest cell that shows a tag in its text view wrapped in corner brackets, so "hot" becomes 「hot」.
 */
package com.alnemex.zx.metome.holder;

import android.view.View;
import android.widget.TextView;

import com.alnemex.zx.metome.R;

public class VHLiveTopicGuestTagCell extends VHLiveTopicGuest {
    private TextView mText;

    public VHLiveTopicGuestTagCell(View v) {
        super(v);
        try {
            this.mText = (TextView) v.findViewById(R.id.text_tag);
        } catch (ClassCastException e) {
            this.mText = null;
        }
    }

    public void setTag(String text) {
        setText(mText, "「" + text + "」");
    }
}
