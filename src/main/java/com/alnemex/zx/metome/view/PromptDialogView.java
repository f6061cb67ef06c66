/*
 * Builds centred, fixed-width AlertDialogs: a one-button notice, a two-button confirm, an
 * editable-text prompt and a three-choice scene picker. Each builder shows a new dialog, replaces
 * its content with an inflated layout and wires the caller's click listeners to the buttons. The
 * newest dialog is kept in alertDialog for dismiss, and getEditText reads the text field from the
 * last getPromptEditText call. None of the buttons closes its dialog by itself, so listeners must
 * call dismiss.
 */
package com.alnemex.zx.metome.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alnemex.zx.metome.MyApplication;
import com.alnemex.zx.metome.R;

/**
 * 提示告知dialog
 */

public class PromptDialogView {
    private AlertDialog alertDialog;
    private static final String TAG = PromptDialogView.class.getName();

    private TextView mPrompt, mCancel, mSure;
    private EditText mPrompt2;

    /**
     * 1个按钮的dialog
     */
    public AlertDialog getPrompt(Context context, String prompt, String cancel, View.OnClickListener listener) {
        alertDialog = new AlertDialog.Builder(context).create();
        // Shown before setContentView so AlertDialog's own layout, installed when it is first
        // shown, does not replace the custom view.
        alertDialog.show();
        alertDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        // A touch outside does not close it; only the back key or a listener calling dismiss does.
        alertDialog.setCanceledOnTouchOutside(false);

        View view = LayoutInflater.from(context).inflate(R.layout.activity_prompt, null);
        mPrompt = (TextView) view.findViewById(R.id.tv_prompt);
        mCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mPrompt.setText(prompt);
        mCancel.setText(cancel);
        mCancel.setOnClickListener(listener);


        alertDialog.getWindow().setContentView(view);
        alertDialog.getWindow().setLayout(MyApplication.DIALOG_WIDTH,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        return alertDialog;
    }


    /**
     * Two-button dialog; cancelListener goes on tv_cancel and sureListener on tv_sure.
     */
    public AlertDialog getPromptBoth(Context context, String prompt, String cancel, String sure,
                                     View.OnClickListener cancelListener, View.OnClickListener sureListener) {
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();

        View view = LayoutInflater.from(context).inflate(R.layout.activity_prompt_both, null);
        mPrompt = (TextView) view.findViewById(R.id.tv_prompt);
        mSure = (TextView) view.findViewById(R.id.tv_sure);
        mCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mPrompt.setText(prompt);
        mCancel.setText(cancel);
        mCancel.setOnClickListener(cancelListener);
        mSure.setText(sure);
        mSure.setOnClickListener(sureListener);

        alertDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        alertDialog.getWindow().setContentView(view);
        alertDialog.getWindow().setLayout(MyApplication.DIALOG_WIDTH,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.setCanceledOnTouchOutside(false);

        return alertDialog;
    }

    /**
     * Dialog whose text field starts filled with prompt, with the soft keyboard requested and the
     * cursor placed at the end of the text.
     */
    public AlertDialog getPromptEditText(Context context, String prompt, String cancel, String sure,
                                         View.OnClickListener cancelListener, View.OnClickListener sureListener) {
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_prompt, null);
        mPrompt2 = (EditText) view.findViewById(R.id.et_prompt);
        mSure = (TextView) view.findViewById(R.id.tv_sure);
        mCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mPrompt2.setFocusable(true);
        mPrompt2.setInputType(InputType.TYPE_CLASS_TEXT);

        mCancel.setText(cancel);
        mCancel.setOnClickListener(cancelListener);
        mSure.setText(sure);
        mSure.setOnClickListener(sureListener);
        // let the dialog take focus so the soft keyboard can show
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Asks the system to show the keyboard once the window gains focus.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        mPrompt2.setFocusableInTouchMode(true);
        mPrompt2.requestFocus();
        mPrompt2.setText(prompt);
        // Places the cursor after the last character, so with "abc" the selection is 3.
        mPrompt2.setSelection(mPrompt2.getText().toString().length());

        alertDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        alertDialog.getWindow().setContentView(view);
        alertDialog.getWindow().setLayout(MyApplication.DIALOG_WIDTH,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.setCanceledOnTouchOutside(false);

        return alertDialog;
    }

    /**
     * Scene picker that neither outside touches nor the back key can close; one of the three
     * listeners must dismiss it.
     */
    public AlertDialog getScenesPrompt(Context context, View.OnClickListener home,
                                       View.OnClickListener work, View.OnClickListener outside) {
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();

        View view = LayoutInflater.from(context).inflate(R.layout.layout_scenes, null);
        TextView tvHome = (TextView) view.findViewById(R.id.home);
        TextView tvWork = (TextView) view.findViewById(R.id.work);
        TextView tvOutside = (TextView) view.findViewById(R.id.outside);

        tvHome.setOnClickListener(home);
        tvWork.setOnClickListener(work);
        tvOutside.setOnClickListener(outside);

        alertDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        alertDialog.getWindow().setContentView(view);
        alertDialog.getWindow().setLayout(MyApplication.DIALOG_WIDTH,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        return alertDialog;
    }

    public String getEditText() {
        // Trims surrounding whitespace. It throws a NullPointerException if getPromptEditText has
        // not been called on this instance.
        return mPrompt2.getText().toString().trim();
    }


    public void dismiss() {
        // Closes only the dialog from the most recent builder call.
        alertDialog.dismiss();
    }


}
