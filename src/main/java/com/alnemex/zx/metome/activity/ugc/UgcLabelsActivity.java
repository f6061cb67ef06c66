/*
 * Shows the labels attached to one piece of content in a pull-to-refresh list that pages forward
 * as the user nears its end. Each request goes out on the event bus with the content id and a
 * since id. Responses come back on the main thread and feed loadLablesData, which either replaces
 * the lists (since id -1) or appends a page. The since id is shared state: refresh sets it to -1,
 * and a load-more request sets it to the tid of the last item received so far.
 */
package com.alnemex.zx.metome.activity.ugc;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.InjectView;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.malinskiy.superrecyclerview.swipe.SwipeDismissRecyclerViewTouchListener;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.adapter.UgcDetailLablesAdapter;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.bean.feelinglables.UgcDetailLable;
import com.alnemex.zx.metome.managers.content.ContentManager;
import com.alnemex.zx.metome.managers.user.UserManager;
import com.alnemex.zx.metome.pop.AddIFeelingPopWindow;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.ToastUtil;
import com.alnemex.zx.metome.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class UgcLabelsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener, SwipeDismissRecyclerViewTouchListener.DismissCallbacks{
    @InjectView(R.id.srv_list_ugc_lables)
    SuperRecyclerView srvListUgcLables;

    @InjectView(R.id.titleView)
    TitleBarView titleView;

    private UgcDetailLablesAdapter mAdapter;
    /**
     * Every item received from the server, kept separately from the displayed list; its last
     * element supplies the paging cursor.
     */
    private List<UgcDetailLable> serverUgcList = new ArrayList<UgcDetailLable>();
    private List<UgcDetailLable> displayUgcList = new ArrayList<UgcDetailLable>();

    /**
     * Since id meaning start over: the first load and every pull-to-refresh use it, and a response
     * handled while it is set replaces the lists.
     */
    private final int SINCE_ID_REFRESH = -1;
    private int sinceId = -1;
    private int customerId;
    private int uid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ugc_labels);
        // A missing extra leaves -1 in either id.
        customerId = getIntent().getIntExtra("contentId",-1);
        uid = getIntent().getIntExtra("uid",-1);
        initView();
        initTitle();
        requestUgcLablesData();
    }

    private void initTitle(){
        titleView.setLeftBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setRightBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View rootView = findViewById(R.id.ugc_lable_list_root);
                // The popup receives uid as its customer id and the content id as its cid.
                AddIFeelingPopWindow.getInstance().setCustomerId(uid);
                AddIFeelingPopWindow.getInstance().setCid(customerId);
                AddIFeelingPopWindow.getInstance().showPopupView(rootView);

            }
        });

    }

    private void initView(){
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        srvListUgcLables.setLayoutManager(mLayoutManager);
        srvListUgcLables.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);
        srvListUgcLables.setRefreshListener(this);
        srvListUgcLables.setupMoreListener(this, 1);
    }

    private void requestUgcLablesData(){
        UserManager.readUserInfo();
        EventBusUtil.sendEvent(new ContentManager.GetContentAllLabelRequest(customerId,sinceId));

    }


    private void loadLablesData(ContentManager.GetContentAllLabelResponse response){
        if(response != null){
            List<UgcDetailLable> tempUgcs = response.getDataResponse().getResult().getResults();
            // The refresh path clears both lists before adding, so an empty page yields an empty
            // list. The paging path instead returns early on an empty page and leaves the adapter
            // untouched.
            if(sinceId == SINCE_ID_REFRESH){
                if(displayUgcList != null){
                    displayUgcList.clear();
                }
                if(serverUgcList != null){
                    serverUgcList.clear();
                }
                if(tempUgcs != null && !tempUgcs.isEmpty()){
                    displayUgcList.addAll(tempUgcs);
                    serverUgcList.addAll(tempUgcs);
                }
            }else{
                if(tempUgcs != null && !tempUgcs.isEmpty()){
                    displayUgcList.addAll(tempUgcs);
                    serverUgcList.addAll(tempUgcs);
                }else{
                    return;   //list为空停止刷新
                }
            }
            // The adapter is built once around displayUgcList and afterwards only handed the same
            // list again.
            if(mAdapter == null){
                mAdapter = new UgcDetailLablesAdapter(this,displayUgcList);
                srvListUgcLables.setAdapter(mAdapter);
            }else{
                mAdapter.setData(displayUgcList);
            }
        }else{
            // On an error no data changes; the adapter is created if needed so the list still gets
            // one, then redrawn.
            if(mAdapter == null){
                mAdapter = new UgcDetailLablesAdapter(this,displayUgcList);
                srvListUgcLables.setAdapter(mAdapter);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(ContentManager.GetContentAllLabelResponse response){
        LogUtil.i("UgcLablesActivity","返回结果:"+String.valueOf(response.getDataResponse().getResult()));
        // Both handlers stop the load-more spinner before processing, whether the page succeeded
        // or failed.
        srvListUgcLables.hideMoreProgress();
        loadLablesData(response);
    }

    public void onEventMainThread(ContentManager.GetContentAllLabelResponseError response){
        LogUtil.e("UgcLablesActivity",response.getError());
        srvListUgcLables.hideMoreProgress();
        loadLablesData(null);
    }


    @Override
    public void onDismiss(RecyclerView recyclerView, int[] reverseSortedPositions) {

    }

    @Override
    public boolean canDismiss(int position) {
        return true;
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor is what makes loadLablesData replace instead of append.
        sinceId = SINCE_ID_REFRESH;
        requestUgcLablesData();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        Toast.makeText(this, "加载更多", Toast.LENGTH_LONG).show();
        // With nothing loaded there is no last tid to page from. Example: if the last loaded item
        // has tid 57, the next request asks for labels with since id 57.
        if(serverUgcList.isEmpty()){
            ToastUtil.show(this,"无法加载更多数据！");
        }else{
            int lastIndex = serverUgcList.size() - 1;
            sinceId = serverUgcList.get(lastIndex).getTid();
            requestUgcLablesData();
        }
    }
}
