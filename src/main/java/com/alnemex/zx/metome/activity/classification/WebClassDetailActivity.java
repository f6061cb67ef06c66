/*
 * Shows one classified content item in a WebView and lets the user like, favorite or share it,
 * while a strip from BaseClassActivity shows the user's temporary group chats. onCreate reads the
 * Classification extra and builds the title bar, web page, group views and share popup. Each
 * onResume registers the message receiver and calls checkTokenId(1), which gets a token (cached or
 * fetched) and refreshes the like and favorite state. Clicks on like and favorite also go through
 * checkTokenId, then doOperation, to the matching HTTP post. The item is also posted to the
 * selected temporary group after eight seconds, unless the page was paused first.
 */
package com.alnemex.zx.metome.activity.classification;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alnemex.zx.metome.MyApplication;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.classification.share.FAGContactsActivity;
import com.alnemex.zx.metome.bean.PraiseOrCollection;
import com.alnemex.zx.metome.bean.classification.Classification;
import com.alnemex.zx.metome.bean.classification.TempGroupInfo;
import com.alnemex.zx.metome.http.HttpErrCode;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.utils.DateUtils;
import com.alnemex.zx.metome.utils.IntentUtils;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.MeAnimViewControler;
import com.alnemex.zx.metome.utils.StringUtils;
import com.alnemex.zx.metome.utils.UserUtil;
import com.alnemex.zx.metome.view.CircleImageView;
import com.alnemex.zx.metome.view.CustomWebView;
import com.alnemex.zx.metome.view.TempChatRoomLL;
import com.alnemex.zx.metome.view.transition.ActivityTransitionLauncher;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.configuration.ShareData;
import com.mitalio.zhuoxinim.protocol.MyEliteMsg;
import com.mitalio.zhuoxinim.widget.BlockingListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The activity is its WebView's scroll listener, so onSChanged runs on every scroll of the page.
 * It shares group state, handlers and views declared in BaseClassActivity.
 */
