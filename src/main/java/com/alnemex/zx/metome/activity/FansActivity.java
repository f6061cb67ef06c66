/*
 * Shows a paged list of one user's fans, taken from the intent or, failing that, from the stored
 * signed-in user. Page requests go out on the event bus, carrying the user id and a sinceId
 * cursor. The main-thread response handler appends each page to shownResult, moves the cursor to
 * the last entry's uid and rebuilds the adapter. Scrolling near the end calls onMoreAsked, which
 * asks for the next page only while the latest page had entries, and a successful follow resets
 * the cursor and reloads from the first page.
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
import com.alnemex.zx.metome.adapter.FansListRecycleAdapter;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.bean.fans.FansList;
import com.alnemex.zx.metome.bean.user.UserInfo;
import com.alnemex.zx.metome.managers.fans.FansManager;
import com.alnemex.zx.metome.managers.follow.FollowManager;
import com.alnemex.zx.metome.managers.user.UserManager;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.ToastUtil;
import com.alnemex.zx.metome.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝列表
 */
public class FansActivity extends BaseActivity implements OnMoreListener {

    @InjectView(R.id.titleView)
    TitleBarView titleView;

    @InjectView(R.id.srv_list_fans)
    SuperRecyclerView srvListFans;

    /**
     * Created anew each time initRecyclerView gets an accumulated list with entries.
     */
    private FansListRecycleAdapter adapter;

    //设置分页偏移量
    private long sinceId = -1;

    //当前请求获取的数据
    private List<FansList.ResultEntity> currentResult;

    //已显示的所有页
    private List<FansList.ResultEntity> shownResult;

    /**
     * 其他用户ID
     */
    private long customerId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);

        //获取bundle，对传递的数据进行处理
        customerId = getIntent().getLongExtra("customerId", -1);
        // An id of 0 or below, including the -1 default when no extra was passed, falls back to
        // the stored user's uid. With no stored user it stays -1 and is still sent in the request.
        if (customerId <= 0) {
            UserInfo ui = UserManager.readUserInfo();
            if (ui != null) {
                customerId = ui.getUid();
            }
        }

        srvListFans.setLayoutManager(new LinearLayoutManager(this));
        // Registers this activity as the load-more listener with a threshold of 1, so onMoreAsked
        // drives paging.
        srvListFans.setupMoreListener(this, 1);

        initTitle();

        //获取当前的粉丝列表
        getFansList();
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        titleView.setLeftBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 获取粉丝列表
     */
    private void getFansList() {
        EventBusUtil.sendEvent(
                new FansManager.UserFansListRequest(customerId, sinceId));
    }

    /**
     * 初始化Adapter
     */
    private void initRecyclerView(List<FansList.ResultEntity> result) {
        // The list passed in holds every page loaded so far, so a new adapter shows them all.
        if (result != null && result.size() > 0) {
            UserInfo userInfo = UserManager.readUserInfo();
            // Hands the adapter the signed-in user's uid, or 0 when none is stored, along with
            // callbacks for following a fan or opening that fan's personal center.
            adapter = new FansListRecycleAdapter(result, userInfo != null ? userInfo.getUid() : 0,
                    new FansListRecycleAdapter.OnClickRecycleItemListener() {
                        @Override
                        public void onClickFollow(FansList.ResultEntity resultEntity, int position) {
                            userFollow(resultEntity);
                        }

                        @Override
                        public void onClickAvatar(FansList.ResultEntity resultEntity, int position) {
                            PersonalCenterActivity.APIs.start(FansActivity.this, resultEntity.getUid());
                        }
                    });

            srvListFans.setAdapter(adapter);
        } else if (result != null) {
            //适配最后一页的列表数据
            srvListFans.setAdapter(adapter);
        }

    }


    /**
     * 用户关注事件
     */
    private void userFollow(FansList.ResultEntity resultEntity) {
        UserInfo ui = UserManager.readUserInfo();
        // Does nothing without stored user info or an entry. A follow request is sent only when
        // the entry's isFollowed value is 0, with the fan's uid as its first and third arguments.
        if (ui != null && resultEntity != null) {
            //0 关注
            if (resultEntity.getIsFollowed() == 0) {
                EventBusUtil.sendEvent(new FollowManager
                        .UserFollowRequest(resultEntity.getUid(),
                        0, resultEntity.getUid()));

            }
        }
    }

    /**
     * 用户粉丝请求接口
     */
    public void onEventMainThread(final FansManager.UserFansListResponse response) {
        srvListFans.hideMoreProgress();
        LogUtil.e("FansActivity", "Yes" + ":" + response.getResponse().getResult());
        //处理分页请求数据
        if (sinceId == -1 || shownResult == null) {
            // A sinceId of -1 marks a first-page load, so earlier pages are dropped instead of
            // being appended to.
            shownResult = new ArrayList<FansList.ResultEntity>();
        }
        currentResult = response.getResponse().getResult().getResult();
        if (currentResult != null) {
            shownResult.addAll(currentResult);
            // The next cursor is the uid of the last entry just received, and an empty page sets
            // it to -1. Example: a page ending with uid 812 makes the next request carry sinceId
            // 812.
            sinceId = (currentResult != null ?
                    (currentResult.size() > 0 ?
                            currentResult.get(currentResult.size() - 1).getUid() : -1) : -1);
        } else {
            sinceId = -1;
        }

        // A null page passes null, so initRecyclerView leaves the list alone; otherwise every page
        // shown so far is passed.
        initRecyclerView(currentResult != null ? shownResult : null);
    }


    public void onEventMainThread(final FansManager.UserFansListResponseError response) {
        // Stops the spinner but keeps the cursor and currentResult, so the next scroll asks for
        // the same page again.
        srvListFans.hideMoreProgress();
        LogUtil.e("FansActivity", "No" + ":" + response.getError());
    }


    public void onEventMainThread(FollowManager.UserFollowResponse response) {

        LogUtil.e("FansActivity", "YES: Follow");
        ToastUtil.show(this, response.getResponse().getMessage());
        // Resetting the cursor before reloading makes the response handler rebuild shownResult
        // from the first page.
        sinceId = -1;
        getFansList();
    }

    public void onEventMainThread(FollowManager.UserFollowResponseError response) {

        LogUtil.e("FansActivity", "No: Follow" + response.getError());
        ToastUtil.show(this, response.getError());
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // currentResult holds only the latest page, so an empty or missing latest page ends paging
        // with a toast instead of a request.
        if (currentResult != null && currentResult.size() > 0) {
            //加载更多
            getFansList();
        } else {
            ToastUtil.show(this, "无法加载更多数据！");
        }
    }

    public static class APIs {
        public static void start(Context context) {
            context.startActivity(new Intent(context, FansActivity.class));
        }

        public static void start(Context context, long customerId) {
            Intent intent = new Intent(context, FansActivity.class);
            intent.putExtra("customerId", customerId);
            context.startActivity(intent);
        }
    }

}
