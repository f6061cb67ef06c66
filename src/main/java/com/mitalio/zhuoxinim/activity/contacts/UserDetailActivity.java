/*
 * Shows a contact's profile card. On creation it reads a customer id from the launching intent,
 * fetches that user's details over HTTP, and fills one of three field sets depending on the
 * returned customer class. The response also sets the shared fields to_cust_id, userName and
 * friend_status. The click handlers for reporting, messaging, adding and removing the friend read
 * these fields later, so those actions carry a real id only after a successful load. Each success
 * and failure callback sends message 0 to myHandler, which hides the loading view; removing a
 * friend also clears local friend, pinned and chat data, broadcasts the change and closes the
 * screen.
 */
package com.mitalio.zhuoxinim.activity.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmetro.control.callback.OnCommonCallBack;
import com.alvotor.listener.OnHttpRequestTextListener;
import com.alvotor.net.HttpInvokeItem;
import com.alvotor.net.HttpRequestAsyncTaskQueue;
import com.alvotor.net.HttpTextAsyncTask;
import com.alnemex.zx.metome.R;
import com.way.client.utils.DateUtils;
import com.way.client.utils.RoundAngleImageView;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.activity.talk.MessageListActivity;
import com.mitalio.zhuoxinim.database.FriendDB;
import com.mitalio.zhuoxinim.database.TalkMsgManager;
import com.mitalio.zhuoxinim.database.TopListMsgManager;
import com.mitalio.zhuoxinim.entities.FCUserEntity;
import com.mitalio.zhuoxinim.images.FixedSizeImage;
import com.mitalio.zhuoxinim.images.ImageType;
import com.mitalio.zhuoxinim.images.ModuleType;
import com.mitalio.zhuoxinim.invokeitems.contacts.AppleAddFriendInvokItem;
import com.mitalio.zhuoxinim.invokeitems.contacts.DeleteFriendsInvokItem;
import com.mitalio.zhuoxinim.invokeitems.contacts.GetUserDetailInvokeItem;
import com.mitalio.zhuoxinim.utilities.Utils;
import com.mitalio.zhuoxinim.views.PictureShowActivity;

import java.util.ArrayList;

/**
 * 个人名片详情
 */
public class UserDetailActivity extends Activity {

    private RoundAngleImageView user_detail_avatar;
    /**
     * Text fields for all three profile variants. getInfo fills only the set matching the user's
     * cust_class, so the other fields keep whatever text the layout gives them.
     */
    private TextView user_detail_name, user_detail_job, info_tv,
            user_detail_address, user_detail_company_name,
            user_detail_occupation, user_detail_emial1, user_detail_url,
            user_investor_detail_currency, user_investor_detail_quota,
            user_investor_detail_round, user_investor_detail_field, user_investor_detail_company_intro,
            user_creator_detail_owned_realm, user_creator_detail_growth_phase, user_creator_detail_team,
            user_creator_detail_financing_status, user_creator_detail_company_intro,
            user_detail_email, user_detail_fc_date, user_detail_phone_num, user_detail_qq_num, user_detail_school;
    /**
     * Section containers whose visibility getInfo switches to show the creator, investor or
     * fallback variant.
     */
    private LinearLayout investor_detail_bottom_layout, creator_detail_bottom_layout, fc_detail_bottom_layout,
            creator_detail_top_layout, fc_detail_top_layout;
    /**
     * Hidden when the loaded user is not yet a friend, that is status 0 or 1.
     */
    private RelativeLayout delete_friends_layout;
    private Button send_msg_btn, apply_add_friends_btn;
    /**
     * Id of the viewed user as returned by the server. It stays empty until a detail request
     * succeeds with code 2000, and the report and remove-friend clicks do nothing while it is
     * empty.
     */
    private String to_cust_id = "";
    /**
     * Stays -1 until loaded; getInfo then copies the server's friend status here.
     */
    private int friend_status = -1;
    /**
     * Used, like msgManager, only by deleteFriends to drop the pinned entry and chat history of a
     * removed friend.
     */
    private TopListMsgManager topListMsgManager = new TopListMsgManager();
    private TalkMsgManager msgManager = new TalkMsgManager();
    /**
     * Id taken from the launching intent. It drives the detail request and the avatar URLs, while
     * the later actions use to_cust_id from the response.
     */
    private String cust_id = "";
    /**
     * Read from the optional is_talk extra and false when that extra is absent.
     */
    private boolean is_talk = false;
    private View loading;

