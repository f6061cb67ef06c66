/*
 * Lists pending friend requests and lets the user accept or refuse each one over HTTP. The
 * constructor loads the gender and industry lookup maps through BaseUtil, either at once from
 * cached base info or later in a callback, and getView uses them to turn each request's gender and
 * industry id into text. Both buttons read a token through UserUtil, fetching one first when none
 * is stored, and pass it to OptFriendRequest. That method posts the choice and, on a matching
 * result code, drops the request from mList and refreshes the list. Rows reuse inflated views
 * through ViewHolder tags.
 */
package com.alnemex.zx.metome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.BaseInfo;
import com.alnemex.zx.metome.bean.FriendInfo;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.utils.BaseUtil;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.UserUtil;
import com.alnemex.zx.metome.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AcceptRequestAdapter extends BaseAdapter {

    private Context mContext;
    private List<FriendInfo> mList;
    private ViewHolder viewHolder;
    /**
     * Both maps are replaced wholesale in getSpecialGender. They start empty, so getView's lookups
     * find nothing until base info has been read.
     */
    private Map<String,String> mapGender = new HashMap<>();
    private Map<String,String> mapSpecial = new HashMap<>();

    public AcceptRequestAdapter(Context mContext, List<FriendInfo> friendInfos) {
        // Runs before mContext is assigned, so loading the lookups cannot rely on the context. If
        // base info has to be fetched, the maps are filled later, in the callback.
        this.getSpecialGender();
        this.mContext = mContext;
        this.mList = friendInfos;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so it shifts once OptFriendRequest removes an earlier
        // item.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Child views are inflated and looked up only for a fresh row. A recycled row gets its
        // holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.list_item_accepfriendrequest, null);
            viewHolder = new ViewHolder();
            viewHolder.Img = (CircleImageView) convertView.findViewById(R.id.roundImageView1);
            viewHolder.NameTv = (TextView) convertView.findViewById(R.id.tv_username);
            viewHolder.PropertyTv=(TextView) convertView.findViewById(R.id.tv_user_property);
            viewHolder.addBtn = (Button) convertView.findViewById(R.id.button1);
            viewHolder.delBtn = (Button) convertView.findViewById(R.id.del_contacts_btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Copied to a final local because every later getView call overwrites the viewHolder
        // field, while the click listeners below need this row's own buttons.
        final ViewHolder holder = viewHolder;

        ImageLoader.getInstance().displayImage(mList.get(position).getTinyHeadImg(),viewHolder.Img);
        viewHolder.NameTv.setText(mList.get(position).getUser_Nickname());
        // Builds "gender/constellation/industry". The gender value is turned into a string key
        // with String.valueOf before mapGender is searched, and the industry type id is used
        // directly as the mapSpecial key.
        viewHolder.PropertyTv.setText(mapGender.get(String.valueOf(mList.get(position).getUser_Gender()))+"/"+mList.get(position).getUser_Constellation()+"/"+mapSpecial.get(mList.get(position).getUser_Industrytypeid()));

        viewHolder.delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no token is stored, the request is sent only after obtainToken succeeds,
                // using the token it returns. If obtaining a token fails, nothing is sent.
                String token=UserUtil.readToken();
                if(TextUtils.isEmpty(token)){
                    UserUtil.obtainToken(new UserUtil.TokenCallBack() {
                        @Override
                        public void onSuccessful(Object result) {
                            // position is the value captured when the row was bound, and the item
                            // is looked up in mList again at click time.
                            OptFriendRequest(result.toString(),mList.get(position),false,position,holder);
                        }

                        @Override
                        public void onFailure(Object result) {

                        }
                    });
                }else {
                    OptFriendRequest(token,mList.get(position),false,position,holder);
                }

            }
        });
        viewHolder.addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token=UserUtil.readToken();
                if(TextUtils.isEmpty(token)){
                    UserUtil.obtainToken(new UserUtil.TokenCallBack() {
                        @Override
                        public void onSuccessful(Object result) {
                            OptFriendRequest(result.toString(),mList.get(position),true,position,holder);
                        }

                        @Override
                        public void onFailure(Object result) {

                        }
                    });
                }else {
                    OptFriendRequest(token,mList.get(position),true,position,holder);
                }
                // Disabled right after the request starts. OptFriendRequest turns it back on when
                // the request fails or the code does not match.
                holder.addBtn.setEnabled(false);
            }
        });

        return convertView;
    }

    /**
     * Posts the accept (frelationType true) or refuse (false) choice for friendInfo's user id.
     * Removal goes by the FriendInfo object, not by position, so the matching entry is the one
     * removed even if the list has shifted meanwhile.
     */
    private void OptFriendRequest(String token,final FriendInfo friendInfo, boolean frelationType,final int position,final ViewHolder holder){
        Map<String, String> map = new HashMap<>();
        map.put("frelation_Frienduserids", friendInfo.getFrelation_UserId());
        if(frelationType){
            //添加为好友
            map.put("frelationType", "true");
        }else {
            //refuse friend request
            map.put("frelationType", "false");
        }
        map.put("frelation_intimate", "10");
        new JSONObject(map);
        HttpService.post2(mContext, "http://api.example/Mobile/friend/mutualAddFriend?secure_tokenid="+token,
                map, new HttpService.DataCallback() {
                    @Override
                    public void onHandle(Object result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result.toString());
                            // Only a result.code equal to the string "10000" removes the item, and
                            // notifyDataSetChanged then redraws the shorter list. Any other code
                            // shows a retry message and re-enables the add button. A missing
                            // "result" or "code" throws a JSONException, which is caught and
                            // printed.
                            if(jsonObject.getJSONObject("result").getString("code").equals("10000")){
                                Toast.makeText(mContext, "好友操作成功", Toast.LENGTH_SHORT).show();
                                mList.remove(friendInfo);
                                notifyDataSetChanged();
                            }else {
                                Toast.makeText(mContext, "好友操作失败，请重试", Toast.LENGTH_SHORT).show();
                                holder.addBtn.setEnabled(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Object result) {
                        Toast.makeText(mContext, "请检查网络" + result.toString(), Toast.LENGTH_SHORT).show();
                        holder.addBtn.setEnabled(true);
                    }
                });

    }
    /**
     * Holds the child views of one row and is stored as that row view's tag.
     */
    public static class ViewHolder {
        private CircleImageView Img;
        private TextView NameTv;
        private TextView PropertyTv;
        private Button delBtn;
        private Button addBtn;
    }
    /**
     * Fills mapGender and mapSpecial from BaseUtil's "gender" and "industry" entries and logs
     * every key and value. With no cached base info, it first calls obtainBase and reads the maps
     * in the success callback. If that call fails, the maps keep their previous contents.
     */
    public void getSpecialGender(){
        if(BaseUtil.readBaseInfo()==null){
            BaseUtil.obtainBase(new BaseUtil.BaseCallBack() {
                @Override
                public void onSuccessful(BaseInfo result) {
                    LogUtil.e("","@@base:YES");
                    mapGender=BaseUtil.readBase("gender");
                    mapSpecial=BaseUtil.readBase("industry");
                    for (String key:mapGender.keySet()){
                        LogUtil.e("","----2--key= "+key+" and value= "+mapGender.get(key));
                    }
                    for (String key:mapSpecial.keySet()){
                        LogUtil.e("","----2--key= "+key+" and value= "+mapSpecial.get(key));
                    }
                }
                @Override
                public void onFailure(Object result) {
                }
            });
        }else {
            mapGender=BaseUtil.readBase("gender");
            mapSpecial=BaseUtil.readBase("industry");

            for (String key:mapGender.keySet()){
                LogUtil.e("","----2--key= "+key+" and value= "+mapGender.get(key));
            }
            for (String key:mapSpecial.keySet()){
                LogUtil.e("","----2--key= "+key+" and value= "+mapSpecial.get(key));
            }
        }
    }
}
