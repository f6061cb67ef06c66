/*
 * Lets a user report a piece of content with a typed reason. The content id comes from the
 * launching intent, and the screen closes unless that id is nonzero. The title bar's right button
 * is enabled only while the trimmed reason reaches MIN_LEN. A tap posts a report request on the
 * event bus. The success event closes the screen with a toast, while the error event only shows a
 * toast.
 */
package com.alnemex.zx.metome.activity.ugc;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.managers.report.ReportManager;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.ToastUtil;
import com.alnemex.zx.metome.view.TitleBarView;

public class ReportActivity extends BaseActivity{
    /**
     * Applied to the trimmed text, so 9 letters padded with spaces still count as too short.
     */
    private static final int MIN_LEN = 10;

    @InjectView(R.id.titleView)
    protected TitleBarView titleView;

    @InjectView(R.id.input_box)
    protected EditText inputBox;

    @InjectView(R.id.ll_content)
    protected View mainContent;

    private TextView leftText;

    private TextView rightText;

    /**
     * Read from the 'ugcId' extra and sent with every report request.
     */
    private long cid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ugc_report);
        initView();
        // A finish() call inside initParas does not end onCreate; it only schedules the close.
        initParas();
    }

    private void initView(){
        initTitle();
        initContentView();
    }

    private void initTitle(){
        rightText = titleView.getRightTextView();
        Resources res = getResources();
        rightText.setTextColor(res.getColorStateList(R.color.title_top_text_color_list));
        // Starts disabled because the input is empty; the text watcher below turns it on.
        rightText.setEnabled(false);

        rightText.setSelected(false);

        leftText = titleView.getLeftTextView();
        leftText.setTextColor(res.getColor(R.color.theme_aide_line_one));

        titleView.setRightBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = inputBox.getText().toString().trim();
                if(input == null || input.length() < MIN_LEN){
                    return;
                }
                // The trimmed text only gates the request; the body sent is the raw input, and the
                // reply arrives at the onEventMainThread handlers.
                EventBusUtil.sendEvent(new ReportManager.SendReportRequest(cid,3,inputBox.getText().toString()));
            }
        });

        titleView.setLeftBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initContentView(){
        mainContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!inputBox.hasFocus()){
                    inputBox.requestFocus();
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputBox, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        inputBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                if(text.length() >= MIN_LEN){
                    // State changes only when the length crosses the threshold, not on every
                    // keystroke.
                    if(!rightText.isEnabled()){
                        rightText.setEnabled(true);
                        rightText.setSelected(true);
                    }
                }else if(rightText.isEnabled()){
                    rightText.setEnabled(false);
                    rightText.setSelected(false);
                }
            }
        });
    }

    private void initParas(){
        Intent it = getIntent();
        // getLongExtra also returns the default 0 when the value cannot be read as a long, so that
        // case closes the screen too.
        if(it.hasExtra("ugcId")){
            cid = it.getLongExtra("ugcId",0);
            if(cid  == 0){
                finish();
            }
        }else{
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputBox.getWindowToken(),0);
    }

    public void onEventMainThread(ReportManager.SendReportResponse response){
        ToastUtil.show(this, R.string.report_ok);
        finish();
    }

    /**
     * The screen stays open on failure, keeping the typed reason for another try.
     */
    public void onEventMainThread(ReportManager.SendReportResponseError response){
        ToastUtil.show(this, R.string.report_failed);
    }
}
