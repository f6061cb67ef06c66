package com.alnemex.zx.metome.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Shows a mobile number being typed in groups of 3-4-4 ("138 0013 8000"); getPhoneNumber gives
 * the digits back without the separators.
 */
public class EditTextPhoneNumberFormatter implements TextWatcher {

    private static final char SEPARATOR = ' ';

    private final EditText mEditText;
    private boolean mSelfChange;

    /**
     * Attaches itself to editText and formats the text already in it.
     */
    public EditTextPhoneNumberFormatter(EditText editText) {
        mEditText = editText;
        mEditText.addTextChangedListener(this);
        afterTextChanged(mEditText.getText());
    }

    /**
     * The field's text with every separator removed.
     */
    public static String getPhoneNumber(EditText editText) {
        return editText.getText().toString().replace(String.valueOf(SEPARATOR), "");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mSelfChange || s == null) {
            return;
        }
        String text = s.toString();
        String formatted = format(text.replace(String.valueOf(SEPARATOR), ""));
        if (formatted.equals(text)) {
            return;
        }
        // Keep the cursor after the same number of digits as before.
        int cursor = mEditText.getSelectionEnd();
        int digitsBeforeCursor = 0;
        for (int i = 0; i < cursor && i < text.length(); i++) {
            if (text.charAt(i) != SEPARATOR) {
                digitsBeforeCursor++;
            }
        }
        int newCursor = 0;
        int digits = 0;
        while (newCursor < formatted.length() && digits < digitsBeforeCursor) {
            if (formatted.charAt(newCursor) != SEPARATOR) {
                digits++;
            }
            newCursor++;
        }
        mSelfChange = true;
        s.replace(0, s.length(), formatted);
        mSelfChange = false;
        mEditText.setSelection(Math.min(newCursor, mEditText.getText().length()));
    }

    /**
     * Separators go after the 3rd and the 7th character.
     */
    private static String format(String number) {
        StringBuilder sb = new StringBuilder(number.length() + 2);
        for (int i = 0; i < number.length(); i++) {
            if (i == 3 || i == 7) {
                sb.append(SEPARATOR);
            }
            sb.append(number.charAt(i));
        }
        return sb.toString();
    }
}
