package com.mitalio.zhuoxinim.activity;

import com.alnemex.zx.metome.activity.UserProtocolActivity;

/**
 * The chat part's web page screen; its one use (extra "type" 1, from registration) is the user
 * agreement, which is the app's agreement screen.
 */
public class WebViewActivity extends UserProtocolActivity {
}
