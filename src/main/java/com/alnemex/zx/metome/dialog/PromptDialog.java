/*
 * Builds prompt dialogs with one or two text buttons on a shared instance. getInstance returns
 * that instance with its view fields cleared. getRadioPrompt or getMultiplePrompt then creates and
 * shows a new AlertDialog, inflates its layout, binds the TextView fields through ButterKnife and
 * wires each button to call the caller's callback and then dismiss. The dialog is already showing
 * when it is returned, and the newest one is kept in alertDialog.
 */
package com.alnemex.zx.metome.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.utils.PixelUtil;
import com.alnemex.zx.metome.utils.ScreenUtils;

/**
 * 提示对话框
 */
public class PromptDialog {

    private static PromptDialog promptDialog;
    private AlertDialog alertDialog;
    /**
     * Subtracted in full from the screen width, so the horizontally centered dialog leaves about
     * half of it on each side.
     */
    private final int DIALOG_WINDOW_PADDING = 100;

    /**
     * Package-private so the generated injector can assign them.
     */
    @InjectView(R.id.tv_tip_title)
    TextView tvTipTitle;
    @InjectView(R.id.tv_tip_content)
    TextView tvTipContent;
    @InjectView(R.id.tv_tip_close)
    TextView tvTipClose;
    @InjectView(R.id.tv_tip_confirm)
    TextView tvTipConfirm;

    public PromptDialog() {
    }

    public static synchronized PromptDialog getInstance() {
        if (promptDialog == null) {
            promptDialog = new PromptDialog();
        }
        // Runs on every call. A setTitleTextColor right after getInstance therefore finds a null
        // title and does nothing until a build injects again.
        ButterKnife.reset(promptDialog);
        return promptDialog;
    }

    /**
     * 得到提示框(有一个确定按钮)
     * @param context
     * @param tipTitle
     * @param tipContent
     * @param tipClose
     * @return
     */
    public AlertDialog getRadioPrompt(Context context, String tipTitle, String tipContent, String tipClose,
                                      final CallBackRadio callBackRadio) {
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        alertDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        // Only outside taps are blocked; the back key can still cancel. This variant sets no
        // cancel listener, so callBackRadio hears only about the close button.
        alertDialog.setCanceledOnTouchOutside(false);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_tip_radio, null);
        // Each lookup is required, so the inflated layout must contain all four ids bound by the
        // injector.
        ButterKnife.inject(this, view);
        tvTipTitle.setText(tipTitle);
        tvTipContent.setText(tipContent);
        tvTipClose.setText(tipClose);
        tvTipClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBackRadio.close();
                alertDialog.dismiss();
            }
        });
        alertDialog.getWindow().setContentView(view);
        alertDialog.getWindow().setLayout(ScreenUtils.getScreenWidth(context) - PixelUtil.dp2px(DIALOG_WINDOW_PADDING), ViewGroup.LayoutParams.WRAP_CONTENT);
        return alertDialog;
    }

    /**
     * 获取到提示框（有两个按钮）
     * @param context
     * @param tipTitle
     * @param tipContent
     * @param tipClose
     * @param tipConfirm
     * @param callBackMultiple
     * @return
     */
    public AlertDialog getMultiplePrompt(Context context, String tipTitle, String tipContent, String tipConfirm, String tipClose,
                                         final CallBackMultiple callBackMultiple) {
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.show();
        alertDialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        alertDialog.setCanceledOnTouchOutside(false);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_tip_multiple, null);
        ButterKnife.inject(this, view);
        // A null title hides the title row; the other texts are set as given.
        if(tipTitle==null){
            tvTipTitle.setVisibility(View.GONE);
        }
        tvTipTitle.setText(tipTitle);
        tvTipContent.setText(tipContent);
        // The signature takes the confirm label before the close label.
        tvTipConfirm.setText(tipConfirm);
        tvTipClose.setText(tipClose);
        tvTipConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBackMultiple.confirm();
                alertDialog.dismiss();
            }
        });
        tvTipClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBackMultiple.close();
                alertDialog.dismiss();
            }
        });
        // A back-key cancel reports close, like the close button. The buttons call dismiss, which
        // does not fire this listener, so close is not reported twice.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callBackMultiple.close();
            }
        });
        alertDialog.getWindow().setContentView(view);
        alertDialog.getWindow().setLayout(ScreenUtils.getScreenWidth(context) - PixelUtil.dp2px(DIALOG_WINDOW_PADDING), ViewGroup.LayoutParams.WRAP_CONTENT);
        return alertDialog;
    }

    /**
     * Colours whichever title view the last build bound.
     */
    public void setTitleTextColor(int color){
        if (tvTipTitle != null) {
            tvTipTitle.setTextColor(color);
        }
    }

    public interface CallBackRadio{
        void close();
    }

    public interface CallBackMultiple{
        void confirm();
        void close();
    }
}