    /**
     * Name from the detail response, passed to the chat screen as stranger_name.
     */
    private String userName = "";

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the application's activity list; onDestroy removes it again.
        ZhuoXinImApplication.mApplication.addActivity(this);
        setContentView(R.layout.activity_user_detail_layout);
        // Null if the caller omits the extra, and it is then passed unchanged to the detail
        // request.
        cust_id = getIntent().getStringExtra("cust_id");
        if (getIntent().hasExtra("is_talk")) {
            is_talk = getIntent().getBooleanExtra("is_talk", false);
        }
        // initView must come first: initListener attaches a listener to user_detail_avatar and
        // getInfo shows the loading view, and both fields are null until initView runs.
        initView();
        initListener();
        getInfo(cust_id);
    }

    /**
     * Only looks up views and sets the title; no field below may be used before this has run.
     */
    private void initView() {
        ((TextView) findViewById(R.id.title_textview)).setText("个人信息");
        investor_detail_bottom_layout = (LinearLayout) findViewById(R.id.investor_detail_bottom_layout);
        creator_detail_bottom_layout = (LinearLayout) findViewById(R.id.creator_detail_bottom_layout);
        fc_detail_bottom_layout = (LinearLayout) findViewById(R.id.fc_detail_bottom_layout);

        creator_detail_top_layout = (LinearLayout) findViewById(R.id.creator_detail_top_layout);
        fc_detail_top_layout = (LinearLayout) findViewById(R.id.fc_detail_top_layout);
        info_tv = (TextView) findViewById(R.id.info_tv);

        /*创业企业详情*/
        user_detail_address = (TextView) findViewById(R.id.user_detail_address);
        user_detail_company_name = (TextView) findViewById(R.id.user_detail_company);
        user_detail_occupation = (TextView) findViewById(R.id.user_detail_occupation);
        user_detail_emial1 = (TextView) findViewById(R.id.user_detail_email1);
        user_detail_url = (TextView) findViewById(R.id.user_detail_url);

        /*投资机构*/
        user_investor_detail_currency = (TextView) findViewById(R.id.user_investor_detail_currency);
        user_investor_detail_quota = (TextView) findViewById(R.id.user_investor_detail_quota);
        user_investor_detail_round = (TextView) findViewById(R.id.user_investor_detail_round);
        user_investor_detail_field = (TextView) findViewById(R.id.user_investor_detail_field);
        user_investor_detail_company_intro = (TextView) findViewById(R.id.user_investor_detail_company_intro);

        /*创业企业（投资机构用户 查看公司）*/
        user_creator_detail_owned_realm = (TextView) findViewById(R.id.user_creator_detail_owned_realm);
        user_creator_detail_growth_phase = (TextView) findViewById(R.id.user_creator_detail_growth_phase);
        user_creator_detail_team = (TextView) findViewById(R.id.user_creator_detail_team);
        user_creator_detail_financing_status = (TextView) findViewById(R.id.user_creator_detail_financing_status);
        user_creator_detail_company_intro = (TextView) findViewById(R.id.user_creator_detail_company_intro);
        loading = findViewById(R.id.loading);
        user_detail_job = (TextView) findViewById(R.id.user_detail_job);
        user_detail_email = (TextView) findViewById(R.id.user_detail_email);

        user_detail_name = (TextView) findViewById(R.id.user_detail_name);

        /*---专创客详情---*/
        user_detail_fc_date = (TextView) findViewById(R.id.user_detail_fc_date);
        user_detail_phone_num = (TextView) findViewById(R.id.user_detail_phone_num);
        user_detail_qq_num = (TextView) findViewById(R.id.user_detail_qq_num);
        user_detail_school = (TextView) findViewById(R.id.user_detail_school);
        /*---专创客详情---*/

        send_msg_btn = (Button) findViewById(R.id.send_msg_btn);
        apply_add_friends_btn = (Button) findViewById(R.id.apply_add_friends_btn);
        delete_friends_layout = (RelativeLayout) findViewById(R.id.user_detail_relieve_friends_layout);


        user_detail_avatar = (RoundAngleImageView) findViewById(R.id.user_detail_avatar);
    }

    /**
     * Report, remove and send read to_cust_id and userName at click time, so they always use
     * whatever the latest detail response set.
     */
    private void initListener() {

        // 返回
        findViewById(R.id.back_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // 举报
        findViewById(R.id.user_detail_report_layout).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Keeps the report screen from opening before the detail request has supplied an
                // id.
                if (!TextUtils.isEmpty(to_cust_id)) {
                    Intent intent = new Intent(UserDetailActivity.this,
                            ReportContactsActivity.class);
                    intent.putExtra("to_cust_id", to_cust_id);
                    startActivity(intent);
                }
            }
        });

        // 解除好友
        findViewById(R.id.user_detail_relieve_friends_layout)
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The request is not sent before the detail request has supplied an id to
                        // remove.
                        if (!TextUtils.isEmpty(to_cust_id)) {
                            deleteFriends();
                        }
                    }
                });

        user_detail_avatar.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Builds the large avatar URL from the intent's cust_id, with the current time in
                // milliseconds as the last argument. It does not depend on the detail request
                // having finished.
                String path = Utils.getAvatarUrl(ModuleType.PERSONAL, ""
                                + cust_id, ImageType.IAMGE_BIG, ""
                                + DateUtils.getCurrentMills()
                );
                ArrayList<String> imgs = new ArrayList<>();
                ArrayList<String> imgs_small = new ArrayList<>();
                Intent show = new Intent(UserDetailActivity.this, PictureShowActivity.class);
                // The large URL goes both into content and as the single entry of imgList.
                show.putExtra("content", path);
                imgs.add(path);
                // The small URL is computed twice, once to test and once to add, and each call
                // reads the clock again, so the two strings may differ in that argument. An empty
                // result leaves imgs_small as an empty list.
                if (!TextUtils.isEmpty(Utils.getAvatarUrl(ModuleType.PERSONAL, "" + cust_id, ImageType.IAMGE_SMALL,
                        "" + DateUtils.getCurrentMills()))) {
                    imgs_small.add(Utils.getAvatarUrl(ModuleType.PERSONAL, "" + cust_id, ImageType.IAMGE_SMALL, "" + DateUtils.getCurrentMills()));
                }
                show.putStringArrayListExtra("imgList", imgs);
                show.putStringArrayListExtra("imgListSmall", imgs_small);
                UserDetailActivity.this.startActivity(show);
            }
        });

        //发送消息
        findViewById(R.id.send_msg_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(UserDetailActivity.this, MessageListActivity.class);
                // If a chat screen is already in the task, the activities above it are closed
                // before it receives this intent.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bu = new Bundle();
                // Chat id and name both come from the detail response, so this relies on the state
                // getInfo left behind.
                bu.putString("chat_id", to_cust_id);
                bu.putString("chatType", "1");
                bu.putString("stranger_name", userName);
                intent.putExtras(bu);
                startActivity(intent);
                // Closing this profile means that going back from the chat skips it.
                finish();
            }
        });

        //申请加为好友
        apply_add_friends_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                applyAddFriend();
            }
        });

    }

    /**
     * Created along with the activity on the main thread, so message 0 hides the loading view on
     * that thread whatever thread the network callbacks run on. Message 0 is the only one handled.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (loading != null) {
                        loading.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    private void getInfo(String cust_id) {
        // Shown here and hidden by message 0 from either the failure or the success callback.
        loading.setVisibility(View.VISIBLE);
        GetUserDetailInvokeItem item = new GetUserDetailInvokeItem(cust_id);
        HttpRequestAsyncTaskQueue.getInstance().AddTask(
                new HttpTextAsyncTask(item)
                        .SetRequestType(4),
                new OnHttpRequestTextListener() {

                    @Override
                    public void OnFail(boolean arg0, String arg1) {
                        // Hides the loading view before the toast so that a failed request does
                        // not leave it showing.
                        myHandler.sendEmptyMessage(0);
                        ZhuoXinImApplication.showToast(arg1);
                    }

                    @Override
                    public void OnProgress(long arg0, long arg1) {

                    }

                    @SuppressWarnings("deprecation")
                    @Override
                    public void OnSuccess(HttpInvokeItem arg0, boolean arg1,
                                          String arg2) {
                        myHandler.sendEmptyMessage(0);
                        GetUserDetailInvokeItem.GetUserDetailInvokeItemResult result = ((GetUserDetailInvokeItem) arg0)
                                .getOutput();
                        // Code 2000 is the success value checked throughout this screen. Any other
                        // code shows the server's dialog text instead of filling the views.
                        if (result.code == 2000) {
                            FCUserEntity user = result.user;
                            // These three fields feed the later click handlers.
                            userName = user.name;
                            friend_status = user.friend_status;
                            to_cust_id = user.cust_id;
                            FixedSizeImage.show(user_detail_avatar,
                                    500, user.avatar_normal);
                            user_detail_name.setText(user.name);
                            user_detail_job.setText(user.identity);
                            // Both fallback sections are hidden first and only the final else
                            // branch shows them again, so creator and investor users never see
                            // them.
                            fc_detail_top_layout.setVisibility(View.GONE);
                            fc_detail_bottom_layout.setVisibility(View.GONE);
                            // Example: cust_class 1 shows the creator top and bottom sections.
                            // Class 2 shows the creator top with the investor bottom, reusing the
                            // address, company, job, email and website rows. Any other value, such
                            // as 0, shows only the fallback section with email, period, phone, QQ
                            // and school.
                            if (user.cust_class == 1/* 创业企业 */) {
                                creator_detail_top_layout
                                        .setVisibility(View.VISIBLE);
                                creator_detail_bottom_layout
                                        .setVisibility(View.VISIBLE);
                                user_detail_address.setText(user.address);
                                user_detail_company_name.setText(user.company);
                                user_detail_occupation.setText(user.job_name);
                                user_detail_emial1.setText(user.email);
                                user_detail_url.setText(user.website);
                                info_tv.setText("创业企业资料");
                                info_tv.setVisibility(View.VISIBLE);
                                user_creator_detail_owned_realm
                                        .setText(user.owned_realm);
                                user_creator_detail_growth_phase
                                        .setText(user.growth_phase);
                                user_creator_detail_team
                                        .setText(user.team_scope);
                                user_creator_detail_financing_status
                                        .setText(user.financing_status);
                                user_creator_detail_company_intro
                                        .setText(user.company_intro);
                            } else if (user.cust_class == 2/* 投资机构 */) {
                                creator_detail_top_layout
                                        .setVisibility(View.VISIBLE);
                                investor_detail_bottom_layout
                                        .setVisibility(View.VISIBLE);

                                info_tv.setText("机构资料");
                                info_tv.setVisibility(View.VISIBLE);
                                user_detail_address.setText(user.address);
                                user_detail_company_name.setText(user.company);
                                user_detail_occupation.setText(user.job_name);
                                user_detail_emial1.setText(user.email);
                                user_detail_url.setText(user.website);

                                user_investor_detail_currency
                                        .setText(user.fund_currency);
                                user_investor_detail_quota
                                        .setText(user.amount_limit);
                                user_investor_detail_round
                                        .setText(user.invest_rounds);
                                user_investor_detail_field
                                        .setText(user.follow_realm);
                                user_investor_detail_company_intro
                                        .setText(user.company_intro);
                            } else {
                                fc_detail_top_layout.setVisibility(View.VISIBLE);
                                fc_detail_bottom_layout
                                        .setVisibility(View.VISIBLE);
                                user_detail_email.setText(user.email);
                                user_detail_fc_date
                                        .setText(user.advise_period);
                                user_detail_phone_num.setText(user.mobile_phone);
                                user_detail_qq_num.setText(user.qq);
                                user_detail_school.setText(user.school_name);
                            }
                            // Status 0 or 1 shows the add button and hides the remove row and its
                            // divider. Status 2 keeps the remove row, relabels the send button and
                            // hides the add button. Any other value leaves the layout's defaults.
                            if (user.friend_status == 0
                                    || user.friend_status == 1) {
                                apply_add_friends_btn
                                        .setVisibility(View.VISIBLE);
                                delete_friends_layout.setVisibility(View.GONE);
                                findViewById(R.id.view_line).setVisibility(
                                        View.GONE);
                            } else if (user.friend_status == 2) {
                                send_msg_btn.setText("发消息");
                                apply_add_friends_btn.setVisibility(View.GONE);
                            }
                        } else {
                            // No toast is shown when the result carries no message.
                            if (result != null && result.message != null) {
                                ZhuoXinImApplication
                                        .showToast(result.message.dialog);
                            }
                        }
                    }
                });
    }

    private void applyAddFriend() {
        // Hidden again by message 0 in either callback.
        loading.setVisibility(View.VISIBLE);
        // Sends the to_cust_id loaded by getInfo.
        ContactsHandle.applyAddFriend(to_cust_id, new OnCommonCallBack() {

            @Override
            public void onSuccess(Object result) {
                myHandler.sendEmptyMessage(0);
                AppleAddFriendInvokItem.AppleAddFriendInvokItemResult results = (AppleAddFriendInvokItem.AppleAddFriendInvokItemResult) result;
                // Shows the server's dialog text whatever the code, and the screen stays open.
                ZhuoXinImApplication.showToast(results.message.dialog);
                if (results.code == 2000) {

                }

            }

            @Override
            public void onFailed(String reason) {
                myHandler.sendEmptyMessage(0);
                ZhuoXinImApplication.showToast(reason);
            }
        });
    }

    /**
     * Removes the viewed user as a friend on the server and, on code 2000, also removes the local
     * data and closes the screen.
     */
    private void deleteFriends() {
        loading.setVisibility(View.VISIBLE);
        ContactsHandle.deleteFriends(to_cust_id, new OnCommonCallBack() {

            @Override
            public void onSuccess(Object result) {
                myHandler.sendEmptyMessage(0);
                DeleteFriendsInvokItem.DeleteFriendsInvokItemResult results = (DeleteFriendsInvokItem.DeleteFriendsInvokItemResult) result;
                // On any other code only the loading view is hidden; nothing is shown and the
                // screen stays open.
                if (results.code == 2000) {
                    // Long.valueOf in the steps below needs to_cust_id and the current user's id
                    // to be decimal numbers, and it throws NumberFormatException otherwise, which
                    // would stop the code before the broadcast and finish.
                    ZhuoXinImApplication.showToast(results.message.dialog);
                    // 删除自己库中好友
                    FriendDB.deleteFriend(to_cust_id);
                    // 删除置顶列表表中的信息
                    topListMsgManager.deleteByMsg(
                            Long.valueOf(to_cust_id), 1);
                    // 删除消息表中该用户信息
                    msgManager.deleteSingleChatMsg(
                            Long.valueOf(to_cust_id),
                            Long.valueOf(ZhuoXinImApplication.getCustId()));
                    // Local rows are removed before this broadcast, so receivers that reload
                    // friends or conversations read data that no longer holds this user.
                    Intent intent = new Intent("class.delete.friend.action");
                    sendBroadcast(intent);
                    // Closes the profile of a user who is no longer a friend.
                    finish();
                }

            }

            @Override
            public void onFailed(String reason) {
                // On failure the local friend, pinned and chat data are left untouched.
                ZhuoXinImApplication.showToast(reason);
                myHandler.sendEmptyMessage(0);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate so the application's list does not keep this
        // destroyed screen.
        ZhuoXinImApplication.mApplication.removeActivity(this);

    }


}
