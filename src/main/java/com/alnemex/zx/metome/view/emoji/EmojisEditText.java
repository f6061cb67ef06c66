/*
 * An EditText that runs every non-empty text through Emoji.replace, sized by the line height,
 * before it is shown. A TextWatcher calls setText again when the user adds text that ends in "]"
 * with the cursor at the end. The paste menu item reads the clipboard itself and appends the
 * replaced text in place of the default paste.
 */
package com.alnemex.zx.metome.view.emoji;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.alnemex.zx.metome.bean.emoji.Emoji;

public class EmojisEditText extends EditText {

    Emoji mEmoji = new Emoji();

    public EmojisEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public EmojisEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmojisEditText(Context context) {
        super(context);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            String mOldText;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Keeps the text from before the edit so afterTextChanged can tell whether the
                // text grew.
                mOldText = getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String text = editable.toString();

                int end = getSelectionEnd();

                //文本增加且以"]"结尾、光标在末尾时 重新设置文本以显示表情
                if (!TextUtils.equals(mOldText, text) && mOldText.length() < text.length() && text.endsWith("]") && end == length()) {
                    // setText runs this watcher again, but then the old and new text are equal, so
                    // the condition fails and the calls do not loop. Example: "a[b" plus a typed
                    // "]" gives "a[b]", which is longer, ends with "]", and has the cursor at 4,
                    // equal to length 4.
                    setText(editable); // 应将处理后的文本赋值给输入框
                    setSelection(end); // 调整光标位置
                }
            }
        });
    }

    private static final int ID_PASTE = android.R.id.paste;

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!TextUtils.isEmpty(text)) {
            // setText can run from the TextView constructor before field initializers, so mEmoji
            // may still be null here.
            if (mEmoji == null) {
                mEmoji = new Emoji();
            }
            super.setText(mEmoji.replace(getContext(), text, getLineHeight()), type);
        } else {
            super.setText(text, type);
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean hasStored = false;
        switch (id) {
            case ID_PASTE:
                CharSequence text;
                // Below API 11 only the older android.text clipboard service exists; both branches
                // just read its current text.
                if (Build.VERSION.SDK_INT < 11) {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getContext()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    text = clipboard.getText();
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getContext()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    text = clipboard.getText();
                }
                mEmoji.replace(getContext(), text, getTextSize());
                append(mEmoji.replace(getContext(), text, getLineHeight()));
                // Returning true for paste skips the default paste; every other id goes to the
                // superclass.
                hasStored = true;
                break;
            default:
                hasStored = super.onTextContextMenuItem(id);
                break;
        }

        return hasStored;
    }

}
