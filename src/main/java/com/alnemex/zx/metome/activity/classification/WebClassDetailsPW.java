/*
 * Shows one classification item's content page in a full-screen popup WebView, with like,
 * favorite, in-app share and an external share sheet. One shared instance is reconfigured by each
 * initWebClassDetailsPW call, which must run before showPopupWindowAtDown. release drops the
 * instance when its context goes away. Like and favorite clicks pass through isLogedIn, then
 * checkTokenId, which reads or fetches a token and hands a code to doOperation: 1 queries state, 2
 * likes, 3 favorites. Each HTTP callback sets an icon and a Boolean view tag, and onClick reads
 * that tag to skip repeat requests. Dismissal plays an exit transition, then closes the popup and
 * reloads the WebView.
 */
package com.alnemex.zx.metome.activity.classification;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alnemex.zx.metome.Constant;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.login.LoginActivity;
import com.alnemex.zx.metome.activity.classification.share.FAGContactsActivity;
import com.alnemex.zx.metome.bean.PraiseOrCollection;
import com.alnemex.zx.metome.bean.classification.Classification;
import com.alnemex.zx.metome.http.HttpErrCode;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.utils.IntentUtils;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.MeAnimViewControler;
import com.alnemex.zx.metome.utils.MyToast;
import com.alnemex.zx.metome.utils.StringUtils;
import com.alnemex.zx.metome.utils.UserUtil;
import com.alnemex.zx.metome.view.transition.core.MoveData;
import com.alnemex.zx.metome.view.transition.core.TransitionAnimation;
import com.alnemex.zx.metome.view.transition.core.TransitionBundleFactory;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the single click listener for the main popup's four action areas and the share sheet's
 * five entries, and onClick switches on the view id.
 */
public class WebClassDetailsPW implements Constant,View.OnClickListener {
    private final String TAG = WebClassDetailActivity.class.getSimpleName();

    /**
     * Set on each init. It is cast to Activity in share2QQ and in the dismiss runnable, so it must
     * be an Activity, and release compares against it by identity.
     */
    private Context mContext;
    /**
     * Full-screen popup wrapping contentView. It is null until the first init with non-null data,
     * and isShowing reports false in that case.
     */
    private PopupWindow popupWindow;
    private View contentView;
    /**
     * Lazily created shared instance. It keeps its context, views and WebView until release clears
     * it.
     */
    private static WebClassDetailsPW instance;
    /**
     * Returned by the enter transition and passed back to startExitAnimation, so the exit
     * animation reverses the one started in showPopupWindowAtDown.
     */
    private MoveData moveData;
    private PopupWindow popupShareWindow;
    /**
     * Anchor for showing the share sheet at the bottom of the screen.
     */
    private View mParentView;

    /**
     * The praise and collection image views carry a Boolean tag meaning already liked or
     * collected. Before the state query returns, the tag is null, and onClick treats that as not
     * done.
     */
    private ImageView iv_praise, iv_collection, iv_shareClassDetails;
    private TextView tv_praiseCount, tv_collectionCount;

    private WebView webView;
    /**
     * Source view for the transition bundle, so the popup appears to grow out of the tapped item.
     */
    private View mFromView;

