/*
 * Lets the user tick friends from a server-fetched list grouped by letter, then passes the ticked
 * friends on. onCreate reads the caller's requestNum, builds the title bar and list, and calls
 * getAllFriend, which gets a token (a stored one or a freshly obtained one) and hands it to
 * getFriends. On a success code the response is split by praseJSON2MList into one FriendListEntity
 * per letter key, sorted, and shown by FriendSectionAdapter. The adapter writes each checkbox
 * state straight into the FriendEntity objects held in m2List. That shared list is what the right
 * title button scans to gather the chosen friends. It then posts them on EventBus or passes them
 * to NewGroupActivity.
 */
package com.alnemex.zx.metome.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.FriendListEntity;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.utils.UserUtil;
import com.alnemex.zx.metome.view.CircleImageView;
import com.alnemex.zx.metome.view.TitleBarView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.truizlop.sectionedrecyclerview.SimpleSectionedAdapter;
import com.way.client.utils.StringUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseFriendToGroupActivity extends Activity{
    private SuperRecyclerView recyclerView;
    private FriendSectionAdapter adapter;
    private TitleBarView titleBar;
    /**
     * One entry per letter section, in display order after sorting; the adapter indexes it by
     * section and position, so it must be filled and sorted before the adapter is set.
     */
    private List<FriendListEntity> m2List=new ArrayList<FriendListEntity>();
    /**
     * Values a caller puts in the "requestNum" extra to pick what the right button does with the
     * chosen friends.
     */
    public static int REQUEST_ADD2_GROUP=0;
    public static int REQUEST_NEW_GROUP=1;
    /**
     * Stays -1 when no requestNum extra is given, in which case the right button just finishes
     * without passing anything on.
     */
    private int requestFrom=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_friend_to_group);
        // Reading with default -1 means a missing extra and an explicit -1 both leave requestFrom
        // at -1.
        if(getIntent().getIntExtra("requestNum",-1)!=-1)
            requestFrom=getIntent().getIntExtra("requestNum",-1);
        m2List.clear();
        initView();
        getAllFriend();
    }

    private void initView() {
        titleBar=(TitleBarView)findViewById(R.id.title_bar);
        titleBar.setCommonTitle(0, 0, 0);
        titleBar.setTitleText("选择好友");
        titleBar.setBtnRight(R.drawable.btn_friend_add);
        titleBar.setBtnRight("完成");
        titleBar.setBtnLeft(R.drawable.btn_back_all);
        titleBar.setBtnLeftOnclickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Only in add-to-group mode is RESULT_CANCELED set, with the launching intent
                // returned as data; in other modes the activity finishes with no explicit result.
                if(requestFrom==REQUEST_ADD2_GROUP){
                    Intent intent =getIntent();
                    ChooseFriendToGroupActivity.this.setResult(RESULT_CANCELED,intent);
                }
                ChooseFriendToGroupActivity.this.finish();
            }
        });
        titleBar.setBtnRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks every section and collects each FriendEntity whose isChosen flag the
                // adapter's checkbox listener set, keeping section order.
                if(m2List!=null&&m2List.size()!=0){
                    List<FriendListEntity.FriendEntity> idList=new ArrayList<>();
                    for (int i = 0; i < m2List.size(); i++) {
                        List<FriendListEntity.FriendEntity> fList=m2List.get(i).getFriendEntities();
                        if(m2List!=null&&fList.size()!=0){
                        }else{
                            // Sections with an empty friend list are skipped.
                            continue;
                        }
                        for (int j = 0; j < fList.size(); j++) {
                            if(fList.get(j).isChosen()){
                                idList.add(fList.get(j));
                            }
                        }
                    }
                    if(requestFrom==REQUEST_ADD2_GROUP){
                        // The whole List is the event object, so subscribers must accept a List to
                        // receive it.
                        EventBus.getDefault().post(idList);
                        ChooseFriendToGroupActivity.this.finish();
                    }else if(requestFrom==REQUEST_NEW_GROUP){
                        Intent intent = new Intent(ChooseFriendToGroupActivity.this,NewGroupActivity.class);
                        Bundle bundle = new Bundle();
                        // The cast works because idList is an ArrayList; NewGroupActivity reads it
                        // under the key "friendlist".
                        bundle.putSerializable("friendlist",(Serializable)idList);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        ChooseFriendToGroupActivity.this.finish();
                    }else{
                        ChooseFriendToGroupActivity.this.finish();
                    }
                }else{
                    // With no loaded sections nothing is posted or passed on.
                    ChooseFriendToGroupActivity.this.finish();
                }
            }
        });
        recyclerView = (SuperRecyclerView)findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void getAllFriend() {
        // A non-empty stored token is used directly; otherwise one is requested and the fetch
        // continues in the callback.
        String token=UserUtil.readToken();
        if(TextUtils.isEmpty(token)){
            UserUtil.obtainToken(new UserUtil.TokenCallBack() {
                @Override
                public void onSuccessful(Object result) {
                    getFriends(result.toString());
                }

                @Override
                public void onFailure(Object result) {

                }
            });
        }else{
            getFriends(token);
        }
    }

    private void getFriends(String s) {
        // Sent as a form field, while the token goes in the query string of the request URL.
        Map<String,String> map=new HashMap<>();
        map.put("withallcap","false");
        HttpService.post2(ChooseFriendToGroupActivity.this, "http://app.friendservice.example/Mobile/friend/getMyFriendListByIntimateAndCapital?secure_tokenid=" + s, map, new HttpService.DataCallback() {
            @Override
            public void onHandle(Object result) {
                Log.e("result", result.toString());
                JSONObject jo = null;
                try {
                    jo = new JSONObject(result.toString());
                    // Only a result.code of "10000" fills the list; any other code leaves the
                    // screen empty, and malformed JSON is only printed.
                    if(jo.getJSONObject("result").getString("code").equals("10000")){
                        // Only the first object of result.value is read; its keys are the section
                        // letters.
                        jo = jo.getJSONObject("result").
                                getJSONArray("value").getJSONObject(0);
                        praseJSON2MList(jo);
                        // Sorted with FriendListEntity's own comparison, so section order depends
                        // on that class, not on the key order in praseJSON2MList.
                        Collections.sort(m2List);
                        // The adapter is created only after m2List is filled, because its counts
                        // are read from m2List as soon as it is attached.
                        adapter = new FriendSectionAdapter();
                        recyclerView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Object result) {

            }
        });
    }

    /**
     * Checks the fixed keys "*", "#" and A to Z in that order, and builds a section only for keys
     * present in the JSON; any other key is ignored. For example {"B":[two friends],"M":[one
     * friend]} adds a B section with 2 entries and then an M section with 1. Each array element is
     * parsed into a FriendEntity by Gson. Results are appended to m2List, so calling it twice
     * without clearing duplicates sections.
     */
    private void praseJSON2MList(JSONObject jo) throws JSONException {
        Gson gs=new Gson();
        String[] allCap=new String[]{
                "*","#","A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
        };
        for (int j = 0; j < allCap.length; j++) {
            if((!jo.has(allCap[j])))
                continue;
            List<FriendListEntity.FriendEntity> friendEntities=new ArrayList<>();
            JSONArray ja=jo.getJSONArray(allCap[j]);
            for (int i = 0; i < ja.length(); i++) {
                FriendListEntity.FriendEntity fe2=gs.fromJson(((JSONObject)ja.get(i)).toString(), FriendListEntity.FriendEntity.class);
                friendEntities.add(fe2);
            }
            FriendListEntity friendListEntity=new FriendListEntity(allCap[j],friendEntities);
            m2List.add(friendListEntity);
        }
    }

    /**
     * Maps sections to m2List entries and items to each entry's friend list; the section header
     * text is the entry's type character.
     */
    private class FriendSectionAdapter extends SimpleSectionedAdapter<FriendSectionAdapter.ViewHolder> {
        @Override
        protected String getSectionHeaderTitle(int section) {
            return m2List.get(section).getTypeChar();
        }
        @Override
        protected int getSectionCount() {
            Gson gson=new Gson();
            // Logs the whole list as JSON each time the section count is queried.
            Log.e("List<FriendEntity>",gson.toJson(m2List));
            return m2List.size();
        }
        @Override
        protected int getItemCountForSection(int section) {
            return m2List.get(section).getFriendEntities().size();
        }
        @Override
        protected ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            final Context context = parent.getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_friend, parent, false);
            final ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }
        @Override
        protected void onBindItemViewHolder(final ViewHolder holder, final int section, final int position) {
            // Avatar choice: a non-empty tiny head image URL is loaded by ImageLoader. Otherwise
            // gender 10 gives img_avatarman_default, 20 gives img_avatarwoman_default, and any
            // other value falls back to img_avatarman_default.
            if(m2List.get(section).getFriendEntities().get(position).getTinyHeadImg()!=null&&!m2List.get(section).getFriendEntities().get(position).getTinyHeadImg().isEmpty())
                ImageLoader.getInstance().displayImage(m2List.get(section).getFriendEntities().get(position).getTinyHeadImg(),holder.user_icon);
            else if(m2List.get(section).getFriendEntities().get(position).getUser_Gender()!=0&&m2List.get(section).getFriendEntities().get(position).getUser_Gender()==10)
                holder.user_icon.setImageResource(R.drawable.img_avatarman_default);
            else
            if(m2List.get(section).getFriendEntities().get(position).getUser_Gender()!=0&&m2List.get(section).getFriendEntities().get(position).getUser_Gender()==20)
                holder.user_icon.setImageResource(R.drawable.img_avatarwoman_default);
            else
                holder.user_icon.setImageResource(R.drawable.img_avatarman_default);
            holder.is_chosen.setVisibility(View.VISIBLE);
            // drop the listener of a recycled holder so it does not update the previously bound friend
            holder.is_chosen.setOnCheckedChangeListener(null);
            // Restores the saved state while no listener is attached, so the restore does not
            // write back into any entity.
            holder.is_chosen.setChecked(m2List.get(section).getFriendEntities().get(position).isChosen());
            holder.user_name.setText(m2List.get(section).getFriendEntities().get(position).getUser_Nickname());
            // An empty last status shows a fixed placeholder text instead.
            holder.user_last_msg.setText(StringUtil.isEmpty(m2List.get(section).getFriendEntities().get(position).getFriend_laststatus())?"平静":m2List.get(section).getFriendEntities().get(position).getFriend_laststatus());
            // The intimate icon appears only when the level string equals "1", including in
            // recycled rows, which hide it otherwise.
            if(m2List.get(section).getFriendEntities().get(position).getFrelation_intimatelevel()!=null&&m2List.get(section).getFriendEntities().get(position).getFrelation_intimatelevel().equals("1"))
                holder.user_qinmi_icon.setVisibility(View.VISIBLE);
            else
                holder.user_qinmi_icon.setVisibility(View.GONE);
            // The stranger icon is always hidden on this screen.
            holder.user_linshi_icon.setVisibility(View.GONE);
            holder.is_chosen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // This write is what the right title button later reads to decide which
                    // friends were chosen.
                    m2List.get(section).getFriendEntities().get(position).setIsChosen(isChecked);
                    Log.e("section",section+"");
                    Log.e("position",position+"");
                    Log.e("isChosen",m2List.get(section).getFriendEntities().get(position).isChosen()+"");
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row tap toggles the checkbox, which fires the listener above, so the
                    // entity is updated through one path only.
                    holder.is_chosen.setChecked(!holder.is_chosen.isChecked());
                    Log.e("section",section+"");
                    Log.e("position",position+"");
                    Log.e("isChosen",m2List.get(section).getFriendEntities().get(position).isChosen()+"");
                }
            });
        }
        @Override
        protected int getLayoutResource() {
            // SimpleSectionedAdapter inflates this layout for each section header and puts the
            // title into the view with getTitleTextID.
            return R.layout.item_list_friend_title;
        }
        @Override
        protected int getTitleTextID() {
            return R.id.section_name;
        }

        /**
         * Caches the item's child views once per inflated row so binding avoids repeated lookups;
         * the itemView field holds the same view as the superclass's itemView.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private View itemView;
            private CircleImageView user_icon;
            private TextView user_name;
            private TextView user_last_msg;
            private View divider;
            private ImageView user_qinmi_icon;
            private ImageView user_linshi_icon;
            private CheckBox is_chosen;
            public ViewHolder(View itemView) {
                super(itemView);
                this.user_icon = (CircleImageView) itemView.findViewById(R.id.user_icon);
                this.user_name = (TextView) itemView.findViewById(R.id.user_name);
                this.user_last_msg= (TextView) itemView.findViewById(R.id.user_last_msg);
                this.divider= itemView.findViewById(R.id.divider);
                this.user_qinmi_icon= (ImageView) itemView.findViewById(R.id.icon_closefriend_all);
                this.user_linshi_icon= (ImageView) itemView.findViewById(R.id.icon_stranger_all);
                this.is_chosen=(CheckBox) itemView.findViewById(R.id.is_chosen);
                this.itemView=itemView;
            }
        }
    }
}
