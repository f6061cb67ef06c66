/*
 * A TextView that shows non-empty text through Emoji.replace, sized by the line height; empty or
 * null text is passed on unchanged.
 */
package com.alnemex.zx.metome.view.emoji;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alnemex.zx.metome.bean.emoji.Emoji;

public class EmojisText extends TextView {

    public EmojisText(Context context) {
        super(context);
    }

    public EmojisText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EmojisText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Emoji mEmoji;

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!TextUtils.isEmpty(text)) {
            // Created lazily because the TextView constructor may call setText before this class's
            // fields are set up.
            if (mEmoji == null) {
                mEmoji = new Emoji();
            }
            super.setText(mEmoji.replace(getContext(), text, getLineHeight()), type);
        } else {
            super.setText(text, type);
        }
    }

    private static final int ID_PASTE = android.R.id.paste;

}
