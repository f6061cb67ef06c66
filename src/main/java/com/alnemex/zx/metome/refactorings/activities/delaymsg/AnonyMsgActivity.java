/*
 * Shows a vertical list of anonymous messages read from the local message store. onCreate sets the
 * layout, and initView then shows the title bar and sets up the RecyclerView's layout manager.
 * Only after that does initData hand the result of TalkMsgManager.queryAnonyMsgs to an
 * AnonyMsgRecycleAdapter. The adapter is kept in a field so that onDestroy can release it.
 */
package com.alnemex.zx.metome.refactorings.activities.delaymsg;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.androidquery.AQuery;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.adapter.AnonyMsgRecycleAdapter;
import com.alnemex.zx.metome.refactorings.core.CoreActivity;
import com.mitalio.zhuoxinim.database.TalkMsgManager;
import com.mitalio.zhuoxinim.protocol.MyEliteMsg;

import java.util.ArrayList;

public class AnonyMsgActivity extends CoreActivity {
    private static final String TAG = AnonyMsgActivity.class.getSimpleName();

    @InjectView(R.id.ll_back)
    LinearLayout llBack;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.tv_right2)
    TextView tvRight2;
    @InjectView(R.id.iv_right)
    ImageView ivRight;
    @InjectView(R.id.ll_right)
    LinearLayout llRight;
    @InjectView(R.id.rv_anonymouseMsg)
    RecyclerView rvAnonymouseMsg;

    /**
     * Created in initData once the query returns, and released in onDestroy.
     */
    private AnonyMsgRecycleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anonymouse);
        initView();
    }

    /**
     * aQuery is an inherited field. The annotated views must already be bound when this runs,
     * because all three steps below dereference them.
     */
    private void initView() {
        aQuery = new AQuery(this);
        initTitle();
        initContentView();
        initData();
    }

    private void initData() {
        TalkMsgManager talkMsgManager = new TalkMsgManager();
        // The query runs on the calling thread, which here is the main thread during onCreate.
        ArrayList<MyEliteMsg> eliteMsgs = talkMsgManager.queryAnonyMsgs();
        adapter = new AnonyMsgRecycleAdapter(AnonyMsgActivity.this, eliteMsgs);
        rvAnonymouseMsg.setAdapter(adapter);
    }

    /**
     * Only the back button and the title stay visible; both right-hand text items and the
     * right-hand group are hidden.
     */
    private void initTitle() {
        llBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.GONE);
        tvRight2.setVisibility(View.GONE);
        llRight.setVisibility(View.GONE);
        ivRight.setImageResource(R.drawable.btn_more_all);
        tvTitle.setText(getString(R.string.delay_msg_anony_msg));
    }

    private void initContentView() {
        // Tells the RecyclerView that adapter changes never alter its own size, so it can skip
        // relayout of itself when the list changes.
        rvAnonymouseMsg.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvAnonymouseMsg.setLayoutManager(mLayoutManager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base class's teardown and frees whatever the adapter holds.
        adapter.release();
    }
}