public class WebClassDetailActivity extends BaseClassActivity implements CustomWebView.WebViewScrollChangedListener {
    protected static final String TAG = WebClassDetailActivity.class.getSimpleName();
    private ImageView iv_praise, iv_collection, iv_shareClassDetails;
    private TextView tv_praiseCount, tv_collectionCount, tv_stepCount;
    private CheckBox cb_step;
    private Classification classification;
    /**
     * Tag texts that add2Calendar picks by the item's type code; the index is fixed per type in
     * its switch.
     */
    private String[] mCenterTitles = {"#阅读#", "#音乐#", "#视频#", "#美食#", "#电影#", "#活动#", "#建议#", "#话题#", "#好友#"};
    private IWXAPI api;
    private Tencent mTencent;
    private String mAppid;
    private PopupWindow popupShareWindow;
    private CustomWebView webView = null;
    /**
     * onSChanged does nothing unless this flag is false.
     */
    private boolean isDeprecated = true;
    /**
     * Set in onPause; the delayed send in initContentView checks it so nothing is sent after the
     * user leaves within the delay.
     */
    private boolean isCancelSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Share SDK handles are created before any view exists, so share2QQ and share2WeChat can
        // use api and mTencent later.
        initShareConfig();
        setContentView(R.layout.activity_web_classification_detail);
        Intent intent = getIntent();
        // selectedTGInfoIndex defaults to 0 when the intent carries no index, i.e. the first
        // temporary group.
        if (intent.hasExtra("classification")) {
            classification = (Classification) intent.getSerializableExtra("classification");
            selectedTGInfoIndex = intent.getIntExtra("tempGroupSelectedIndex", 0);
        }
        // Calling finish() inside onCreate skips onStart, onResume and onPause, so the views that
        // onResume and onPause touch are never needed in this case.
        if (classification == null) {
            finish();
        } else {
            // A null group list is replaced by an empty one because loadTempGroupView and the
            // touch handler use it without a null check.
            tempGroupInfos = MyApplication.getInstance().getTempGroups();
            if (tempGroupInfos == null) {
                tempGroupInfos = new ArrayList<TempGroupInfo>();
            }
            LogUtil.d(TAG, "[" + TAG + " - onCreate] classification " + classification.getImageurl());
            initView();
            initSharePopup();
       }
    }

    @Override
    public void onBackPressed() {
        // A back press only starts the exit animation on the view held by MeAnimViewControler; the
        // base back behavior is not called here.
        MeAnimViewControler.getInstance().getMeAnimView().startAnimation(MeAnimViewControler.exitMeAnim);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Clearing isShared lets onSChanged post the item to the group once more on each visit.
        isShared = false;
        // Type 1 in doOperation refreshes the like and favorite icons and counts each time the
        // screen comes back.
        checkTokenId(1);

        // The null check keeps the receiver from being registered twice across resumes; onDestroy
        // unregisters it once.
        if(msgReceiver == null){
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("intent.action.receive.create.group");
            intentFilter.addAction("intent.action.timer.quit.temp_group");
            intentFilter.addAction("com.mitalio.zhuoxinim.msg.action");
            intentFilter.addAction("com.mitalio.zhuoxinim.message.recive");
            intentFilter.addAction("com.mitalio.zhuoxinim.message.status");
            //有人@我
            intentFilter.addAction("com.mitalio.zhuoxinim.at.action");
            intentFilter.addAction("com.mitalio.zhuoxinim.activity.clear.msg");
            //download file has status change
            intentFilter.addAction("com.mitalio.zhuoxinim.message.update.download.file.status");
            //talk send message has status error
            intentFilter.addAction("com.mitalio.zhuoxinim.talk.send.status.action");
            //Update the current sending message state
            intentFilter.addAction("com.mitalio.zhuoxinim.talk.message.update.sending.msg.status");

            msgReceiver = new BaseClassActivity.MsgReceiver();
            // On API 33 and above the receiver must be marked RECEIVER_NOT_EXPORTED, so only
            // broadcasts from this app reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(msgReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(msgReceiver,intentFilter);
            }
        }
        ShareData.getInstance().setCurPage(ZhuoXinImApplication.PAGE.PAGE_TALK_DETAIL);
        // Refreshing the selected group view here, not in onCreate, keeps it current after
        // returning from the chat room.
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reloading the page on pause resets the WebView. Setting isCancelSend cancels the pending
        // eight-second send.
        webView.reload();
        isCancelSend = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any voice message the chat adapter is playing, so audio does not outlive the
        // screen.
        if(tempChattingAdapter != null){
            tempChattingAdapter.stopPlayRecord();
        }
        if(msgReceiver != null){
            unregisterReceiver(msgReceiver);
        }
    }

    private void initShareConfig() {
        // The WeChat handle is created and registered under the same app id; share2WeChat sends
        // through it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        mAppid = "YOUR_QQ_APP_ID";
        mTencent = Tencent.createInstance(mAppid, this);
    }

    private void initView() {
        // aQuery is set before the title and content views are built so helpers using it are
        // ready.
        aQuery = new AQuery(this);
        initTitle();
        initContentView();
    }
    // 初始化标题
    private void initTitle() {
        back = (LinearLayout) findViewById(R.id.ll_back);
        title = (TextView) findViewById(R.id.tv_title);
        right = (TextView) findViewById(R.id.tv_right);
        right2 = (TextView) findViewById(R.id.tv_right2);
        rightImage = (LinearLayout) findViewById(R.id.ll_right);
        rl_chattingRoomTitle = (RelativeLayout) findViewById(R.id.rl_chattingRoomTitle);
        ll_groupMemberHeads = (LinearLayout) findViewById(R.id.ll_groupMemberHeads);
        tv_invited = (TextView) findViewById(R.id.tv_invited);
        // The title bar shows only the title and the "more" image; both text buttons on the right
        // are hidden.
        showTitle();
        hideRight();
        hideRight2();
        showRightImage(R.drawable.btn_more_all);
        title.setText(getString(R.string.app_name_new));
    }
    // 初始化ContentView
    private void initContentView() {
        webView = (CustomWebView) findViewById(R.id.wv_classificationDetail);
        iv_praise = (ImageView) findViewById(R.id.iv_praise);
        tv_praiseCount = (TextView) findViewById(R.id.tv_praiseCount);
        cb_step = (CheckBox) findViewById(R.id.cb_step);
        tv_stepCount = (TextView) findViewById(R.id.tv_stepCount);
        iv_collection = (ImageView)findViewById(R.id.iv_collection);
        iv_shareClassDetails = (ImageView)findViewById(R.id.iv_shareClassDetails);
        tv_collectionCount = (TextView) findViewById(R.id.tv_collectionCount);
        // The WebView must be looked up first because initWebView loads the item's content URL
        // into it right away.
        initWebView(classification.getContenturl());

        tempChatRoomLl = (TempChatRoomLL) findViewById(R.id.ll_chatRoom);
        tempChattingLv = (BlockingListView) findViewById(R.id.listView);
        rv_groupsNameList = (RecyclerView) findViewById(R.id.rv_groupNameList);
        ll_groupLatestMsg = (LinearLayout) findViewById(R.id.ll_groupLatestMsg);
        civ_groupLatestMsgAvatar = (CircleImageView) findViewById(R.id.civ_groupLatestMsgAvatar);
        tv_groupLatestMsg = (TextView) findViewById(R.id.tv_groupLatestMsg);

        // Touches on the group-name row and the latest-message row go to this activity's own touch
        // handler.
        rv_groupsNameList.setOnTouchListener(this);
        ll_groupLatestMsg.setOnTouchListener(this);

        rv_groupsNameList.setHasFixedSize(true);
        new LinearLayoutManager(context);
        //动态创建LayoutManager对象
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_groupsNameList.setLayoutManager(layoutManager);
        // Touching the chat list opens the full chat room for the selected group, passing the
        // group, chatType 2 and its chat id. Request code is 16. Returning false lets the list
        // still handle the touch. selectedTGInfoIndex must be a valid index into tempGroupInfos.
        tempChattingLv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        TempGroupInfo tempGroupInfo = tempGroupInfos.get(selectedTGInfoIndex);
                        Intent intent = new Intent(context, TempChatRoomActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("tempGroupInfo", tempGroupInfo);
                        intent.putExtra("chatType",2);
                        intent.putExtra("chat_id",tempGroupInfo.getChatgroup().getCg_Id());
                        ActivityTransitionLauncher.with(WebClassDetailActivity.this).from(v)
                        .launchForResult(intent, 16);
                        break;
                }
                return false;
            }
        });
        // The list height is measured before loadTempGroupView decides whether to show or remove
        // the group views.
        getListViewHeight();
        loadTempGroupView();
        // After 8000 ms the item is sent as JSON with category "131" to the temporary group, then
        // reported through baseCheckTokenId(9, ...). Conditions: not paused, a user id exists and
        // there is at least one group. Example: a user who stays 8 s triggers the send; one who
        // pauses at 5 s does not, since onPause set isCancelSend.
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isCancelSend && !StringUtils.isEmpty(UserUtil.readUserInfo().getUser_Id()) && tempGroupInfos != null && !tempGroupInfos.isEmpty()) {
                    MyEliteMsg myEliteMsg = new MyEliteMsg();
                    myEliteMsg.content = new Gson().toJson(classification).toString();
                    myEliteMsg.category = "131";
                    sendMessage(myEliteMsg,null);
                    baseCheckTokenId(9,classification);
                }
            }
        },8*1000);
    }

    private void loadTempGroupView() {
        // With no temporary groups the group views are removed instead of shown.
        if (tempGroupInfos.isEmpty()) {
            removeTempGroupView();
        } else {
            showTempGroupView();
        }
    }

    private void initData() {
        refreshTempGroupView(selectedTGInfoIndex);
    }

    private void initWebView(String url) {
        // The page loads before the settings below are applied; JavaScript and DOM storage are
        // enabled for it.
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);// 支持Js
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);// 缓存
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
        });
        // Setting a WebViewClient keeps followed links inside this WebView. So webView.getUrl()
        // can differ from the item's content URL, which doLiked and doFavorite check.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // Registering the listener routes every scroll to onSChanged.
        webView.setWebViewScrollChangedListener(this);
    }

    private void initSharePopup() {
        View popView = View.inflate(this, R.layout.pop_share, null);
        // The popup spans the full width and wraps its height. A transparent background plus
        // outside-touchable lets a tap outside close it.
        popupShareWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popupShareWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupShareWindow.setOutsideTouchable(true);
        popupShareWindow.setAnimationStyle(R.style.dialogWindowAnim);

        LinearLayout share1 = (LinearLayout) popView.findViewById(R.id.share1);
        LinearLayout share2 = (LinearLayout) popView.findViewById(R.id.share2);
        LinearLayout share3 = (LinearLayout) popView.findViewById(R.id.share3);
        LinearLayout share4 = (LinearLayout) popView.findViewById(R.id.share4);
        LinearLayout share5 = (LinearLayout) popView.findViewById(R.id.share5);

        // All five share entries go to onClick, which picks the action by view id.
        share1.setOnClickListener(this);
        share2.setOnClickListener(this);
        share3.setOnClickListener(this);
        share4.setOnClickListener(this);
        share5.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            /** 点赞 */
            case R.id.rl_praise:
                if (!isLogedIn()) {
                    iv_praise.setImageResource(R.drawable.btn_like_unlike);
                } else {
                    checkTokenId(2);
                }
                break;
            /** 收藏 */
            case R.id.rl_collection:
                if (!isLogedIn()) {
                    iv_collection.setImageResource(R.drawable.btn_collection_uncollect);
                } else {
                    checkTokenId(3);
                }
                break;
            /** 踩 */
            case R.id.cb_step:
                if (!isLogedIn()) {
                    cb_step.setChecked(false);
                } else {
                    if (cb_step.isChecked()) {
                        showMsg("负能量成功！");
                    } else {
                        showMsg("你已经点赞了！");
                        cb_step.setChecked(true);
                    }
                }
                break;
            case R.id.rl_shareClassDetails:
                if (isLogedIn()) {
                    IntentUtils.startActivity(context,FAGContactsActivity.class,"classification", classification);
                }
                break;
            /** 分享 */
            case R.id.rl_share:
                popupShareWindow.showAtLocation((View) findViewById(R.id.ll_webClassificationDetails), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.ll_groupLatestMsg:
                showChatList();
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_right:
                showPopupWindowAtDown(rightImage);
                break;
            case R.id.share1:
                share2QQ();
                break;
            case R.id.share2:
                // Flag 1 shares to the WeChat timeline and flag 0 (share3) shares to a WeChat
                // chat; see share2WeChat.
                share2WeChat(1);
                break;
            case R.id.share3:
                share2WeChat(0);
                break;
            case R.id.share4:
                // Share entry 4 posts message 4 to delayHandler one second later instead of acting
                // right away.
                delayHandler.sendEmptyMessageDelayed(4,1000);
                break;
            case R.id.share5:
                popupShareWindow.dismiss();
                break;
        }
    }

    /**
     * Builds a default-type QQ share from the item's title, tip and content URL; the image URL is
     * added only if present. BaseUiListener shows the result as a message.
     */
    private void share2QQ() {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, classification.getTitle());
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, classification.getTip());
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, classification.getContenturl());
        if (!StringUtils.isEmpty(classification.getImageurl())) {
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, classification.getImageurl());
        }
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, getString(R.string.app_name));
        mTencent.shareToQQ(this, params, new BaseUiListener());
    }

    private void share2WeChat(int flag) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = classification.getContenturl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = classification.getTitle();
        msg.description = classification.getTip();
        // The thumbnail is the app icon resource, not the item's image.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Any flag other than 0 selects the timeline scene.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    @Override
    public void onSChanged(int l, int t, int oldl, int oldt) {
        if(!isDeprecated ){
            // Content height is in CSS pixels, so it is multiplied by the scale to compare with
            // the view height plus scroll offset in screen pixels.
            float webViewContentHeight = webView.getContentHeight() * webView.getScale();
            float webViewCurrentHeight = (webView.getHeight() + webView.getScrollY());
            System.out.println("webViewContentHeight=" + webViewContentHeight);
            System.out.println("webViewCurrentHeight=" + webViewCurrentHeight);
            // At the very top with the chat list hidden, the list is shown. isDelayed and message
            // 0 after 800 ms stop the list from toggling again during that time.
            if(webView.getScrollY() == 0 && !isDelayed && tempChattingLv.getVisibility() == View.GONE){
                showChatList();
                isDelayed = true;
                delayHandler.sendEmptyMessageDelayed(0, 800);
            }
            // Scrolling down (t greater than oldt) while the list is visible hides it, using the
            // same 800 ms guard.
            if (t - oldt > 0 && !isDelayed && tempChattingLv.getVisibility() == View.VISIBLE) {
                hideChatList();
                isDelayed = true;
                delayHandler.sendEmptyMessageDelayed(0, 800);
            }
            // 判断加载的内容是否滚动到底部 是否已经被分享过
            if((webViewContentHeight - webViewCurrentHeight == 0
                    || webViewContentHeight - webViewCurrentHeight == 1
                    || webViewContentHeight - webViewCurrentHeight == 2
                    || webViewContentHeight - webViewCurrentHeight == 3 )
                    && isLogedIn() ){
                if (tempGroupInfos != null && !tempGroupInfos.isEmpty()) {
                    // isShared limits the send to once per resume, though the bottom may be
                    // reached many times.
                    if(!isShared){
                        MyEliteMsg myEliteMsg = new MyEliteMsg();
                        myEliteMsg.content = new Gson().toJson(classification).toString();
                        myEliteMsg.category = "131";
                        sendMessage(myEliteMsg,null);
                        baseCheckTokenId(9,classification);
                        isShared = true;
                    }
                } else {
                    // The no-group message is shown only when the stored user has a create date.
                    if(!StringUtils.isEmpty(UserUtil.readUserInfo().getUser_Createdate())){
                        showMsg("没有临时群组，无法分享！");
                    }
                }
            }
        }
    }
    private ArrayList<PraiseOrCollection> getPraiseOrCollection(String responseValue){
        Gson gson = new Gson();
        // A TypeToken keeps the generic element type that erasure would drop, so Gson builds
        // PraiseOrCollection objects, not maps.
        Type type = new TypeToken<ArrayList<PraiseOrCollection>>() {}.getType();
        ArrayList<PraiseOrCollection> praiseOrCollection = gson.fromJson(responseValue, type);
        return praiseOrCollection;
    }
    /**
     * Maps checkTokenId's type code to a request: 1 reads like and favorite state, 2 likes, 3
     * favorites. Other codes do nothing.
     */
    private void doOperation(int checkType, String tokenId){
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
     * Builds a schedule entry from "欣赏了", a tag chosen by type, and the title. Example: type 20
     * gives "欣赏了#音乐#" plus the title. Types not in the switch get no tag. The current time is used
     * as both start and end.
     */
    private void add2Calendar(){
        String content = "欣赏了";
        switch (classification.getType()) {
            case 10:
                content = content + mCenterTitles[0];
                break;
            case 20:
                content = content + mCenterTitles[1];
                break;
            case 3:
                content = content + mCenterTitles[2];
                break;
            case 4:
                content = content + mCenterTitles[3];
                break;
            case 5:
                content = content + mCenterTitles[4];
                break;
            case 6:
                content = content + mCenterTitles[5];
                break;
            case 7:
                content = content + mCenterTitles[6];
                break;
            case -10:
                content = content + mCenterTitles[7];
                break;
        }
        content += classification.getTitle();
        String curDate = DateUtils.getCurDateTimeStrByFormat5Child1();
        saveSchedule2Server(content,curDate,curDate);
    }
    /**
     * Uses the cached token if there is one; otherwise it fetches one and runs the operation in
     * the callback. If the fetch fails, nothing happens.
     */
    private void checkTokenId(final int checkType){
        if(StringUtils.isEmpty(UserUtil.readToken())){
            UserUtil.obtainToken(new UserUtil.TokenCallBack() {
                @Override
                public void onSuccessful(Object result) {
                    doOperation(checkType,result.toString());
                }
                @Override
                public void onFailure(Object result) {
                }
            });
        }else{
            doOperation(checkType,UserUtil.readToken());
        }
    }
    /** 查询是否被收藏了或点过赞 */
    private void isFavOrLiked(String tokenId) {
        // The token goes in the query string; the item id and type code go in the posted form.
        final String url = "http://app.sample-host.example/Mobile/content/IsMyFavOrLike" + "?secure_tokenid=" + tokenId;
        Map<String, String> map = new HashMap<String, String>();
        map.put("contentid", classification.getId());
        map.put("content_cate", classification.getType() + "");
        HttpService.post2(this, url, map, new HttpService.DataCallback() {
            @Override
            public void onHandle(Object result) {
                dismissLoadingProgressDialog();
                JSONObject respObj = (JSONObject) result;
                if (HttpErrCode.isCorrect(respObj)) {
                    String value = HttpService.getResponseValue(respObj);
                    // Only the first element of the parsed response list is used.
                    PraiseOrCollection praiseOrCollection = getPraiseOrCollection(value).get(0);
                    // 是否被点过赞
                    if ("1".equals(praiseOrCollection.getThumbsup())) {
                        iv_praise.setImageResource(R.drawable.btn_like_liked);
                    } else {
                        iv_praise.setImageResource(R.drawable.btn_like_unlike);
                    }
                    tv_praiseCount.setText(praiseOrCollection.getThumbsupcount());
                    // 是否被收藏
                    if ("1".equals(praiseOrCollection.getFav())) {
                        iv_collection.setImageResource(R.drawable.btn_collection_collected);
                    } else {
                        iv_collection.setImageResource(R.drawable.btn_collection_uncollect);
                    }
                    tv_collectionCount.setText(praiseOrCollection.getFavcount());
                } else {
                    showMsg(HttpErrCode.getErrorInfo(respObj));
                }
            }

            @Override
            public void onFailure(Object result) {
                dismissLoadingProgressDialog();
                showMsg("访问出错，请检查网络或联系管理员！");
            }
        });
    }

    private void doLiked(String tokenId) {
        final String url = "http://app.sample-host.example/Mobile/content/ThumbsUp" + "?secure_tokenid=" + tokenId;
        Map<String, String> map = new HashMap<String, String>();
        // If the user has followed a link away from the item, the like is sent with empty id and
        // type and the current page URL instead.
        if(webView.getUrl().equals(classification.getContenturl())){
            map.put("contentid", classification.getId());
            map.put("content_cate", classification.getType() + "");
            map.put("contenturl", classification.getContenturl());
        }else{
            map.put("contentid", "");
            map.put("content_cate", "");
            map.put("contenturl", webView.getUrl());
        }

        HttpService.post2(this, url, map, new HttpService.DataCallback() {
            @Override
            public void onHandle(Object result) {
                dismissLoadingProgressDialog();
                JSONObject respObj = (JSONObject) result;
                if (HttpErrCode.isCorrect(respObj)) {
                    showMsg("点赞成功！");
                    // The icon follows the server's answer; a rejected or failed request sets it
                    // back to unliked.
                    iv_praise.setImageResource(R.drawable.btn_like_liked);
                } else {
                    showMsg(HttpErrCode.getErrorInfo(respObj));
                    iv_praise.setImageResource(R.drawable.btn_like_unlike);
                }
            }
            @Override
            public void onFailure(Object result) {
                dismissLoadingProgressDialog();
                showMsg("访问出错，请检查网络或联系管理员！");
                iv_praise.setImageResource(R.drawable.btn_like_unlike);
            }
        });
    }
    /** 收藏 */
    private void doFavorite( String tokenId) {
        final String url = "http://app.sample-host.example/Mobile/content/makefavContent" + "?secure_tokenid=" + tokenId;
        Map<String, String> map = new HashMap<String, String>();
        // Same rule as doLiked: item fields are sent only while the original content URL is
        // showing, otherwise the current page URL with empty fields.
        if (webView.getUrl().equals(classification.getContenturl())) {
            map.put("contentId", classification.getId());
            map.put("content_cate", classification.getType() + "");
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
        HttpService.post2(this, url, map, new HttpService.DataCallback() {
            @Override
            public void onHandle(Object result) {
                dismissLoadingProgressDialog();
                JSONObject respObj = (JSONObject) result;
                if (HttpErrCode.isCorrect(respObj)) {
                    showMsg("收藏成功！");
                    // The icon is set to collected only when the server accepts the request;
                    // errors set it back to uncollected.
                    iv_collection.setImageResource(R.drawable.btn_collection_collected);
                } else {
                    showMsg(HttpErrCode.getErrorInfo(respObj));
                    iv_collection.setImageResource(R.drawable.btn_collection_uncollect);
                }
            }
            @Override
            public void onFailure(Object result) {
                dismissLoadingProgressDialog();
                showMsg("访问出错，请检查网络或联系管理员！");
                iv_collection.setImageResource(R.drawable.btn_collection_uncollect);
            }
        });
    }

    /**
     * Receives the result of the QQ share started in share2QQ and reports cancel, success or error
     * as a short message.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onCancel() {
            showMsg("分享取消");
        }

        @Override
        public void onComplete(Object arg0) {
            showMsg("分享成功");
        }

        @Override
        public void onError(UiError arg0) {
            showMsg("分享失败");
        }
    }
}
