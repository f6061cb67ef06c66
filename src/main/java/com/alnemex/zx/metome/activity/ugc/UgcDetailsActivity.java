/*
 * Shows one piece of content, received as JSON in the "opus" extra, and lets the user like,
 * comment on, tag, follow the author of, report and share it to WeChat or QQ. onCreate parses it
 * into mData, builds the view helpers, picks a native layout or a WebView by content type and
 * posts a detail request on the event bus. Requests carry this activity's hashCode as group id,
 * and most onEventMainThread handlers drop responses with another id; the detail response fills
 * details and refreshes the screen. A halo pulse on the tag button repeats every three seconds and
 * restarts whenever tags toggle or a comment is sent.
 */
package com.alnemex.zx.metome.activity.ugc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.CommentListActivity;
import com.alnemex.zx.metome.activity.PersonalCenterActivity;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.bean.ugc.OriUgc;
import com.alnemex.zx.metome.bean.ugc.UgcDetails;
import com.alnemex.zx.metome.bean.user.UserInfo;
import com.alnemex.zx.metome.bean.vo.CommentClick;
import com.alnemex.zx.metome.bean.vo.SyncCommentsUpdate;
import com.alnemex.zx.metome.bean.vo.SyncLikeUpdate;
import com.alnemex.zx.metome.bean.vo.UDetailsItemClick;
import com.alnemex.zx.metome.db.dao.impl.UserDataDaoImpl;
import com.alnemex.zx.metome.db.model.UserDataCache;
import com.alnemex.zx.metome.holder.VCCommentList;
import com.alnemex.zx.metome.holder.VCFollowable;
import com.alnemex.zx.metome.holder.VCInputModel;
import com.alnemex.zx.metome.holder.VCTagBar;
import com.alnemex.zx.metome.holder.VCTitleStatistic;
import com.alnemex.zx.metome.holder.VCUGCShareCard;
import com.alnemex.zx.metome.holder.VCUser;
import com.alnemex.zx.metome.holder.VHBase;
import com.alnemex.zx.metome.managers.comment.DataSendRequest;
import com.alnemex.zx.metome.managers.comment.DataSendResponse;
import com.alnemex.zx.metome.managers.comment.DataSendResponseError;
import com.alnemex.zx.metome.managers.content.ContentManager;
import com.alnemex.zx.metome.managers.follow.FollowManager;
import com.alnemex.zx.metome.managers.label.LabelManager;
import com.alnemex.zx.metome.managers.like.LikeManager;
import com.alnemex.zx.metome.managers.report.ReportManager;
import com.alnemex.zx.metome.managers.user.UserManager;
import com.alnemex.zx.metome.network.HttpUrl;
import com.alnemex.zx.metome.pop.AddIFeelingPopWindow;
import com.alnemex.zx.metome.pop.ReportPopWindow;
import com.alnemex.zx.metome.pop.SharePopWindow;
import com.alnemex.zx.metome.share.ShareUtil;
import com.alnemex.zx.metome.utils.AnimationKits;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.FileUtils;
import com.alnemex.zx.metome.utils.ImageViewUtil;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.PixelUtil;
import com.alnemex.zx.metome.utils.QiNiuUtils;
import com.alnemex.zx.metome.utils.StringUtils;
import com.alnemex.zx.metome.utils.ToastUtil;
import com.alnemex.zx.metome.utils.UMengUtils;
import com.alnemex.zx.metome.view.PhotoView;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 内容详情
 */
public class UgcDetailsActivity extends BaseActivity {

    private static final String TAG = UgcDetailsActivity.class.getSimpleName();

    /**
     * Content shown by this screen: parsed from the intent, patched with cached author data, then
     * overwritten field by field by loadData once details arrive. Nearly every method reads it, so
     * initPara must run before all of them.
     */
    private OriUgc mData;

    @InjectView(R.id.visitor_tags)
    RecyclerView mVisitorTagView;
    @InjectView(R.id.wv_ugc_details)
    WebView mWebView;

    @InjectView(R.id.rl_ugc_details_root)
    View rootView;

    @InjectView(R.id.comment_total)
    TextView mCommentTotal;

    private VCCommentList mCommentList;
    @InjectView(R.id.comment_list)
    RecyclerView mCommentListView;
    private ReportPopWindow mReportPopWindow;

    @InjectView(R.id.ugc_share_frame)
    View mUGCShareFrame;                //分享图片的展示
    private VCUGCShareCard mShareCard;

    private VCInputModel mInputModel;

    // 内容简介
    @InjectView(R.id.ugc_details_cover)
    PhotoView ugcDetailsCover;

    @InjectView(R.id.ugc_details_title)
    TextView ugcDetailsTitle;

    @InjectView(R.id.ugc_details_pv_one)
    PhotoView ugcDetailsPvOne;

    @InjectView(R.id.ugc_details_pv_two)
    PhotoView ugcDetailsPvTwo;

    @InjectView(R.id.ugc_details_pv_three)
    PhotoView ugcDetailsPvThree;

    @InjectView(R.id.ugc_details_pv_four)
    PhotoView ugcDetailsPvFour;

    @InjectView(R.id.ugc_detail)
    View mUgcDetail;

    @InjectView(R.id.halo_cirle)
    ImageView mHaloCircle;
    private final int AUTHOR_TAG_INDEX = -1;
    /**
     * True while the author tags are shown, stored by showTags as show == 0. It starts false, so a
     * first showTags call with show 0 counts as a change and may animate.
     */
    private boolean bShowTags = false;

    private VCUser mUser;
    private VCFollowable mFollowable;

    /**
     * The order of the init calls matters: initPara fills mData, which initView and initTitle
     * read, and initTitle creates mStatistic before initData requests the details that loadData
     * writes into it. initAnimation comes after initView, but showTags in initView only schedules
     * the halo pulse 3000 ms ahead, so mHaloMaskerAnim exists by the time it is used.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ugc_details);
        // The activity itself; the QQ share toasts and the follow analytics event use it.
        context = this;
        initPara();
        initView();
        initTitle();
        initData();
        initShareConfig();
        initAnimation();
    }

    /**
     * 同步cookies
     */
    private void synCookies(Context context, String url) {
        // Clears session cookies, then sets the fixed "viewwithin" cookie for the url and syncs.
        // initWebView calls this before loadUrl and again for every link followed inside the page,
        // so each request carries the cookie.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();//移除
        cookieManager.setCookie(url, "viewwithin=me2me;");//指定要修改（添加）cookie的url，添加相应的cookie
        CookieSyncManager.getInstance().sync();//同步到本地
    }

