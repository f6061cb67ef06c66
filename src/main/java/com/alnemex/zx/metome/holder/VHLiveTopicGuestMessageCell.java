/*
 * Guest cell that adds a message text view, found by the text id; a view of another type leaves it
 * null when setMessage passes it to setText.
 */
package com.alnemex.zx.metome.holder;

import android.view.View;
import android.widget.TextView;

import com.alnemex.zx.metome.R;

public class VHLiveTopicGuestMessageCell extends VHLiveTopicGuest {
    private TextView message;

    public VHLiveTopicGuestMessageCell(View v) {
        super(v);
        try {
            this.message = (TextView) v.findViewById(R.id.text);
        } catch (ClassCastException e) {
            this.message = null;
        }
    }

    public void setMessage(String msg) {
        setText(message, msg);
    }
}
