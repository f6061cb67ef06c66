/*
 * Shows a paged list of the accounts a customer follows, loading pages over the event bus.
 * onCreate resolves the customer id, then getAttentionList posts a list request with the current
 * sinceId. The matching response handler appends the page to shownResult, moves sinceId to the
 * last entry's uid and rebuilds the adapter. Scrolling to the end calls onMoreAsked, which asks
 * for the next page only while the last page was non-empty. A follow tap posts a follow request,
 * and a successful follow resets sinceId so the list reloads from the first page.
 */
package com.alnemex.zx.metome.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.InjectView;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.adapter.FollowRecycleAdapter;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.bean.follow.FollowList;
import com.alnemex.zx.metome.bean.user.UserInfo;
import com.alnemex.zx.metome.managers.follow.FollowManager;
import com.alnemex.zx.metome.managers.user.UserManager;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.ToastUtil;
import com.alnemex.zx.metome.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * @title 我的关注
 */
public class AttentionActivity extends BaseActivity implements OnMoreListener {
    /**
     * Cursor for the next page: -1 asks for the first page, and after each response it holds the
     * uid of the last entry received, or -1 if that page was empty or null.
     */
    private long sinceId = -1;
    /**
     * Whose follows are listed; -1 until onCreate fills it from the intent or from the stored
     * user.
     */
    private long customerId = -1;
    @InjectView(R.id.titleView)
    TitleBarView titleView;
    @InjectView(R.id.srv_list_follow)
    SuperRecyclerView srvListFollow;
    /**
     * The latest page on its own; onMoreAsked uses its size to decide whether to request more.
     */
    private List<FollowList.ResultEntity> currentResult;
    /**
     * Every entry gathered since the last first-page load; this is the list handed to the adapter.
     */
    private List<FollowList.ResultEntity> shownResult;
    private FollowRecycleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention);
        customerId = getIntent().getLongExtra("customerId", -1);
        // A missing or non-positive extra falls back to the stored user's uid; if no user is
        // stored, customerId keeps its value, such as -1, and is sent as is.
        if (customerId <= 0) {
            UserInfo ui = UserManager.readUserInfo();
            if (ui != null) {
                customerId = ui.getUid();
            }
        }
        srvListFollow.setLayoutManager(new LinearLayoutManager(this));
        srvListFollow.setOnMoreListener(this);
        initTitle();
        getAttentionList();
    }

    /**
     * 获取关注列表
     */
    private void getAttentionList() {
        // A null user info logs mid 0.
        UserInfo ui = UserManager.readUserInfo();
        LogUtil.e(AttentionActivity.class.getSimpleName(), "customerId :" + customerId + " mid:" + (ui != null ? ui.getUid() : 0));
        // The result comes back through onEventMainThread(UserFollowListResponse) or its error
        // variant.
        EventBusUtil.sendEvent(new FollowManager.UserFollowListRequest(customerId,sinceId));
    }

    /**
     * 初始化recyclerView
     */
    private void initRecyclerView(List<FollowList.ResultEntity> result) {
        UserInfo ui = UserManager.readUserInfo();
        if (result != null) {
            // The adapter gets the current user's uid, or 0 when no user is stored.
            adapter = new FollowRecycleAdapter(result, ui!=null?ui.getUid():0, new FollowRecycleAdapter.OnClickRecycleItemListener() {
                @Override
                public void onClickFollow(FollowList.ResultEntity resultEntity, int position) {
                    userFollow(resultEntity);
                }

                @Override
                public void onClickAvatar(FollowList.ResultEntity resultEntity, int position) {
                    PersonalCenterActivity.APIs.start(AttentionActivity.this, resultEntity.getUid());
                }
            });
            // A new adapter replaces the old one on every response; the list passed in holds
            // every page loaded so far.
            srvListFollow.setAdapter(adapter);

        }
    }

    /**
     * 关注
     */
    private void userFollow(FollowList.ResultEntity resultEntity) {
        UserInfo ui = UserManager.readUserInfo();
        if (ui != null) {
            if (resultEntity != null) {
                // The tapped entry's uid goes as both the first and third argument, with 0 between
                // them; nothing is sent when no user is stored or the entry is null.
                EventBusUtil.sendEvent(new FollowManager.UserFollowRequest(resultEntity.getUid(), 0, resultEntity.getUid()));
            }
        }
    }

    public void onEventMainThread(FollowManager.UserFollowListResponse response) {
        LogUtil.e(AttentionActivity.class.getSimpleName(), "YES:" + response.getResponse().getResult());
        srvListFollow.hideMoreProgress();
        // A first-page load (sinceId -1) starts a fresh list and drops earlier pages, so a reload
        // after following does not append the same entries twice.
        if (sinceId == -1 || shownResult == null) {
            shownResult = new ArrayList<FollowList.ResultEntity>();
        }
        currentResult = response.getResponse().getResult().getResult();
        if (currentResult != null) {
            shownResult.addAll(currentResult);
        }
        // Example: a page whose last entry has uid 42 sets sinceId to 42 for the next request; an
        // empty or null page sets it back to -1.
        sinceId = currentResult!=null?currentResult.size() > 0 ? currentResult.get(currentResult.size() - 1).getUid() : -1:-1;
        // A null page is passed on as null, which initRecyclerView ignores, so the current adapter
        // stays.
        initRecyclerView(currentResult != null ? shownResult : null);


    }

    public void onEventMainThread(FollowManager.UserFollowListResponseError response) {
        // Stopping the spinner lets a later scroll ask again; sinceId and both lists are
        // unchanged, so the same page is requested next time.
        srvListFollow.hideMoreProgress();
        LogUtil.e(AttentionActivity.class.getSimpleName(), "NO:" + response.getError());


    }

    public void onEventMainThread(FollowManager.UserFollowResponse response) {
        LogUtil.e(AttentionActivity.class.getSimpleName(), "YES: Follow");
        ToastUtil.show(this, response.getResponse().getMessage());
        // Resetting to -1 makes the reload fetch the first page and makes the list handler start a
        // new shownResult, so the changed follow state is shown.
        sinceId = -1;
        getAttentionList();

    }

    public void onEventMainThread(FollowManager.UserFollowResponseError response) {
        LogUtil.e(AttentionActivity.class.getSimpleName(), "No: Follow" + response.getError());
        ToastUtil.show(this, response.getError());


    }


    private void initTitle() {
        titleView.setLeftBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        LogUtil.e(AttentionActivity.class.getSimpleName(),"overallItemsCount: "+numberOfItems+"itemsBeforeMore :"+numberBeforeMore+"maxLastVisiblePosition :"+currentItemPos);


        // A page with entries suggests more may follow; an empty or null last page ends paging
        // with a toast instead of a request.
        if (currentResult != null && currentResult.size() > 0) {
            getAttentionList();
        } else {
            ToastUtil.show(this, "无法加载更多数据！");
        }
    }


    public static class APIs {
        public static void start(Context context) {
            context.startActivity(new Intent(context, AttentionActivity.class));
        }
        /**
         * Passes customerId as an extra; the one-argument start leaves it out, so onCreate falls
         * back to the stored user.
         */
        public static void start(Context context, long customerId) {
            Intent intent=new Intent(context,AttentionActivity.class);
            intent.putExtra("customerId",customerId);
            context.startActivity(intent);
        }
    }
}