    /**
     * The "opus" extra is required, because mData is set only here and every later step reads it.
     * APIs.start supplies this extra.
     */
    private void initPara() {
        Intent intent = getIntent();
        if (intent.hasExtra("opus")) {
            String json = intent.getStringExtra("opus");
            mData = JSON.parseObject(json, OriUgc.class);

            try {
                // When the author has a cached row, its follow state, avatar and nickname replace
                // the values from the JSON. A database error is caught and leaves the parsed
                // values in place.
                UserDataCache udc = UserDataDaoImpl.getInstance().queryDataByUid(mData.getUid());
                if (null != udc) {
                    mData.setIsFollowed(udc.getIsfollow());
                    mData.setAvatar(udc.getAvatar());
                    mData.setNickName(udc.getNickname());
                }
            } catch (SQLException e) {

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != AddIFeelingPopWindow.getInstance()) {
            AddIFeelingPopWindow.getInstance().release();
        }
    }

    /**
     * A true result from hideActionPanel consumes the press. When it returns false, a visible
     * share card is hidden instead. Only when neither applies does the default back handling run.
     */
    @Override
    public void onBackPressed() {
        if (!mInputModel.hideActionPanel()) {
            if (mShareCard.isShow()) {
                mShareCard.show(false);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Builds the two tag bars, the comment list, the follow button and the user header on
     * rootView, then shows either the native detail block or the WebView depending on mData's
     * type. Both tag bars get the same gap of -6 dp converted to pixels.
     */
    private void initView() {
        UserInfo userInfo = UserManager.readUserInfo();

        getResources();
        int gap = PixelUtil.dp2px(-6);
        mAuthorTagBar = new VCTagBar(mAuthorTagView, R.layout.tag_author, this, gap, gap);
        mVisitorTagBar = new VCTagBar(mVisitorTagView, R.layout.tag_visitor, this, gap, gap);
        mCommentList = new VCCommentList(mCommentListView, R.layout.comment_simple, this);
        mFollowable = new VCFollowable(rootView);
        mUser = new VCUser(rootView);

        int type = mData.getType();
        String url = mData.getLinkUrl();
        final long uid = mData.getUid();
        final int follow = mData.getIsFollowed();
        final long id = getUgcId();
        mUser.setAvatar(mData.getAvatar());
        mUser.setName(mData.getNickName());
        long time = mData.getCreateTime();

        // A create time of 0 falls back to the update time, so the header still shows a time for
        // items that only carry an update time.
        if (time == 0)
            time = mData.getUpdateTime();
        mUser.setTime(time);

        // Callbacks of the input tool. Sending text restarts the halo countdown and posts a
        // DataSendRequest with this screen's group id; its DataSendResponse triggers a fresh
        // detail request. The feeling pop-up is aimed at the author's uid and getUgcId.
        mInputModel = new VCInputModel(rootView, new VCInputModel.Callback() {
            @Override
            public void onUpdatePhotoPath(String path) {

            }

            @Override
            public void onCloseLiveTopic() {

            }

            @Override
            public void onShowFeelingPopWindow() {
                AddIFeelingPopWindow.getInstance().setCustomerId(mData.getUid());
                AddIFeelingPopWindow.getInstance().setCid(getUgcId());
                AddIFeelingPopWindow.getInstance().showPopupView(rootView);
            }

            @Override
            public void onSendMessage(String text) {
                cancelHaloAnimation();
                postStartHaloAnimation();

                EventBusUtil.sendEvent(new DataSendRequest(getUgcId(), text).setGroupId(UgcDetailsActivity.this.hashCode()));
            }

            @Override
            public void onShowTooLongError(int maxLength) {
                ToastUtil.show(UgcDetailsActivity.this, getString(R.string.live_input_error_too_long, maxLength));

            }
        });


        // Type 0 uses the native block; every other type loads a WebView. Type 2 and unlisted
        // types load the content URL plus the id. Type 4 loads the link URL, or falls back to the
        // activity URL plus id. Type 5 loads the link URL as is. Types 2, 4 and 5 hide the comment
        // total and input tool, and 2 and 5 also hide the user header and author tags. Example:
        // type 2 with id 42 loads GET_CONTENT_WB_URL + "42".
        switch (type) {
            case 0:
                VHBase.showView(mUgcDetail, true);
                VHBase.showView(mWebView, false);
                break;
            case 2:
                VHBase.showView(mUgcDetail, false);
                VHBase.showView(mWebView, true);
                mUser.showUserInfo(false);
                mAuthorTagBar.setTags((String) null);
                VHBase.showView(mCommentTotal, false);
                mInputModel.showInputTool(false);
                initWebView(HttpUrl.GET_CONTENT_WB_URL + id);
                break;
            case 4:
                VHBase.showView(mUgcDetail, false);
                VHBase.showView(mWebView, true);
                if (!TextUtils.isEmpty(url)) {
                    initWebView(url);
                } else {
                    initWebView(HttpUrl.GET_ACTIVTIY_WB_URL + id);
                }
                VHBase.showView(mCommentTotal, false);
                mInputModel.showInputTool(false);
                break;
            case 5:
                VHBase.showView(mUgcDetail, false);
                VHBase.showView(mWebView, true);
                initWebView(url);
                mUser.showUserInfo(false);
                mAuthorTagBar.setTags((String) null);
                VHBase.showView(mCommentTotal, false);
                mInputModel.showInputTool(false);
                break;
            default:
                VHBase.showView(mUgcDetail, false);
                VHBase.showView(mWebView, true);
                initWebView(HttpUrl.GET_CONTENT_WB_URL + id);
                break;
        }

        // Follow state 99 is set for the user's own content and for type 4, and no click handler
        // is attached. Otherwise the button shows the cached follow state. A click sends a follow
        // request for uid only when the follow value captured here was 0.
        boolean myUgc = (uid == userInfo.getUid());
        if (myUgc || type == 4) {
            mFollowable.setFollowState(99);
        } else {
            mFollowable.setFollowState(follow);
            mFollowable.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (follow == 0) {
                        UMengUtils.clickOnEvent(context, UMengUtils.follow_c);
                        EventBusUtil.sendEvent(new FollowManager.UserFollowRequest(uid, 0, uid).setGroupId(UgcDetailsActivity.this.hashCode()));
                    }
                }
            });
        }

        // Type 4 leaves the avatar unlinked. Other types open the author's personal center for
        // mData's uid, read at click time, so an author id updated by loadData is used.
        if (type != 4) {
            mUser.getAvatarView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonalCenterActivity.APIs.start(UgcDetailsActivity.this, mData.getUid());
                }
            });
        }

        VHBase.setNumber(mCommentTotal, mData.getReviewCount(), R.string.total_comment);

        // Prepares the feeling pop-up singleton that onShowFeelingPopWindow, the label handlers
        // and onDestroy reach through getInstance.
        AddIFeelingPopWindow.init(UgcDetailsActivity.this);

        mInputModel.enterAdvanceMode(false);
        mShareCard = new VCUGCShareCard(mUGCShareFrame);
        mShareCard.show(false);

        // The crack overlay starts hidden. showTags then applies getShowTag, animating only when
        // it is 0, because bShowTags starts false. Visitor tags and their halo stay hidden until
        // loadData finds visitor tags.
        VHBase.showViewLite(mCrack, false);
        showTags(mData.getShowTag(), true);
        mVisitorTagBar.showTag(false);
        VHBase.showView(mVisitorHaloCirle, false);
    }

    /**
     * Id used for every request: mData's id, or the forward cid when the id is 0. Example: id 0
     * with forward cid 77 gives 77.
     */
    private long getUgcId() {
        long id = mData.getId();
        if (id == 0) id = mData.getForwardCid();
        return id;
    }

    /**
     * Starts analytics page timers chosen by content type. onPause ends them with a switch of the
     * same shape, so the two switches must change together.
     */
    @Override
    protected void onResume() {
        super.onResume();
        switch (mData.getType()) {
            case 0:
                UMengUtils.clickPageStart(UgcDetailsActivity.this, UMengUtils.diary_details);
            case 3:
                UMengUtils.clickPageStart(UgcDetailsActivity.this, UMengUtils.live_details);

                break;
            case 4:
                UMengUtils.clickPageStart(UgcDetailsActivity.this, UMengUtils.activity_details);

                break;
            case 5:
                UMengUtils.clickPageStart(UgcDetailsActivity.this, UMengUtils.system_details);

                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        switch (mData.getType()) {
            case 0:
                UMengUtils.clickPageEnd(UgcDetailsActivity.this, UMengUtils.diary_details);
            case 3:
                UMengUtils.clickPageEnd(UgcDetailsActivity.this, UMengUtils.live_details);
                break;
            case 4:
                UMengUtils.clickPageEnd(UgcDetailsActivity.this, UMengUtils.activity_details);

                break;
            case 5:
                UMengUtils.clickPageEnd(UgcDetailsActivity.this, UMengUtils.system_details);

                break;
        }
    }

    /**
     * Cookies are synced before loadUrl so the first request already carries them. JavaScript and
     * the wide viewport are turned on, and overview mode is turned off.
     */
    private void initWebView(String url) {
        LogUtil.e(UgcDetailsActivity.class.getName(), "PATH=" + url);
        synCookies(this, url);
        mWebView.loadUrl(url);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(false);
        // 设置 缓存模式
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 开启 DOM storage API 功能
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {

        });
        // Returning false lets the WebView load each followed link itself, after its cookie has
        // been set.
        mWebView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                synCookies(UgcDetailsActivity.this, url);
                return false;
            }

            public void onPageFinished(WebView web, String url) {
                CookieManager cookieManager = CookieManager.getInstance();
                String CookieStr = cookieManager.getCookie(url);
                super.onPageFinished(web, url);
            }
        });
    }

    /**
     * 获取数据
     */
    private void initData() {
        // The GetContentDetailResponse handler picks up the answer, matched by this screen's group
        // id.
        EventBusUtil.sendEvent(new ContentManager.GetContentDetailRequest(getUgcId()).setGroupId(hashCode()));
    }

    /**
     * Title bar helper holding the share and like buttons, created in initTitle; loadData and the
     * like handlers update it.
     */
    private VCTitleStatistic mStatistic;
    @InjectView(R.id.tags)
    RecyclerView mAuthorTagView;
    /**
     * The author bar shows the feeling tags from mData. The visitor bar shows the tags from
     * details in reverse order.
     */
    private VCTagBar mAuthorTagBar;
    private VCTagBar mVisitorTagBar;
    private SharePopWindow mSharePopWindow;

    /**
     * Creates the share and report pop-ups and wires the share and like buttons of the title bar,
     * when those buttons exist.
     */
    private void initTitle() {
        mSharePopWindow = new SharePopWindow(this, this);
        mReportPopWindow = new ReportPopWindow(this, this);

        mStatistic = new VCTitleStatistic(rootView);
        View v = mStatistic.getShareView();
        if (v != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A share pop-up that is already open is dismissed before being shown again,
                    // and the forward option is hidden. The report option is hidden for types 2, 4
                    // and 5 only while details is still null; after that the call is skipped.
                    if (mSharePopWindow != null) {
                        mSharePopWindow.dismissPopupView();
                    }

                    UMengUtils.clickOnEvent(UgcDetailsActivity.this, UMengUtils.share_c);
                    mSharePopWindow.showPopupView(rootView);
                    mSharePopWindow.hideForwardView();
                    if(details == null) {
                        int type = mData.getType();
                        mSharePopWindow.hideReportView((type == 4) || (type == 5) || (type == 2));
                    }
                }
            });
        }

        v = mStatistic.getLikeView();
        if (v != null) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Like taps go through switchLiked with index -1. The response handler then
                    // flips isLike and the count.
                    switchLiked(-1, getUgcId());
                }
            });
        }

        // Initial like state and count come from the passed-in mData. The like button is hidden
        // for types 2, 4 and 5.
        mStatistic.selectLike(1 == mData.getIsLike());
        mStatistic.setLikeNumber(mData.getLikeCount());

        int type = mData.getType();

        mStatistic.showLikeView(!(5 == type || 4 == type || 2 == type));

    }

    // 微信应用APPID
    private IWXAPI mWXApi;

    // QQ APPID
    private Tencent mTencent;
    private String mAppid;
    /**
     * 初始化分享申请.
     */
    private void initShareConfig() {

        // 通过WXAPIFactory工厂，获取IWXAPI的示例
        mWXApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID",
                true);
        // 将应用的appId注册到微信
        mWXApi.registerApp("WECHAT_APP_ID");

        // The WeChat API object registered above and the Tencent instance created here are what
        // every WeChat and QQ share method uses, so this must run before any share.
        mAppid = "QQ_APP_ID";
        mTencent = Tencent.createInstance(mAppid, this);
    }

    /**
     * True until the first detail response, so loadContent fills the cover, title and photos only
     * once; later responses refresh only through loadData.
     */
    private boolean mBoot = true;
    /**
     * Optional step run after each detail response. A label response sets it to scroll the visitor
     * tags to the end, and a detail error clears it.
     */
    private Runnable mRefreshRun;

    /**
     * The cover is requested as a thumbnail cropped to the cover view's measured size. An empty
     * content hides the title. All four photo views are hidden first, then re-shown according to
     * the image count.
     */
    private void loadContent() {
        if (mBoot) {
            mBoot = false;
            if (!TextUtils.isEmpty(details.getCoverImage())) {
                ugcDetailsCover.setVisibility(View.VISIBLE);
                ugcDetailsCover.setImageURI(Uri.parse(QiNiuUtils.getCropThumbnailUrl(
                        details.getCoverImage(),
                        ugcDetailsCover.getMeasuredWidth(),
                        ugcDetailsCover.getMeasuredHeight())));
            }

            if (TextUtils.isEmpty(details.getContent()))
                ugcDetailsTitle.setVisibility(View.GONE);
            else {
                ugcDetailsTitle.setText(details.getContent());
                ugcDetailsTitle.setVisibility(View.VISIBLE);
            }

            ugcDetailsPvOne.setVisibility(View.GONE);
            ugcDetailsPvTwo.setVisibility(View.GONE);
            ugcDetailsPvThree.setVisibility(View.GONE);
            ugcDetailsPvFour.setVisibility(View.GONE);

            if (null != details.getImages()) {
                int length = details.getImages().size();
                // The cases fall through, so n images show the first n photo views. For 3 images,
                // cases 3, 2 and 1 run, showing views three, two and one with image indices 2, 1
                // and 0. More than four images match no case, and no photo view is shown.
                switch (length) {
                    case 4:
                        ugcDetailsPvFour.setVisibility(View.VISIBLE);
                        imageScale(3, ugcDetailsPvFour);
                    case 3:
                        ugcDetailsPvThree.setVisibility(View.VISIBLE);
                        imageScale(2, ugcDetailsPvThree);
                    case 2:
                        ugcDetailsPvTwo.setVisibility(View.VISIBLE);
                        imageScale(1, ugcDetailsPvTwo);
                    case 1:
                        ugcDetailsPvOne.setVisibility(View.VISIBLE);
                        imageScale(0, ugcDetailsPvOne);
                }
            }
        }
    }

    /**
     * Asks QiNiuUtils for the pixel size of image location, then posts to the view to set the
     * image and resize it on the UI thread. An image at least as wide as the window keeps the
     * view's measured width and scales the height: w 2160, h 1440 and measured width 1080 give
     * scale 0.5 and height 720. A narrower image gets its own w and h as layout size.
     */
    private void imageScale(final int location, final PhotoView photoView) {

        QiNiuUtils.getImageInfo(details.getImages().get(location).getImage(), new QiNiuUtils.GetImageInfoCallback() {
            @Override
            public void onGetImageInfo(final int w, final int h) {
                photoView.post(new Runnable() {
                    @Override
                    public void run() {
                        photoView.setImageURI(Uri.parse(details.getImages().get(location).getImage()));
                        ViewGroup.LayoutParams layoutParams = photoView.getLayoutParams();
                        if (w >= ImageViewUtil.getWindowWidth(UgcDetailsActivity.this)) {
                            float scale = 1.0f * photoView.getMeasuredWidth() / w;
                            int newh = (int) (h * scale);
                            layoutParams.height = newh;
                        } else {
                            layoutParams.width = w;
                            layoutParams.height = h;
                        }
                        photoView.requestLayout();
                    }
                });
            }
        });
    }

    /**
     * Copies server values from details into mData, so later shares, comment-list launches and
     * follow checks use them. It then refreshes the header, tags, comments, like state and comment
     * total. Type 0 shows the user header and author tags; other types hide them.
     */
    private void loadData() {
        mData.setUid(details.getUid());
        mData.setType(details.getType());
        mData.setAvatar(details.getAvatar());
        mData.setNickName(details.getNickName());
        mData.setId(details.getId());
        mData.setIsLike(details.getIsLike());
        mData.setType(details.getType());
        mData.setCreateTime(details.getCreateTime());
        mData.setTag(details.getFeeling());
        mData.setReviewCount(details.getReviewCount());
        int type = mData.getType();
        switch(type) {
            case 0: {
                mUser.showUserInfo(true);
                mUser.setAvatar(mData.getAvatar());
                mUser.setName(mData.getNickName());
                mUser.setTime(mData.getCreateTime());
                mAuthorTagBar.setTags(mData.getTag());
            }
            break;
            default: {
                mUser.showUserInfo(false);
                mAuthorTagBar.setTags((String)null);
            }
            break;
        }
        mCommentList.setComments(details.getReviews());
        mStatistic.selectLike(1 == mData.getIsLike());
        List<UgcDetails.TagsEntity> list = details.getTags();
        // Each tag is inserted at index 0, which reverses the server order: [a, b, c] becomes [c,
        // b, a]. The visitor bar and its halo are shown only when the result is non-empty.
        List<UgcDetails.TagsEntity> reversedTags = new ArrayList<UgcDetails.TagsEntity>();
        // If the details carry no tag list, no visitor tags are shown.
        if (null != list) {
            for(UgcDetails.TagsEntity tag: list) {
                reversedTags.add(0, tag);
            }
        }
        mVisitorTagBar.setTags(reversedTags);
        mVisitorTagBar.showTag(mVisitorTagBar.size() > 0);
        VHBase.showView(mVisitorHaloCirle, mVisitorTagBar.size() > 0);
        VHBase.setNumber(mCommentTotal, mData.getReviewCount(), R.string.total_comment);
    }

    /**
     * Latest detail response, null until the first one arrives. The report, forward and
     * comment-sync paths check it before use.
     */
    private UgcDetails details;

    /**
     * halo_cirle toggles showTag between 0 (tags shown) and 1 (hidden) and animates the change.
     * comment_total opens the comment list for mData, and back finishes the screen.
     */
    @OnClick({R.id.halo_cirle, R.id.comment_total, R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.halo_cirle:
                if(mData.getShowTag() == 0) {
                    mData.setShowTag(1);
                }else{
                    mData.setShowTag(0);
                }
                showTags(mData.getShowTag(), true);
                break;
            case R.id.back:
                this.finish();
                break;
            case R.id.comment_total:
                CommentListActivity.APIs.start(this, mData);
                break;
            default:
                break;
        }
    }

    /**
     * Shares the local image at the share crop path, so that file must already be written. The
     * default branch of shareTo3rdParty writes it through getBitmap. The flag hides the QZone
     * option.
     */
    private void shareImg2QQ() {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
                QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, FileUtils.getShareCropImgPath());//保存到手机上分享截图的路径
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, getString(R.string.app_name));
        mTencent.shareToQQ(UgcDetailsActivity.this, params, new BaseUiListener());
    }

    /**
     * Titles over 16 characters are cut, so a 20-character title keeps its first 16. The app icon
     * is saved to a file, and that file's path is passed as the image.
     */
    private void shareWebpage2QQ(String title, String summary,
                                 String targetUrl) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
                QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        if (title.length() > 16)
            title = title.substring(0, 16);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);//要显示在“详情”中看到的连接
        String content = "分享ICON-待定";
        if (!StringUtils.isEmpty(content)) {
            // 内容地址
            FileUtils.saveIcon(this);
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, FileUtils.getIconPath(this));
        }
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, getString(R.string.app_name));
        mTencent.shareToQQ(UgcDetailsActivity.this, params, new BaseUiListener());
    }

    /**
     * Sends bmp as the full image plus a thumbnail scaled to tw by th. Any flag other than
     * WXSceneSession goes to the timeline.
     */
    private void shareImg2Wechat(int flag, Bitmap bmp, int tw, int th) {
        WXImageObject imgObj = new WXImageObject(bmp);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        Bitmap bmpThumb = Bitmap.createScaledBitmap(bmp, tw, th, true);
        bmp.recycle();
        msg.thumbData = ShareUtil.bmpToByteArray(bmpThumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = (flag == SendMessageToWX.Req.WXSceneSession)?
                SendMessageToWX.Req.WXSceneSession :
                SendMessageToWX.Req.WXSceneTimeline;
        mWXApi.sendReq(req);
    }

    /**
     * Tag for the request, built from the type plus the current milliseconds, for example "img"
     * followed by the time. A null type gives the time alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * @param flag(WXSceneSession或WXSceneTimeline)
     * @param title
     * @param message
     * @param url
     */
    private void shareWebpage2WeChat(int flag, String title, String message, String url) {
        // Sends a link card with the app icon as thumbnail and the current milliseconds as
        // transaction. Any flag other than WXSceneSession goes to the timeline.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = message;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = (flag == SendMessageToWX.Req.WXSceneSession) ?
                SendMessageToWX.Req.WXSceneSession :
                SendMessageToWX.Req.WXSceneTimeline;
        mWXApi.sendReq(req);
    }

    private Context context;

    /**
     * 获取当前屏幕的截图
     * @param activity 需要截图的页面
     * @return 截图
     */
    private Bitmap getBitmap(Activity activity) {
        //View是你需要截图的View
        View view = activity.getWindow().getDecorView();
        // Captures the decor view through its drawing cache, crops the copy to the visible display
        // frame, and writes it as PNG to the share crop path, replacing any older file. A write
        // error is only printed; the cropped bitmap is still returned. The drawing cache is
        // switched off again afterwards.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();

        Bitmap bitmap = view.getDrawingCache();
        // 可见区域
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int coordinateX = frame.left;
        int coordinateY = frame.top;
        int width = frame.width();
        int height = frame.height();
        //不含状态栏
        bitmap = Bitmap.createBitmap(bitmap, coordinateX, coordinateY, width, height);
        File file;
        FileOutputStream fos;
        try {
            // 保存图片（不含状态栏）
            file = new File(FileUtils.getShareCropImgPath());
            if (file.exists()) {
                file.delete();
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            fos = new FileOutputStream(file);
            fos.write(bos.toByteArray());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Reports the result of a QQ share to the user as a cancel, success or failure toast.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onCancel() {
            ToastUtil.show(context, "分享取消!");
        }

        @Override
        public void onComplete(Object arg0) {
            ToastUtil.show(context, "分享成功!");
        }

        @Override
        public void onError(UiError arg0) {
            ToastUtil.show(context, "分享失败!");
        }
    }

    /**
     * Comment lists updated elsewhere for the same content id replace the local review list. The
     * event is ignored until details has loaded. The match uses mData's id, not getUgcId.
     */
    public void onEventMainThread(SyncCommentsUpdate event) {
        if(event.getId() == mData.getId()) {
            if (null != details) {
                details.setReviews(event.getComments());
                mCommentList.setComments(details.getReviews());
            }
        }
    }

    /**
     * Applies a like count and state from an event whose id matches mData's id. It updates both
     * mData and the title bar.
     */
    public void onEventMainThread(SyncLikeUpdate event) {
        if(event.getId() == mData.getId()) {
            mData.setLikeCount(event.getLikeCount());
            mData.setIsLike(event.getLike());
            mStatistic.setLikeNumber(event.getLikeCount());
            mStatistic.selectLike(event.getLike() == 1);
        }
    }

    /**
     * Only follow actions (action 0) are handled. The author's cached row is marked as followed,
     * and a visible follow button switches to state 1.
     */
    public void onEventMainThread(FollowManager.UserFollowResponse event){
        if(event.getGroupId() == hashCode()){
            if (event.getObj() instanceof FollowManager.UserFollowRequest) {
                final FollowManager.UserFollowRequest request = (FollowManager.UserFollowRequest) event.getObj();
                if(request.getAction() == 0){
                    try {
                        UserDataCache udc = UserDataDaoImpl.getInstance().queryDataByUid(mData.getUid());
                        if (null != udc) {
                            udc.setIsfollow(1);
                            UserDataDaoImpl.getInstance().updateByUid(udc);
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }

                    if (mFollowable.getView().getVisibility() == View.VISIBLE) {
                        mFollowable.setFollowState(1);
                    }
                }
            }
        }
    }

    public void onEventMainThread(FollowManager.UserFollowResponseError event){
        if(hashCode() == event.getGroupId()){
            ToastUtil.show(this, event.getError());
        }
    }
    /**
     * Handles taps from the share and report pop-ups sent with this screen's group id. Share items
     * close the pop-up, log analytics and call shareTo3rdParty with WXSceneTimeline, 3 for QQ, or
     * WXSceneSession. ll_share_04 swaps the share pop-up for the report pop-up.
     */
    public void onEventMainThread(UDetailsItemClick event) {
        if(event.getGroupId() == hashCode()) {
            switch (event.getViewId()) {
                case R.id.report_ad:
                    // The report_ad and report_porn reasons send codes 1 and 2. These need
                    // details, so they do nothing until details have loaded.
                    if (null == details) break;
                    EventBusUtil.sendEvent(new ReportManager.SendReportRequest(
                        details.getId(),
                        1, null));

                    if (mReportPopWindow != null) {
                        mReportPopWindow.dismissPopupView();
                    }
                    break;
                case R.id.report_porn:
                    if (null == details) break;
                    EventBusUtil.sendEvent(new ReportManager.SendReportRequest(
                        details.getId(),
                        2, null));

                    if (mReportPopWindow != null) {
                        mReportPopWindow.dismissPopupView();
                    }
                    break;
                case R.id.report_others:
                    if (null == details) break;
                    // Other report reasons open the report screen, passing details' id as "ugcId".
                    Intent it = new Intent();
                    it.setClass(getApplicationContext(), ReportActivity.class);
                    it.putExtra("ugcId", details.getId());
                    startActivity(it);
                    if (mReportPopWindow != null) {
                        mReportPopWindow.dismissPopupView();
                    }
                    break;
                case R.id.report_cancel:
                    if (mReportPopWindow != null) {
                        mReportPopWindow.dismissPopupView();
                    }
                    break;
                case R.id.ll_share_01: // 朋友圈分享
                    if (mSharePopWindow != null) {
                        mSharePopWindow.dismissPopupView();
                    }
                    UMengUtils.clickOnEvent(UgcDetailsActivity.this, UMengUtils.share_circle_c);
                    shareTo3rdParty(SendMessageToWX.Req.WXSceneTimeline);
                    break;
                case R.id.ll_share_02: // QQ分享
                    if (mSharePopWindow != null) {
                        mSharePopWindow.dismissPopupView();
                    }
                    UMengUtils.clickOnEvent(UgcDetailsActivity.this, UMengUtils.share_qq_c);
                    shareTo3rdParty(3);
                    break;
                case R.id.ll_share_03: // 微信分享
                    if (mSharePopWindow != null) {
                        mSharePopWindow.dismissPopupView();
                    }
                    MobclickAgent.onEvent(UgcDetailsActivity.this, "share_wx_c");
                    shareTo3rdParty(SendMessageToWX.Req.WXSceneSession);
                    break;
                case R.id.ll_share_04: // 举报
                    if (mSharePopWindow != null) {
                        mSharePopWindow.dismissPopupView();
                    }
                    if (mReportPopWindow != null) {
                        mReportPopWindow.showPopupView(rootView);
                    }
                    break;
                case R.id.ll_forward:
                    // Forwarding needs details and hands its id, title and cover image to the
                    // forward editor.
                    if (null == details) break;
                    Intent intent = new Intent(this, PublishForwardActivity.class);
                    intent.putExtra("forwardId", details.getId());
                    intent.putExtra("sysDetailsTitle", details.getTitle());
                    intent.putExtra("sysDetailsThumbnail", details.getCoverImage());
                    startActivity(intent);
                    if(mSharePopWindow != null){
                        mSharePopWindow.dismissPopupView();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * shareType is a WeChat scene constant, or 3 for QQ. Types 4, 5 and 2 share a web page: the
     * link URL when set, otherwise the activity URL (type 4) or content URL (5 and 2) plus id and
     * "&shared=1". For example, type 2 with id 42 gives GET_CONTENT_WB_URL + "42&shared=1". Type 0
     * fills and shows the share card and shares only when its action is tapped. Other types share
     * a screenshot.
     */
    private void shareTo3rdParty(final int shareType) {
        int type = mData.getType();
        switch(type) {
            case 4:
                switch (shareType) {
                    case SendMessageToWX.Req.WXSceneSession:
                    case SendMessageToWX.Req.WXSceneTimeline:
                        if (TextUtils.isEmpty(mData.getLinkUrl())) {
                            shareWebpage2WeChat(
                                    shareType,
                                    mData.getTitle(),
                                    "来自米汤的分享",
                                    HttpUrl.GET_ACTIVTIY_WB_URL + getUgcId() + "&shared=1");
                        }else{
                            shareWebpage2WeChat(
                                    shareType,
                                    mData.getTitle(),
                                    "来自米汤的分享",
                                    mData.getLinkUrl());
                        }
                        break;
                    case 3:
                        if (TextUtils.isEmpty(mData.getLinkUrl())) {
                            shareWebpage2QQ(
                                    mData.getTitle(),
                                    "来自米汤的分享",
                                    HttpUrl.GET_ACTIVTIY_WB_URL + getUgcId() + "&shared=1");
                        }else{
                            shareWebpage2QQ(
                                    mData.getTitle(),
                                    "来自米汤的分享",
                                    mData.getLinkUrl());
                        }
                        break;
                }
                break;
            case 5:
            case 2:
                switch(shareType) {
                    case SendMessageToWX.Req.WXSceneSession:
                    case SendMessageToWX.Req.WXSceneTimeline:
                        if (TextUtils.isEmpty(mData.getLinkUrl())) {
                            shareWebpage2WeChat(
                                    shareType,
                                    mData.getTitle(),
                                    "来自米汤的分享",
                                    HttpUrl.GET_CONTENT_WB_URL + getUgcId() + "&shared=1");
                        } else {
                            shareWebpage2WeChat(
                                    shareType,
                                    mData.getTitle(),
                                    "来自米汤的分享",
                                    mData.getLinkUrl());
                        }
                        break;
                    case 3:
                        if (TextUtils.isEmpty(mData.getLinkUrl())) {
                            shareWebpage2QQ(
                                    mData.getTitle(),
                                    "来自米汤的分享", HttpUrl.GET_CONTENT_WB_URL + getUgcId() + "&shared=1");
                        } else {
                            shareWebpage2QQ(
                                    mData.getTitle(),
                                    "来自米汤的分享", mData.getLinkUrl());
                        }
                        break;
                }
                break;
            case 0:
                switch(shareType) {
                    case SendMessageToWX.Req.WXSceneSession:
                    case SendMessageToWX.Req.WXSceneTimeline:
                        mShareCard.setOutWidth(rootView.getWidth());
                        mShareCard.show(true);
                        mShareCard.setAuthorName(mData.getNickName());
                        mShareCard.setAuthorAvatar(mData.getAvatar());
                        mShareCard.setTime(mData.getCreateTime());
                        mShareCard.setCover(mData.getCoverImage());
                        mShareCard.setContent(mData.getContent());
                        mShareCard.setTags(mData.getTag());
                        mShareCard.setShareAction(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Bitmap bmp = ShareUtil.buildImage(mShareCard.getCard());

                                // A null render shows share_error and hides the card. Timeline
                                // thumbnails are a fixed 150 by 150. Session thumbnails are a
                                // tenth of the render, for example 1080 by 1920 gives 108 by 192.
                                if (null != bmp) {
                                    mShareCard.show(false);
                                    if (shareType == SendMessageToWX.Req.WXSceneTimeline) {
                                        shareImg2Wechat(
                                                shareType,
                                                bmp,
                                                150,
                                                150);
                                    }else {
                                        shareImg2Wechat(
                                                shareType,
                                                bmp,
                                                bmp.getWidth() / 10,
                                                bmp.getHeight() / 10);
                                    }
                                } else {
                                    ToastUtil.show(UgcDetailsActivity.this, R.string.share_error);
                                    mShareCard.show(false);
                                }


                            }
                        });
                        break;
                    case 3:
                        mShareCard.setOutWidth(rootView.getWidth());
                        mShareCard.show(true);
                        mShareCard.setAuthorAvatar(mData.getAvatar());
                        mShareCard.setAuthorName(mData.getNickName());
                        mShareCard.setTime(mData.getCreateTime());
                        mShareCard.setCover(mData.getCoverImage());
                        mShareCard.setContent(mData.getContent());
                        mShareCard.setTags(mData.getTag());
                        mShareCard.setShareAction(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bitmap bmp = ShareUtil.buildImage(mShareCard.getCard());
                                if (null != bmp) {
                                    mShareCard.show(false);
                                    // cacheImage runs before shareImg2QQ, which reads the image
                                    // from the share crop path.
                                    ShareUtil.cacheImage(bmp);
                                    bmp.recycle();
                                    shareImg2QQ();
                                } else {
                                    ToastUtil.show(UgcDetailsActivity.this, R.string.share_error);
                                    mShareCard.show(false);
                                }
                            }
                        });
                        break;
                }
                break;
            default:
                switch(shareType) {
                    case SendMessageToWX.Req.WXSceneSession:
                    case SendMessageToWX.Req.WXSceneTimeline:
                        // The share card is shown before getBitmap captures the window; the
                        // screenshot goes to WeChat with a 150 by 150 thumbnail. The QQ case calls
                        // getBitmap only to write the screenshot file that shareImg2QQ sends.
                        mShareCard.show(true);
                        Bitmap b1 = getBitmap(this);
                        shareImg2Wechat(shareType,
                                b1,
                                150,
                                150);

                        break;
                    case 3:
                        getBitmap(this);
                        shareImg2QQ();
                        break;
                }
                break;
        }
    }

    /**
     * After this screen's comment is sent, the details are fetched again, so loadData shows the
     * new comment list and total.
     */
    public void onEventMainThread(DataSendResponse event) {
        if (event.getGroupId() == hashCode()) {
            EventBusUtil.sendEvent(
                    new ContentManager.GetContentDetailRequest(getUgcId())
                            .setGroupId(hashCode()));
        }
    }

    public void onEventMainThread(DataSendResponseError event) {
        ToastUtil.show(this, event.getError());
    }
    /**
     * Action 0 is a like: isLike becomes 1 and the count rises by one. Otherwise isLike becomes 0
     * and the count drops by one but not below 0, so a count of 0 stays 0. Only mData changes
     * here. The result is broadcast as a SyncLikeUpdate, whose handler updates the title bar when
     * the ids match.
     */
    public void onEventMainThread(LikeManager.UserContentLikeResponse event) {
        if (event.getGroupId() == hashCode()) {
            if (event.getObj() instanceof LikeManager.UserContentLikeRequest) {
                LikeManager.UserContentLikeRequest r = (LikeManager.UserContentLikeRequest)event.getObj();
                if (r.getAction() == 0){
                    mData.setIsLike(1);
                    mData.setLikeCount(mData.getLikeCount() + 1);
                }else{
                    mData.setIsLike(0);
                    if(mData.getLikeCount() > 0)
                        mData.setLikeCount(mData.getLikeCount() - 1);
                }
                SyncLikeUpdate sync = new SyncLikeUpdate(
                    mData.getType(),
                    mData.getId(),
                    mData.getForwardCid(),
                    mData.getLikeCount(),
                    mData.getIsLike());
                EventBusUtil.sendEvent(sync);
            }
        }
    }

    public void onEventMainThread(LikeManager.UserContentLikeResponseError event) {
        if (event.getGroupId() == hashCode()) {
            LogUtil.e(TAG, event.getError());

        }
    }


    /**
     * loadContent must read details before loadData copies it into mData. mRefreshRun runs last,
     * so it sees the refreshed tag lists.
     */
    public void onEventMainThread(ContentManager.GetContentDetailResponse event) {

        if (event.getGroupId() == hashCode()) {
            details = event.getDataResponse().getResult();
            loadContent();
            loadData();
            if (null != mRefreshRun) {
                mRefreshRun.run();
            }
        }
    }

    public void onEventMainThread(ContentManager.GetContentDetailResponseError event) {
        if (event.getGroupId() == hashCode()) {
            LogUtil.e(TAG, event.getError());
            // Clearing the step keeps a pending tag scroll from running on some later response.
            mRefreshRun = null;
        }
    }

    /**
     * After a tag is added, the details are fetched again and, once they arrive, the visitor tags
     * scroll to their last item. The feeling pop-up is closed.
     */
    public void onEventMainThread(LabelManager.SetContentLabelResponse event) {
        if (event.getGroupId() == hashCode()) {
            EventBusUtil.sendEvent(new ContentManager.GetContentDetailRequest(getUgcId()).setGroupId(hashCode()));
            mRefreshRun = new Runnable() {
                @Override
                public void run() {
                    if (mVisitorTagView.getAdapter().getItemCount() > 0) {
                        mVisitorTagView.smoothScrollToPosition(mVisitorTagView.getAdapter().getItemCount() - 1);
                    }
                }
            };
            AddIFeelingPopWindow.getInstance().dismissPopupWindow();
        }
    }

    public void onEventMainThread(LabelManager.SetContentLabelResponseError event) {
        if (event.getGroupId() == hashCode()) {
            ToastUtil.show(this, event.getError());
            AddIFeelingPopWindow.getInstance().dismissPopupWindow();
        }
    }

    public void onEventMainThread(ReportManager.SendReportResponse response){
        ToastUtil.show(this, R.string.report_ok);
    }

    public void onEventMainThread(ReportManager.SendReportResponseError response){
        ToastUtil.show(this, R.string.report_failed);
    }

    /**
     * Sends action 1 (undo) when already liked and 0 otherwise, with this screen's group id. index
     * is passed through unchanged.
     */
    private void switchLiked(int index, long cid) {
        EventBusUtil.sendEvent(new LikeManager.UserContentLikeRequest(
                cid,
                (mData.getIsLike() == 1) ?
                        1 :
                        0,
                index).setGroupId(hashCode()));
    }

    public void onEventMainThread(CommentClick event){
        // Rows of other screens' comment lists (the comment list opened from here) are not this screen's.
        if (event.getGroupId() != hashCode()) {
            return;
        }
        int id = event.getId();
        switch (id) {
            case R.id.comment:
                // A minimal content object carrying the avatar, getUgcId, the uid and the nickname
                // is enough to open the comment list.
                OriUgc ugc = new OriUgc();
                ugc.setAvatar(mData.getAvatar());
                ugc.setId(getUgcId());
                ugc.setUid(mData.getUid());
                ugc.setNickName(mData.getNickName());
                CommentListActivity.APIs.start(UgcDetailsActivity.this, ugc);
                break;
        }
    }

    @InjectView(R.id.halo_masker)
    View mHaloMasker;

    private AnimationSet mHaloMaskerAnim;

    /**
     * The pulse scales the masker from 1.0 to 1.45 about its centre while fading it out over 934
     * ms, and keeps the last frame. The interpolator makes two pulses: v 0.2 gives sqrt(0.5),
     * about 0.71; 0.4 to 0.5 holds 1; at 0.5 it drops back to 0; 0.7 gives 0.71 again; from 0.9 it
     * holds 1.
     */
    private void initAnimation() {
        mHaloMaskerAnim = new AnimationSet(true);

        ScaleAnimation sa = new ScaleAnimation(1.0f, 1.45f, 1.0f, 1.45f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation aa = new AlphaAnimation(1, 0);
        aa.setFillAfter(true);

        mHaloMaskerAnim.addAnimation(sa);
        mHaloMaskerAnim.addAnimation(aa);
        mHaloMaskerAnim.setDuration(934);
        mHaloMaskerAnim.setFillAfter(true);

        mHaloMaskerAnim.setInterpolator(new Interpolator() {
            @Override public float getInterpolation(float v) {
                float interoplatev;
                if (v < 0.4f) {//4/10
                    interoplatev = (float)Math.sqrt(v / 0.4f);
                }else if(v < 0.5f) {//1/10
                    interoplatev = 1;
                }else if(v < 0.9f){//4/10
                    interoplatev = (float)Math.sqrt((v - 0.5f) / 0.4f);
                }
                else{//1/10
                    interoplatev =1;
                }
                return interoplatev;
            }
        });
    }

    /**
     * Drops any pending start, stops the running pulse and hides the masker.
     */
    private void cancelHaloAnimation() {
        mHaloMasker.removeCallbacks(mPostHaloAnimRun);
        AnimationKits.cancelAnimation(mHaloMasker);
        VHBase.showViewLite(mHaloMasker, false);
    }

    /**
     * Removing the runnable first keeps at most one start pending, 3000 ms from the latest call.
     */
    private void postStartHaloAnimation() {
        mHaloMasker.removeCallbacks(mPostHaloAnimRun);
        mHaloMasker.postDelayed(mPostHaloAnimRun, 3000);
    }

    private Runnable mPostHaloAnimRun = new Runnable() {
        @Override public void run() {
            startHaloAnimation();
        }
    };

    /**
     * Each run shows the masker, restarts the set from the beginning and schedules itself again in
     * 3000 ms, so the pulse repeats until cancelHaloAnimation is called.
     */
    private void startHaloAnimation() {

        AnimationKits.cancelAnimation(mHaloMasker);
        if (null != mHaloMasker) {
            mHaloMasker.removeCallbacks(mPostHaloAnimRun);
            VHBase.showView(mHaloMasker, true);
            mHaloMaskerAnim.reset();
            mHaloMasker.startAnimation(mHaloMaskerAnim);
            mHaloMasker.postDelayed(mPostHaloAnimRun, 3000);
        }
    }

    @InjectView(R.id.visitor_halo_cirle)
    View mVisitorHaloCirle;

    @InjectView(R.id.crack)
    View mCrack;

    /**
     * show 0 means show the tags. Animation happens only when anim is true and the state actually
     * changes. For example, with tags shown, showTags(1, true) animates hiding, while showTags(0,
     * true) changes nothing visible. Each call also restarts the halo countdown.
     */
    public void showTags(int show, boolean anim) {

        final boolean animateTags = ((bShowTags != (show == 0)) && anim);
        bShowTags = show == 0;

        cancelHaloAnimation();
        postStartHaloAnimation();

        AnimationKits.cancelAnimation(mAuthorTagView);
        AnimationKits.cancelAnimation(mCrack);

        if (bShowTags) {
            if (null != mAuthorTagView && !(mAuthorTagView.getVisibility() == View.VISIBLE)) {
                mHaloCircle.setImageResource(R.mipmap.ic_halo_circle_rotated);
                VHBase.showView(mAuthorTagView, true);
                mAuthorTagBar.scrollToStart();

                // The slide lasts 180 ms per tag, so 540 ms for three tags, and the square-root
                // interpolator front-loads the movement. When it ends, the bar scrolls smoothly to
                // its end.
                if (mAuthorTagBar.size() > 0 && animateTags) {
                    AnimationKits.startSimpleTranslateAnimation(
                            mAuthorTagView,
                            -1,
                            0,
                            0,
                            0,
                            mAuthorTagBar.size() * 180,
                            0,
                            1,
                            new Animation.AnimationListener() {
                                @Override public void onAnimationStart(Animation animation) {

                                }

                                @Override public void onAnimationEnd(Animation animation) {
                                    mAuthorTagBar.smoothScrollToEnd();
                                }

                                @Override public void onAnimationRepeat(Animation animation) {

                                }
                            },
                            new Interpolator() {
                                @Override public float getInterpolation(float v) {
                                    return (float) Math.sqrt(v);
                                }
                            });

                    AnimationKits.startSimpleRotateAnimationFill(mHaloCircle, 60, 0, 300);
                }

                VHBase.showViewLite(mCrack, true);
            }
        } else {
            if (null != mAuthorTagView && mAuthorTagView.getVisibility() == View.VISIBLE) {
                mHaloCircle.setImageResource(R.mipmap.ic_halo_circle);

                if (animateTags) {
                    AnimationKits.startSimpleTranslateAnimation(
                            mAuthorTagView,
                            0,
                            -1,
                            0,
                            0,
                            300,
                            1,
                            0,
                            null,
                            new Interpolator() {
                                @Override public float getInterpolation(float v) {
                                    return v * v;
                                }
                            });

                    // The crack fade lasts 400 ms and stays opaque for the first 300 ms (v below
                    // 0.75), then fades linearly; v 0.875 gives 0.5.
                    AlphaAnimation aa = new AlphaAnimation(1, 0);
                    aa.setDuration(400);
                    aa.setInterpolator(new Interpolator() {
                        @Override public float getInterpolation(float v) {
                            return v < 0.75f ? 0 : (v - 0.75f) / 0.25f;
                        }
                    });

                    if (null != mCrack) {
                        mCrack.startAnimation(aa);
                    }
                    AnimationKits.startSimpleRotateAnimationFill(mHaloCircle, -60, 0, 300);
                }

                VHBase.showViewLite(mAuthorTagView, false);
                VHBase.showViewLite(mCrack, false);
            }
        }
    }

    public static class APIs {
        /**
         * Serializes ugc to JSON under "opus", the extra that initPara parses back into mData.
         */
        public static void start(Context context, OriUgc ugc) {
            Intent intent = new Intent(context, UgcDetailsActivity.class);
            intent.putExtra("opus", JSON.toJSONString(ugc));
            context.startActivity(intent);
        }
    }
}