    private String[] mCenterTitles = {"#阅读#", "#音乐#", "#视频#", "#美食#",
            "#电影#", "#活动#", "#建议#", "#话题#", "#好友#"};

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_praise:
                // Boolean.TRUE.equals handles a null tag. With tag true, only the "already liked"
                // toast appears and no request is sent.
                if (Boolean.TRUE.equals(iv_praise.getTag())) {
                    MyToast.show(mContext, "已点赞！");
                } else {
                    // With no user, isLogedIn has already opened the login screen, and the icon is
                    // forced back to the unliked state.
                    if (!isLogedIn()) {
                        iv_praise.setImageResource(R.drawable.btn_like_unlike);
                        iv_praise.setTag(false);
                    } else {
                        // Example with an empty cached token: obtainToken, then onSuccessful, then
                        // doOperation(2, token), then doLiked.
                        checkTokenId(2);
                    }
                }
                break;
            case R.id.rl_collection:
                if (Boolean.TRUE.equals(iv_collection.getTag())) {
                    MyToast.show(mContext, "已收藏！");
                } else {
                    if (!isLogedIn()) {
                        iv_collection.setImageResource(R.drawable.btn_collection_uncollect);
                        iv_collection.setTag(false);
                    } else {
                        // Code 3 routes through doOperation to doFavorite.
                        checkTokenId(3);
                    }
                }
                break;
            case R.id.rl_shareClassDetails:
                if (isLogedIn()) {
                    // Passes the whole classification as the "classification" extra. When the user
                    // is not logged in, the login screen opens instead and nothing else happens.
                    IntentUtils.startActivity(mContext, FAGContactsActivity.class, "classification", classification);
                }

