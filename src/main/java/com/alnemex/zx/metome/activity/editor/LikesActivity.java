/*
 * Shows the available interests with selection flags preset from a comma-separated string passed
 * in the "like" extra, and returns the user's choice to the caller. The choices come from
 * BaseManager.readDataLikes, and each becomes a LikeData with a value, an id and a selected flag,
 * held by the adapter. On confirm, the selected entries are joined into a names string and an ids
 * string, which are set as the activity result before it closes.
 */
package com.alnemex.zx.metome.activity.editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.adapter.LikeRecycleAdapter;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.bean.base.DataDecade;
import com.alnemex.zx.metome.bean.base.LikeData;
import com.alnemex.zx.metome.managers.base.BaseManager;
import com.alnemex.zx.metome.view.RecycleViewDivider;
import com.alnemex.zx.metome.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class LikesActivity extends BaseActivity {


    @InjectView(R.id.titleView)
    TitleBarView titleView;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.tv_confirm)
    TextView tvConfirm;
    /**
     * The adapter is created in initRecyclerView and read back in confirm, which does nothing
     * while it is still null.
     */
    private LikeRecycleAdapter adapter;

    private String likeStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_likes);
        likeStr = getIntent().getStringExtra("like");
        initTitle();
        initRecyclerView();
    }

    private void initTitle() {
        titleView.setLeftBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setRightBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @OnClick(R.id.tv_confirm)
    void confirm() {
        if (adapter != null) {
            String like = "";
            String likeId = "";
            // Names are joined with commas and ids with semicolons. For example, selecting A with
            // id 3 and B with id 7 gives like "A,B" and likeId "3;7" once the trailing separator
            // is cut off. With nothing selected, both stay empty strings.
            StringBuffer sb = new StringBuffer();
            StringBuffer sbId = new StringBuffer();
            List<LikeData> likeDatas = adapter.getArr();
            if (likeDatas != null)
                for (int i = 0; i < likeDatas.size(); i++) {
                    if (likeDatas.get(i).isSeleced()) {
                        sb.append(likeDatas.get(i).getLike() + ",");
                        sbId.append(likeDatas.get(i).getId() + ";");
                    }
                }
            if (sb.length() > 0) {
                like = sb.toString().substring(0, sb.toString().length() - 1);
            }
            if (sbId.length() > 0) {
                likeId = sbId.toString().substring(0, sbId.toString().length() - 1);
            }
            // The intent only carries the result extras; setResult hands them to the activity that
            // started this one for a result.
            Intent intent = new Intent(this, EditInformationActivity.class);
            intent.putExtra("like", like);
            intent.putExtra("likeId", likeId);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    private void initRecyclerView() {
        // With no incoming string, the array keeps 20 null entries. Since equals against null is
        // false, no choice starts selected.
        String[] like = new String[20];
        if (!TextUtils.isEmpty(likeStr))
            like = likeStr.split(",");
        List<LikeData> likeDatas = new ArrayList<>();
        DataDecade.ResultsEntity resultsLike = BaseManager.readDataLikes();
        if (resultsLike != null) {
            for (int i = 0; i < resultsLike.getList().size(); i++) {
                boolean falg = false;
                // A choice is marked selected if its value exactly equals any of the split names.
                // "Music,Film" marks both, while " Film" with a leading space matches nothing.
                for (int j = 0; j < like.length; j++) {
                    if (resultsLike.getList().get(i).getValue().equals(like[j])) {
                        falg = true;
                    }
                }
                likeDatas.add(new LikeData(resultsLike.getList().get(i).getValue(), resultsLike.getList().get(i).getId(), falg));
            }
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, getResources().getColor(R.color.theme_view_bg)));
        adapter = new LikeRecycleAdapter(likeDatas);
        recyclerView.setAdapter(adapter);
    }
}
