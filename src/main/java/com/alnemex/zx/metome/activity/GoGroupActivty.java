/*
 * Shows a grid of the friends passed in under the "current" extra, lets the user tap a delete icon
 * to pull members out, and returns those pulled-out friends with an edited group title to the
 * calling screen. Removed entries collect in the static moveValue list, which both the adapter and
 * the activity use. Confirming sends that list back with result code 1, while cancelling or
 * pressing back ends without it, and every one of these exits resets the list. The title is saved
 * in private preferences so the next opening prefills it.
 */
package com.alnemex.zx.metome.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.MainFriend;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GoGroupActivty extends Activity {

    private GridView grid;
    private TextView tv_cancel, tv_sure;
    private MyAdapter myAdapter;
    /**
     * Being static, this outlives the activity instance. It holds every friend removed since the
     * screen opened until sure, cancel or back points it at a fresh empty list.
     */
    public static ArrayList<MainFriend.ResultEntity.ValueEntity> moveValue = new ArrayList<MainFriend.ResultEntity.ValueEntity>();
    private SharedPreferences sp;
    private String groupName;
    private EditText ed_title;

    /**
     * Returns the live static list, not a copy, so a caller sees later removals until the field is
     * replaced.
     */
    public static ArrayList<MainFriend.ResultEntity.ValueEntity> getMoveFriend() {
        return moveValue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_group);
        sp = getSharedPreferences("GoGroup_activity", Context.MODE_PRIVATE);
        // Null when no title has been saved yet, in which case the edit field keeps its layout
        // text.
        groupName = sp.getString("groupName", null);

        ed_title = (EditText) findViewById(R.id.ed_title);
        grid = (GridView) findViewById(R.id.grid);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        if (groupName != null) {
            ed_title.setText(groupName);

        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting matters because the list is static: without it, removals from a
                // cancelled session would be sent back on the next confirmed one.
                moveValue = new ArrayList<MainFriend.ResultEntity.ValueEntity>();
                setResult(0);
                finish();
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing the title here is what lets onCreate prefill it next time; commit()
                // writes it before returning.
                sp.edit().putString("groupName", ed_title.getText() == null ? null : ed_title.getText().toString()).commit();
                groupName = ed_title.getText() == null ? null : ed_title.getText().toString();
                Intent i = new Intent(GoGroupActivty.this, MainActivity.class);
                // The current list object goes into the Intent, and only afterwards is the static
                // field pointed at a new list, so the extra still carries the removals.
                i.putExtra("move", moveValue);
                i.putExtra("groupName", groupName);
                setResult(1, i);
                moveValue = new ArrayList<MainFriend.ResultEntity.ValueEntity>();
                finish();
            }
        });
        // If the extra is missing, value is null and the adapter reports zero items, so the grid
        // is empty.
        ArrayList<MainFriend.ResultEntity.ValueEntity> value = (ArrayList<MainFriend.ResultEntity.ValueEntity>) getIntent().getSerializableExtra("current");
        myAdapter = new MyAdapter(GoGroupActivty.this, value);
        grid.setAdapter(myAdapter);

    }

    @Override
    public void onBackPressed() {
        // Leaving with the back key is treated like cancel and throws away any removals.
        moveValue = new ArrayList<MainFriend.ResultEntity.ValueEntity>();
        super.onBackPressed();
    }

    public class MyAdapter extends BaseAdapter {
        private ArrayList<MainFriend.ResultEntity.ValueEntity> listFriend;
        private Context mContext;

        public MyAdapter(Context mContext, ArrayList<MainFriend.ResultEntity.ValueEntity> listFriend) {
            this.mContext = mContext;
            this.listFriend = listFriend;
        }

        @Override
        public int getCount() {
            return listFriend == null ? 0 : listFriend.size();
        }

        @Override
        public Object getItem(int position) {
            return listFriend == null ? null : listFriend.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (null == convertView) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_go_group, null);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
                viewHolder.delete = (ImageView) convertView.findViewById(R.id.item_delete);
                viewHolder.mimi = (ImageView) convertView.findViewById(R.id.mimi);
                viewHolder.user_state = (TextView) convertView.findViewById(R.id.user_state);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The mimi icon is set visible or gone on every bind because a recycled cell still
            // carries the state of the friend it showed before.
            if (listFriend.get(position).getFriendtype() == 10) {
                viewHolder.mimi.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mimi.setVisibility(View.GONE);
            }
            // With no head image, gender 20 gets the woman default and 10 or any other value gets
            // the man default.
            if (listFriend.get(position).getFriendObj().getTinyHeadImg() == null || listFriend.get(position).getFriendObj().getTinyHeadImg().isEmpty()) {
                if (listFriend.get(position).getFriendObj().getUser_Gender() == 10) {
                    viewHolder.icon.setImageResource(R.drawable.img_avatarman_default);
                } else if (listFriend.get(position).getFriendObj().getUser_Gender() == 20) {
                    viewHolder.icon.setImageResource(R.drawable.img_avatarwoman_default);
                } else {
                    viewHolder.icon.setImageResource(R.drawable.img_avatarman_default);
                }

            } else {
                ImageLoader.getInstance().displayImage(listFriend.get(position).getFriendObj().getTinyHeadImg(), viewHolder.icon);
            }

            // Appending "" turns a null nickname into the text "null" rather than failing.
            viewHolder.user_state.setText(listFriend.get(position).getFriendObj().getUser_Nickname() + "");
            viewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The friend is recorded before it is removed from the shown list, and the
                    // position captured at bind time is only valid because notifyDataSetChanged
                    // rebinds every cell. For example, removing item 2 of 5 shifts old item 3 to
                    // position 2, and its new listener uses 2.
                    moveValue.add(listFriend.get(position));
                    listFriend.remove(position);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    /**
     * Caches the four child views of a cell once at inflation, kept as the view's tag so recycled
     * cells skip the findViewById lookups.
     */
    public static class ViewHolder {
        ImageView delete;
        ImageView icon;
        ImageView mimi;
        TextView user_state;
    }
}