                break;
            case R.id.rl_share:
                // Opens the share sheet at the bottom center of the parent view. The main popup
                // stays open underneath.
                popupShareWindow.showAtLocation(mParentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.share1:
                // QQ share. dismissMenuPopupView then closes both the share sheet and the main
                // popup.
                share2QQ();
                dismissMenuPopupView();
                break;
            case R.id.share2:
                // Flag 1 selects the timeline scene in share2WeChat.
                share2WeChat(1);
                dismissMenuPopupView();
                break;
            case R.id.share3:
                // Flag 0 selects the chat session scene.
                share2WeChat(0);
                dismissMenuPopupView();
                break;
            case R.id.share4:
                // Posts what=4 with a one-second delay. delayHandler reacts only by showing a
                // toast.
                delayHandler.sendEmptyMessageDelayed(4, 1000);
                dismissMenuPopupView();
                break;
            case R.id.share5:
                // Closes only the share sheet and leaves the detail popup showing.
                popupShareWindow.dismiss();
                break;
        }
    }

    /**
     * Private so that getIntance is the only way to get an object.
     */
    private WebClassDetailsPW() {

    }

    /**
     * Creates the object on the first call and returns the same one after that. Once release
     * clears it, the next call builds a fresh, unconfigured object.
     */
    public static WebClassDetailsPW getIntance() {
        if (instance == null) {
            instance = new WebClassDetailsPW();
        }
        return instance;
    }

    /**
     * Drops the popup of an activity that is destroyed, so that its views and WebView go with it.
     */
    public static void release(Context context) {
        // Clears the instance only when the given context is the one it was configured with, so
        // releasing an unrelated activity leaves it alone.
        if (instance != null && instance.mContext == context) {
            instance = null;
        }
    }

    /**
     * The item being shown. It is replaced only when init gets non-null data.
     */
    private Classification classification;

    /**
     * When data is null nothing is touched, and any earlier popup and item stay in place. The
     * order matters: the share handles and sheet come first, then the layout is inflated and
     * bound. initContentView needs mContext and classification, and addMeAnimView2PW needs
     * contentView. Only after that is the popup built. The final checkTokenId(1) fills in the like
     * and favorite state.
     */
    public void initWebClassDetailsPW(Context context, View parentView, View fromView, Classification data) {
        if (data != null) {
            mContext = context;
            mParentView = parentView;
            mFromView = fromView;
            classification = data;
            initShareConfig();
            initSharePopup();
            LogUtil.d(TAG, "[" + TAG + " - onCreate] classification " + classification.getImageurl());
            contentView = View.inflate(context, R.layout.pop_web_class, null);
            initContentView(contentView);
            // contentView is cast to ViewGroup inside, so the pop_web_class root must be a
            // ViewGroup.
            addMeAnimView2PW();
            // No background drawable is set on this popup. Closing goes through the key listener
            // or dismissMenuPopupView.
            popupWindow = new PopupWindow(contentView);
            popupWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);

            int[] location = new int[2];
            contentView.getLocationOnScreen(location);// 获取菜单布局所在Y轴

            // 获取用户所点击分类，并判断是否已经点赞，或已经收藏
            checkTokenId(1);
        }
    }

    /**
     * Binds the icons and counters that the HTTP callbacks update. The clickable areas are the
     * RelativeLayouts around the icons, not the ImageViews themselves.
     */
    private void initContentView(View contentView) {
        webView = (WebView) contentView.findViewById(R.id.wv_classificationDetail);
        iv_praise = (ImageView) contentView.findViewById(R.id.iv_praise);
        tv_praiseCount = (TextView) contentView.findViewById(R.id.tv_praiseCount);
        iv_collection = (ImageView) contentView.findViewById(R.id.iv_collection);
        iv_shareClassDetails = (ImageView) contentView.findViewById(R.id.iv_shareClassDetails);
        tv_collectionCount = (TextView) contentView.findViewById(R.id.tv_collectionCount);

        RelativeLayout rl_praise = (RelativeLayout) contentView.findViewById(R.id.rl_praise);
        RelativeLayout rl_collection = (RelativeLayout) contentView.findViewById(R.id.rl_collection);
        RelativeLayout rl_shareClassDetails = (RelativeLayout) contentView.findViewById(R.id.rl_shareClassDetails);
        RelativeLayout rl_share = (RelativeLayout) contentView.findViewById(R.id.rl_share);

        rl_praise.setOnClickListener(this);
        rl_collection.setOnClickListener(this);
        rl_shareClassDetails.setOnClickListener(this);
        rl_share.setOnClickListener(this);
        // Loads the item's content URL. Cookies are set inside initWebView before the load.
        initWebView(classification.getContenturl());

        // Making the root focusable in touch mode lets it receive key events, so the back key
        // reaches the listener below.
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);

        contentView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                /*
                 * 当PopUpWindow显示并且点击返回键，则关闭弹窗
				 */
                if ((keyCode == KeyEvent.KEYCODE_BACK) && isShowing()) {
                    // Back runs the animated dismissal only while the popup is showing. The method
                    // returns true for every key, so all key events on this view are consumed.
                    dismissMenuPopupView();
                }
                return true;
            }

        });

    }


    /**
     * synCookies runs before loadUrl so that the first request for the page already carries the
     * cookie.
     */
    private void initWebView(final String webUrl) {
        synCookies(mContext, webUrl);
        webView.loadUrl(webUrl);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(false);
        webView.getSettings().setCacheMode(webSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView follow links itself, so the user can move away
                // from the content URL. doLiked and doFavorite compare against that URL.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });
    }

    private IWXAPI api;

    private String mAppid;
    private Tencent mTencent;

    /**
     * Runs on every init, so each configuration builds a new WeChat API handle and a new Tencent
     * instance with the fixed app ids.
     */
    private void initShareConfig() {
        // The third argument asks the WeChat SDK to check the app signature.
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        mAppid = "YOUR_QQ_APP_ID";// QQ分享
        mTencent = Tencent.createInstance(mAppid, mContext);
    }

    /**
     * Builds the bottom share sheet: full width, content height, animated with dialogWindowAnim.
     * All five entries route back to onClick.
     */
    private void initSharePopup() {
        View popView = View.inflate(mContext, R.layout.pop_share, null);
        popupShareWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The transparent background, together with setOutsideTouchable, lets a tap outside the
        // sheet close it.
        ColorDrawable cd = new ColorDrawable(0x0000);
        popupShareWindow.setBackgroundDrawable(cd);
        popupShareWindow.setOutsideTouchable(true);
        popupShareWindow.setAnimationStyle(R.style.dialogWindowAnim);
        LinearLayout share1 = (LinearLayout) popView.findViewById(R.id.share1);
        LinearLayout share2 = (LinearLayout) popView.findViewById(R.id.share2);
        LinearLayout share3 = (LinearLayout) popView.findViewById(R.id.share3);
        LinearLayout share4 = (LinearLayout) popView.findViewById(R.id.share4);
        LinearLayout share5 = (LinearLayout) popView.findViewById(R.id.share5);
        share1.setOnClickListener(this);
        share2.setOnClickListener(this);
        share3.setOnClickListener(this);
        share4.setOnClickListener(this);
        share5.setOnClickListener(this);
    }

    /**
     * 同步webView 同步cookie
     */
    private void synCookies(Context context, String url) {
        // createInstance must come before CookieSyncManager.getInstance, which fails if no
        // instance exists.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Clears session cookies for every site, not just this URL, before setting the single
        // cookie for url.
        cookieManager.removeSessionCookie();// 移除
        cookieManager.setCookie(url, "viewwithin=me2me");
        // Flushes the cookie store so the WebView sees the new cookie.
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the instance. Only message 4 is handled.
     */
    protected Handler delayHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 4:
                    MyToast.show(mContext, "举报成功！");
                    break;
            }
        }

        ;
    };


    /**
     * Needs a prior init, because popupWindow and contentView are null before that. The popup is
     * shown below relativeView, then a DURATION-long decelerating transition runs from mFromView.
     * Its MoveData is stored for the exit.
     */
    public void showPopupWindowAtDown(View relativeView) {
        popupWindow.showAsDropDown(relativeView);
        Bundle bundle = TransitionBundleFactory.createTransitionBundle(mContext, mFromView, null);
        moveData = TransitionAnimation.startAnimation(mContext, contentView, bundle, null, DURATION, sDecelerator);

    }

    public void addMeAnimView2PW() {
        // Moves the shared animated view into this popup's layout. The dismiss runnable puts it
        // back on the Activity.
        MeAnimViewControler.getInstance().addMeAnimView2View(mContext, (ViewGroup) contentView);
    }

    public boolean isShowing() {
        return popupWindow == null ? false : popupWindow.isShowing();
    }

    /**
     * The share sheet closes at once. The main popup closes only after the exit animation ends,
     * inside the runnable.
     */
    public void dismissMenuPopupView() {

        if (popupShareWindow != null && popupShareWindow.isShowing()) {
            popupShareWindow.dismiss();
        }
        if (popupShareWindow != null) {
            popupShareWindow.setFocusable(false);
        }
        TransitionAnimation.startExitAnimation(moveData, new Runnable() {

            @Override
            public void run() {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (popupWindow != null) {
                    popupWindow.setFocusable(false);
                }
                // Returns the animated view to the Activity after the popup is gone.
                MeAnimViewControler.getInstance().addMeAnimView2Activity((Activity) mContext);
                // Reloads whatever page the WebView currently shows, which may be a linked page
                // rather than the item URL.
                webView.reload();
            }
        });
    }

    /**
     * Transition length in milliseconds for the enter animation.
     */
    private final int DURATION = 1000;
    private final TimeInterpolator sDecelerator = new DecelerateInterpolator();

    /**
     * 利用QQAPI进行分享
     */
    private void share2QQ() {
        // req_type 1 is passed as is. title, summary and targetUrl come from the item. imageUrl is
        // added only when the item has a non-empty image URL.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", classification.getTitle());
        params.putString("summary", classification.getTip());
        params.putString("targetUrl", classification.getContenturl());
        if (!StringUtils.isEmpty(classification.getImageurl())) {
            params.putString("imageUrl", classification.getImageurl());
        }

        params.putString("appName", mContext.getResources().getString(R.string.app_name));
        // The outcome arrives asynchronously in BaseUiListener, which only shows a toast.
        mTencent.shareToQQ((Activity)mContext, params, new BaseUiListener());
    }

    /**
     * Maps each QQ share outcome (cancel, complete, error) to a toast and ignores the response
     * object.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onCancel() {
            MyToast.show(mContext, "分享取消！");

        }

        @Override
        public void onComplete(Object response) {
            MyToast.show(mContext, "分享成功！");
        }

        @Override
        public void onError(UiError error) {
            MyToast.show(mContext, "分享失败！");

        }


    }

    /**
     * @param flag 判断分享到朋友、朋友圈。 0 是朋友，1是朋友圈
     */
    private void share2WeChat(int flag) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = classification.getContenturl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = classification.getTitle();
        msg.description = classification.getTip();
        Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id that tags this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * Counts as logged in when a non-empty user id is stored. As a side effect, false also starts
     * LoginActivity.
     */
    private boolean isLogedIn() {
        String userId = UserUtil.readUserInfo().getUser_Id();
        if (StringUtils.isEmpty(userId)) {
            // 如果没有用户登录则跳转到登录界面进行登录
            IntentUtils.startActivity(mContext, LoginActivity.class);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Dispatches the code from checkTokenId. Values other than 1, 2 and 3 do nothing.
     */
    private void doOperation(int checkType, String tokenId) {

        switch (checkType) {
            case 1:
                isFavOrLiked(tokenId);
                break;
            case 2:
                doLiked(tokenId);
                break;
            case 3:
                doFavorite(tokenId);
                break;

        }

    }

    /**
     * Parses the response value as a JSON array of PraiseOrCollection. The TypeToken keeps the
     * element type, so Gson builds PraiseOrCollection objects and not maps.
     */
    private ArrayList<PraiseOrCollection> getPraiseOrCollection(String responseValue) {
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<PraiseOrCollection>>() {
        }.getType();
        ArrayList<PraiseOrCollection> data = gson.fromJson(responseValue, type);
        return data;
    }

    /**
     * Uses the cached token when present. Otherwise it fetches one asynchronously and dispatches
     * on success. On failure the requested operation is dropped, and the icons stay as they were.
     */
    private void checkTokenId(final int checkType) {
        // 如果没有获取到token需要重新获取
        if (StringUtils.isEmpty(UserUtil.readToken())) {
            UserUtil.obtainToken(new UserUtil.TokenCallBack() {
                @Override
                public void onSuccessful(Object result) {
                    doOperation(checkType, result.toString());
                }

                @Override
                public void onFailure(Object result) {

                }
            });
        } else {
            doOperation(checkType, UserUtil.readToken());
        }
    }

    /**
     * 判断分类是否已经收藏，或已经点赞
     */
    private void isFavOrLiked(String tokenId) {

        Map<String, String> map = new HashMap<>();
        map.put("contentid", classification.getId());
        map.put("content_cate", "" + classification.getType());

        HttpService.post2(mContext, "http://app.service.example/Mobile/content/IsMyFavOrLike?secure_tokenid=" + tokenId, map, new HttpService.DataCallback() {
            @Override
            public void onHandle(Object result) {
                JSONObject jsonObject = (JSONObject) result;
                if (HttpErrCode.isCorrect(jsonObject)) {
                    String responseValue = HttpService.getResponseValue(jsonObject);
                    List<PraiseOrCollection> datas = getPraiseOrCollection(responseValue);
                    // Only the first element is read, so the response must hold at least one.
                    PraiseOrCollection data = datas.get(0);
                    // Only the string "1" counts as liked. Any other value, including null, shows
                    // the unliked icon with tag false.
                    if ("1".equals(data.getThumbsup())) {
                        iv_praise.setImageResource(R.drawable.btn_like_liked);
                        iv_praise.setTag(true);
                    } else {
                        iv_praise.setImageResource(R.drawable.btn_like_unlike);
                        iv_praise.setTag(false);
                    }
                    tv_praiseCount.setText(data.getThumbsupcount());
                    if ("1".equals(data.getFav())) {
                        iv_collection.setImageResource(R.drawable.btn_collection_collected);
                        iv_collection.setTag(true);
                    } else {
                        iv_collection.setImageResource(R.drawable.btn_collection_uncollect);
                        iv_collection.setTag(false);
                    }
                    tv_collectionCount.setText(data.getFavcount());
                } else {

                    // When the server reports an error, the server's own message is shown and the
                    // icons keep their earlier state.
                    MyToast.show(mContext, HttpErrCode.getErrorInfo(jsonObject));
                }

            }

            @Override
            public void onFailure(Object result) {
                MyToast.show(mContext, "访问出错，请检查网络或联系管理员！");
            }
        });
    }

    /**
     * 点赞
     */
    private void doLiked(String tokenId) {
        Map<String, String> map = new HashMap<>();
        if (webView.getUrl().equals(classification.getContenturl())) {
            map.put("contentid", classification.getId());
            map.put("content_cate", "" + classification.getType());
            map.put("contenturl", classification.getContenturl());
        } else {
            map.put("contentid", "");
            map.put("content_cate", "");
            map.put("contenturl", webView.getUrl());

        }

        HttpService.post2(mContext, "http://app.service.example/Mobile/content/ThumbsUp?secure_tokenid=" + tokenId, map,
                new HttpService.DataCallback() {
                    @Override
                    public void onHandle(Object result) {
                        JSONObject jsonObject = (JSONObject) result;
                        if (HttpErrCode.isCorrect(jsonObject)) {
                            // Only the icon changes here. tv_praiseCount is not updated after a
                            // like.
                            MyToast.show(mContext, "点赞成功！");
                            iv_praise.setImageResource(R.drawable.btn_like_liked);
                            iv_praise.setTag(true);
                        } else {
                            MyToast.show(mContext, HttpErrCode.getErrorInfo(jsonObject));
                            iv_praise.setImageResource(R.drawable.btn_like_unlike);
                            iv_praise.setTag(false);
                        }
                    }

                    @Override
                    public void onFailure(Object result) {
                        MyToast.show(mContext, "访问出错，请检查网络或联系管理员！");
                        iv_praise.setImageResource(R.drawable.btn_like_unlike);
                        iv_praise.setTag(false);

                    }
                });
    }

    /**
     * 收藏
     */
    private void doFavorite(String tokenId) {

        Map<String, String> map = new HashMap<>();
        if (webView.getUrl().equals(classification.getContenturl())) {
            // Keys go out exactly as written, including contentId with a capital I, unlike
            // contentid in the like and state requests.
            map.put("contentId", classification.getId());
            map.put("content_cate", "" + classification.getType());
            map.put("contenturl", classification.getContenturl());
            map.put("imageurl", classification.getImageurl());
            map.put("title", classification.getTitle());
        } else {
            map.put("contentId", "");
            map.put("content_cate", "");
            map.put("contenturl", webView.getUrl());
            map.put("imageurl", "");
            map.put("title", "");
        }

        HttpService.post2(mContext, "http://app.service.example/Mobile/content/makefavContent?secure_tokenid=" + tokenId, map,
                new HttpService.DataCallback() {
                    @Override
                    public void onHandle(Object result) {
                        JSONObject jsonObject = (JSONObject) result;
                        if (HttpErrCode.isCorrect(jsonObject)) {
                            // On success only the icon and tag change. tv_collectionCount keeps
                            // the value from the state query.
                            MyToast.show(mContext, "收藏成功！");
                            iv_collection.setImageResource(R.drawable.btn_collection_collected);
                            iv_collection.setTag(true);
                        } else {
                            MyToast.show(mContext, HttpErrCode.getErrorInfo(jsonObject));
                            iv_collection.setImageResource(R.drawable.btn_collection_uncollect);
                            iv_collection.setTag(false);
                        }
                    }

                    @Override
                    public void onFailure(Object result) {
                        // A network failure resets the tag to false, so the next tap tries the
                        // favorite request again.
                        MyToast.show(mContext, "访问出错，请检查网络或联系管理员！");
                        iv_collection.setImageResource(R.drawable.btn_collection_uncollect);
                        iv_collection.setTag(false);
                    }
                });
    }

}
