/*
 * Shows the user's notices in two lists: a preview of at most three entries and a full list with
 * load-more paging, switched by tapping the more tip. On first load, when the number extra is 0,
 * data comes from the locally cached notice list; otherwise it comes from a server request posted
 * on the event bus with a sinceId cursor. Each page received is appended to displayUgcList and
 * serverUgcList, and the accumulated list is written back to the cache. The last server entry's id
 * becomes the next cursor, and tapping an entry opens its details screen.
 */
package com.alnemex.zx.metome.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.malinskiy.superrecyclerview.swipe.SwipeDismissRecyclerViewTouchListener;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.ugc.UgcDetailsActivity;
import com.alnemex.zx.metome.adapter.IFeelingLablesAdapter;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.bean.IFeelingLableResults;
import com.alnemex.zx.metome.bean.feelinglables.IFeelingLable;
import com.alnemex.zx.metome.bean.ugc.OriUgc;
import com.alnemex.zx.metome.bean.vo.FeelingLablesItemClick;
import com.alnemex.zx.metome.managers.remind.RemindManager;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.ToastUtil;
import com.alnemex.zx.metome.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的留言列表
 */
public class IFeelingListActivity extends BaseActivity
        implements OnMoreListener, SwipeDismissRecyclerViewTouchListener.DismissCallbacks {

    @InjectView(R.id.srv_list_ifeeling_lables)
    SuperRecyclerView srvListIFeelingLables;

    @InjectView(R.id.titleView)
    TitleBarView titleView;

    @InjectView(R.id.tv_tips_more)
    TextView tvTipsMore;

    @InjectView(R.id.srv_list_ifeeling_lables_new)
    RecyclerView srvListIfeelingLablesNew;
    //Ugc消息数据
    private IFeelingLablesAdapter mAdapter;

    //Ugc消息数据
    private IFeelingLablesAdapter newAdapter;

    //来源于服务器数据
    private List<IFeelingLable> serverUgcList = new ArrayList<IFeelingLable>();

    //展示的数据列表
    private List<IFeelingLable> displayUgcList = new ArrayList<IFeelingLable>();

    //请求参数
    private final int SINCE_ID_REFRESH = -1;
    /**
     * A value at or below 0 means first load; a positive value skips the cache and requests the
     * page at that cursor.
     */
    private long sinceId = SINCE_ID_REFRESH;

    /**
     * Any value other than 0 forces a server request even when a cached list exists.
     */
    private int number = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ifeelings_lables);

        number = getIntent().getIntExtra("number", 0);

        initView();
        initTitle();

        //请求数据
        requestLablesData();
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

    @OnClick(R.id.tv_tips_more)
    void onClickMore() {
        // Swaps the preview for the full list and hides the tip, so the swap can happen only once.
        srvListIfeelingLablesNew.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        srvListIFeelingLables.setLayoutManager(layoutManager);
        srvListIFeelingLables.setVisibility(View.VISIBLE);
        tvTipsMore.setVisibility(View.GONE);
    }

    /**
     * 初始化VIEW
     */
    private void initView() {
        LinearLayoutManager listLayoutManager = new LinearLayoutManager(this);
        srvListIFeelingLables.setLayoutManager(listLayoutManager);

        LinearLayoutManager newLayoutManager = new LinearLayoutManager(this);
        srvListIfeelingLablesNew.setLayoutManager(newLayoutManager);

        srvListIFeelingLables.setRefreshingColorResources(android.R.color.holo_orange_light,
                android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_red_light);
        // Only the full list pages; the preview has no load-more listener.
        srvListIFeelingLables.setupMoreListener(this, 1);
    }

    /**
     * 请求数据
     */
    private void requestLablesData() {
        //先从本地获取数据
        IFeelingLableResults response = RemindManager.readNewsNoticeList();
        // The cache is used only on a first load with number 0, and in that case no request is
        // sent at all.
        if (number == 0 && response != null && sinceId <= 0) {
            srvListIFeelingLables.hideMoreProgress();
            loadLablesData(response);
            loadLablesDataNew(response);
        } else {
            //后台请求数据
            EventBusUtil.sendEvent(new RemindManager.NewsNoticeRequest(sinceId));
        }
    }

    private void loadLablesData(IFeelingLableResults response) {
        if (response != null) {
            List<IFeelingLable> tempUgcs = response.getUserNoticeList();
            // An empty or missing page leaves the lists, the adapter and the cache unchanged.
            if (tempUgcs != null && !tempUgcs.isEmpty()) {
                //数据初始化 displayUgcList, serverUgcList
                displayUgcList.addAll(tempUgcs);
                // serverUgcList gets the same entries so that onMoreAsked can read the last
                // received id from it.
                serverUgcList.addAll(tempUgcs);

                //设置Adapter显示
                if (mAdapter == null) {
                    mAdapter = new IFeelingLablesAdapter(this, displayUgcList);
                    srvListIFeelingLables.setAdapter(mAdapter);
                } else {
                    mAdapter.setData(displayUgcList);
                }

                //数据缓存
                IFeelingLableResults feelingLableResults = new IFeelingLableResults();
                // The whole accumulated list is cached, not just this page.
                feelingLableResults.setUserNoticeList(displayUgcList);
                RemindManager.saveNewsNoticeList(feelingLableResults);
            }
        } else {
            // A null response, as passed by the error handler, only makes sure an adapter exists
            // and redraws the entries already held.
            if (mAdapter == null) {
                mAdapter = new IFeelingLablesAdapter(this, displayUgcList);
                srvListIFeelingLables.setAdapter(mAdapter);
            }

            mAdapter.notifyDataSetChanged();
        }
    }

    private void loadLablesDataNew(IFeelingLableResults response) {
        List<IFeelingLable> lables = new ArrayList<IFeelingLable>();
        List<IFeelingLable> reponseList = response.getUserNoticeList();
        if (null != reponseList) {
            // Example: a page of 10 notices puts entries 0 to 2 in the preview, 2 notices go in
            // whole, and an empty list hides the preview and shows the full list. A null list
            // leaves the preview empty without changing visibility.
            if (reponseList.size() >= 3) {
                lables.add(reponseList.get(0));
                lables.add(reponseList.get(1));
                lables.add(reponseList.get(2));

            } else if (reponseList.size() > 0) {
                lables.addAll(reponseList);
            } else {
                srvListIfeelingLablesNew.setVisibility(View.GONE);
                srvListIFeelingLables.setVisibility(View.VISIBLE);
            }
        }

        // A fresh preview adapter replaces the old one on each call, so the preview reflects only
        // the latest page.
        newAdapter = new IFeelingLablesAdapter(this, lables);
        srvListIfeelingLablesNew.setAdapter(newAdapter);
    }

    public void onEventMainThread(final RemindManager.NewsNoticeResponse response) {
        // A null result or notice list counts as an empty page.
        IFeelingLableResults result = response.getResponse().getResult();
        int size = (result == null || result.getUserNoticeList() == null) ? 0 : result.getUserNoticeList().size();
        LogUtil.e("IFeelingListActivity", "Size =" + size);
        srvListIFeelingLables.hideMoreProgress();
        loadLablesData(result);
        // The preview is rebuilt only from a non-null result, because loadLablesDataNew reads its
        // notice list directly.
        if (result != null) {
            loadLablesDataNew(result);
        }

        if (size == 0) {
            srvListIFeelingLables.setLoadingMore(true);
        } else {
            srvListIFeelingLables.setLoadingMore(false);
        }
    }

    /**
     * Clears the loading-more flag and calls loadLablesData with null, which keeps the entries
     * already shown.
     */
    public void onEventMainThread(final RemindManager.NewsNoticeResponseError response) {
        LogUtil.e("IFeelingListActivity", response.getError());
        srvListIFeelingLables.hideMoreProgress();
        srvListIFeelingLables.setLoadingMore(false);
        loadLablesData(null);
    }

    public void onEventMainThread(FeelingLablesItemClick lablesItemClick) {
        int index = lablesItemClick.getIndex();
        // The event's index is looked up in displayUgcList, so it must fall within the entries
        // loaded so far.
        IFeelingLable ifeelingLable = displayUgcList.get(index);
        OriUgc ugc = new OriUgc();
        ugc.setId(ifeelingLable.getCid());
        ugc.setUid(Long.valueOf(ifeelingLable.getToUid()));
        ugc.setCreateTime(ifeelingLable.getCreateTime());
        ugc.setType(0);
        ugc.setTag(ifeelingLable.getTag());
        ugc.setAvatar(ifeelingLable.getFromAvatar());
        ugc.setNickName(ifeelingLable.getToNickName());

        // Only taps on the row root or its tip open the details screen; other view ids are
        // ignored.
        switch (lablesItemClick.getViewId()) {
            case R.id.feeling_lable_root:
            case R.id.tv_ifeeling_lable_tip:
                UgcDetailsActivity.APIs.start(this, ugc);
                break;
        }
    }

    @Override
    public void onDismiss(RecyclerView recyclerView, int[] reverseSortedPositions) {

    }


    @Override
    public boolean canDismiss(int position) {
        return true;
    }


    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        LogUtil.e("IFeelingListActivity", "onMoreAsked ++");
        // An empty serverUgcList means no page has arrived, so there is no cursor and no request
        // is sent.
        if (serverUgcList.isEmpty()) {
            //获取列表为空，不处理
            ToastUtil.show(this, "无法加载更多数据！");
        } else {
            int lastIndex = serverUgcList.size() - 1;
            // Example: if the last received entry has id 57, sinceId becomes 57, and
            // requestLablesData then skips the cache and asks the server for that page.
            sinceId = serverUgcList.get(lastIndex).getId();
            //后台请求数据
            requestLablesData();
        }
    }

}
