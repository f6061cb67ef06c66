/*
 * Web page loading callbacks for progress, title, errors with code and failing URL, and page
 * finish, each given the WebView.
 */
package com.alvotor.listener;

import android.webkit.WebView;

public interface OnWebChromeClientListener {
	public void OnProgressChanged(WebView view, int newProgress);
	public void OnReceivedTitle(WebView view, String title);
	public void OnReceivedError(WebView view, int errorCode,String description, String failingUrl);
	public void OnPageFinished(WebView view, String url);
}
