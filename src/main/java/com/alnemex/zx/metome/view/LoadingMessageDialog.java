/*
 * A full-screen loading dialog that shows an animated GifView above a message line. Both
 * constructors run initView, so setMessage and setLoadingGif work right after construction.
 */
package com.alnemex.zx.metome.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.view.meanim.GifView;

public class LoadingMessageDialog extends Dialog {

    Context context;
    TextView tv_message;
    GifView loading;

    public LoadingMessageDialog(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LoadingMessageDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initView();
    }

    /**
     * Applies the loadingDialog style through the theme constructor.
     */
    public static LoadingMessageDialog getInstance(Context context) {
        return new LoadingMessageDialog(context, R.style.loadingDialog);
    }

    private void initView() {
        setContentView(R.layout.loading_dialog_progress);
        // The views can only be found after setContentView has inflated the layout.
        tv_message = (TextView) findViewById(R.id.message);
        loading = (GifView) findViewById(R.id.gif_loading);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Outside touches do not dismiss it; the cancelable flag itself is left unchanged.
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        tv_message.setText(message);
    }

    public void setLoadingGif(int rcsId) {
        loading.setMovieResource(rcsId);
    }

}
