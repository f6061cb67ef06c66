/*
 * Forwards each scroll-position change of this WebView to at most one listener. Setting another
 * listener replaces the old one, and null turns reporting off without changing how the WebView
 * itself scrolls.
 */
package com.alnemex.zx.metome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports its scroll changes to a listener.
 */
public class CustomWebView extends WebView {

    private WebViewScrollChangedListener webViewScrollChangedListener;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setWebViewScrollChangedListener(WebViewScrollChangedListener listener) {
        this.webViewScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Super runs first, so the WebView's own scroll handling is finished before the listener
        // gets the new and old offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if (webViewScrollChangedListener != null) {
            webViewScrollChangedListener.onSChanged(l, t, oldl, oldt);
        }
    }

    public interface WebViewScrollChangedListener {
        void onSChanged(int l, int t, int oldl, int oldt);
    }
}
