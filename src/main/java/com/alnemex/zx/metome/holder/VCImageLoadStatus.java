/*
 * Looks up a status frame in the given view, then an icon and a text view inside that frame only.
 * A lookup that is missing or has the wrong type leaves its field null, and the matching setter
 * then does nothing.
 */
package com.alnemex.zx.metome.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnemex.zx.metome.R;

/**
 * Overlay over a card image that shows loading progress or a load failure: an icon and an
 * optional slogan. Text id 0 hides the text.
 */
public class VCImageLoadStatus {
    private View mFrame;
    private ImageView mIcon;
    private TextView mText;

    public VCImageLoadStatus(View view) {
        mFrame = view.findViewById(R.id.image_load_status);
        // Icon and text are searched only under the frame, so a layout without the frame gets
        // neither, even if those ids exist elsewhere.
        if (mFrame != null) {
            View icon = mFrame.findViewById(R.id.image_load_status_icon);
            if (icon instanceof ImageView) {
                mIcon = (ImageView) icon;
            }
            View text = mFrame.findViewById(R.id.image_load_status_text);
            if (text instanceof TextView) {
                mText = (TextView) text;
            }
        }
    }

    /**
     * This toggles only the frame; the text's own visibility from setText is left as it was.
     */
    public void show(boolean s) {
        VHBase.showView(mFrame, s);
    }

    public void setIcon(int resId) {
        if (mIcon != null) {
            mIcon.setImageResource(resId);
        }
    }

    public void setText(int resId) {
        if (mText != null) {
            if (resId == 0) {
                VHBase.showView(mText, false);
            } else {
                mText.setText(resId);
                VHBase.showView(mText, true);
            }
        }
    }
}
