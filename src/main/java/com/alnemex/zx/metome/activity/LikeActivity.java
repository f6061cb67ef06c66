/*
 * Lets the user tick hobbies from a stored list and returns the chosen hobby ids to the caller as
 * a " , "-separated string. onCreate loads the "hobbies" map from BaseUtil.readBase into two
 * parallel lists of ids and names. init finds which of those indexes appear in the user's stored
 * interest ids and hands them, with the names, to MyAdapter as the preselected rows. Row clicks
 * toggle the checkbox and write its state into MyAdapter's static selection map, which result
 * reads when save is pressed.
 */
package com.alnemex.zx.metome.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.adapter.MyAdapter;
import com.alnemex.zx.metome.bean.UserInfo;
import com.alnemex.zx.metome.utils.BaseUtil;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.UserUtil;
import com.alnemex.zx.metome.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 我的爱好界面
 */
public class LikeActivity extends Activity {
	
    private static final String TAG = LikeActivity.class.getName();

    private TitleBarView titleBar;

    private ListView lv;
    private MyAdapter mAdapter;
    /**
     * Index i in mHobbyIds and mHobbyNames refers to the same map entry; the order is the map's
     * key iteration order, which is also the row order in the list.
     */
    private ArrayList<String> mHobbyIds = new ArrayList<String>();
    private ArrayList<String> mHobbyNames = new ArrayList<String>();

    /**
     * Row positions of checked hobbies, rebuilt by each call to result.
     */
    List<Integer> listItemID = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like);
        Map<String, String> map = BaseUtil.readBase("hobbies");
        for (String key : map.keySet()) {  
            mHobbyIds.add(key);
            mHobbyNames.add(map.get(key));
          }
        init();
    }

    private void init( ) {
    	ArrayList<Integer> arrInt = new ArrayList<Integer>();
    	UserInfo ui = UserUtil.readUserInfo();
    	String interestIds = ui.getUser_Interesttypeids();
    	if (interestIds != null) {
        	 // Spaces are stripped before splitting, so a stored "3 , 7" becomes ["3","7"], the
        	 // same form result produces when it joins ids.
        	 String[] mStrLike = interestIds.replace(" ", "").split(",");
            // Each stored id equal to mHobbyIds.get(i) adds i. With ids [a,b,c] and stored "c,a",
            // arrInt becomes [0,2]; a repeated stored id adds its index twice.
            for (int i = 0; i < mHobbyIds.size(); i++) {
                for (int j = 0; j < mStrLike.length; j++) {
                    if (mHobbyIds.get(i).equals(mStrLike[j])) {
                        arrInt.add(i);
                    }
                    LogUtil.e(TAG, "@@mStrLike:"+mStrLike[j]);
                }
            }
		}

        titleBar = (TitleBarView) findViewById(R.id.titleBar);
        lv = (ListView) findViewById(R.id.list_like);
        titleBar.setCommonTitle(View.VISIBLE, 0, View.VISIBLE);
        titleBar.setBtnLeft(R.drawable.btn_back_all);
        titleBar.setBtnRight(getResources().getString(R.string.editor_title_sub_save));
        titleBar.setTitleText(getResources().getString(R.string.like));
        titleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                LikeActivity.this.finish();
            }
        });
        titleBar.setBtnRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                result();
                //保存
                LikeActivity.this.finish();
            }
        });
        mAdapter = new MyAdapter(mHobbyNames, arrInt, this);
        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Assumes every row view carries a MyAdapter.ViewHolder as its tag.
                MyAdapter.ViewHolder holder = (MyAdapter.ViewHolder) view.getTag();
                holder.cb.toggle();
                // Selection is kept by row position, not by hobby id, in a map held statically on
                // MyAdapter.
                MyAdapter.getIsSelected().put(position,holder.cb.isChecked());
            }
        });
    }

    //选中的数据
    public void result() {
        // Cleared first so that pressing save more than once does not accumulate positions.
        listItemID.clear();
        HashMap<Integer, Boolean> map = MyAdapter.getIsSelected();
        Iterator<Integer> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            Integer key = iterator.next();
            // Only entries mapped to true are collected; unchecked rows stay in the map as false.
            if (map.get(key)) {
                listItemID.add(key);
                LogUtil.e(TAG,"@result"+key);
            }
        }
        if (listItemID.size() == 0) {
            setResult(0);
            finish();
        } else {
            StringBuilder sb = new StringBuilder();
            // The separator is added after every entry but the last. With positions [0,2] and ids
            // [a,b,c] this gives "a , c"; the order follows the HashMap's key iteration.
            for (int i = 0; i < listItemID.size(); i++) {
                if(i!=(listItemID.size()-1)){
                    sb.append(mHobbyIds.get(listItemID.get(i)) + " , ");
                }else{
                    sb.append(mHobbyIds.get(listItemID.get(i)));
                }
            }
            Intent intent = new Intent();
            intent.putExtra("like", sb.toString());
            setResult(1, intent);
            finish();
        }
    }
}
