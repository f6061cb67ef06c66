/*
 * Renders PhoneInfo rows in a RecyclerView, choosing the avatar, name, status line and invite
 * label from each entry's type code. It holds the caller's list reference, so changes
 * ContactsActivity makes to those entries show on the next bind. Each view holder keeps the
 * position and type from its latest bind. A click on the row layout passes those values to the
 * optional listener.
 */
package com.alnemex.zx.metome.activity.contacts;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.game.PhoneInfo;
import com.alnemex.zx.metome.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactsViewHolder> {

    private Context context;
    private List<PhoneInfo> phone;
    private OnItemClickLisnter onItemClickLisnter = null;
    /**
     * This constructor leaves context, list and listener unset, and getItemCount then reports 0
     * rows.
     */
    public ContactsAdapter() {

    }

    public ContactsAdapter(Context context, List<PhoneInfo> phone, OnItemClickLisnter onItemClickLisnter) {
        this.context = context;
        this.phone = phone;
        this.onItemClickLisnter = onItemClickLisnter;
    }

    @Override
    public ContactsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ContactsViewHolder holder = new ContactsViewHolder(LayoutInflater.from(context).inflate(R.layout.recycler_item_contacts, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ContactsViewHolder holder, int position) {
        // The position and type are stored on every bind, so a recycled holder reports the row it
        // currently shows.
        holder.setPosition(position);
        int type = phone.get(position).getType();
        holder.setType(type);
        // Registered numbers, whether friends or not, show the server nickname and tiny head image
        // instead of the phone name.
        if (type == ContactsActivity.NUMBER_NO_FRIEND || type == ContactsActivity.NUMBER_FRIEND) {
            holder.name.setText("" + phone.get(position).getUser_Nickname());
            ImageLoader.getInstance().displayImage(phone.get(position).getTinyHeadImg(), holder.icon);
            if (type == ContactsActivity.NUMBER_NO_FRIEND) {
                holder.phone.setText("已是me to me用户");
                holder.invite.setText("添加");
            } else {
                holder.invite.setText("已添加");
                holder.phone.setText("已是你的好友");
                holder.invite.setTextColor(Color.parseColor("#ececec"));
                holder.invite.setBackgroundColor(Color.WHITE);
            }
        }else if (type == ContactsActivity.NUMBER_NO_EXIST){
            // The default avatar is set for unregistered numbers and for the last branch.
            holder.icon.setImageResource(R.drawable.img_avatarman_default);
            holder.invite.setText("邀请");
            holder.name.setText(""+phone.get(position).getPhoneName());
            holder.phone.setText("还不是me to me用户");
        }else {
            holder.icon.setImageResource(R.drawable.img_avatarman_default);
            holder.name.setText(""+phone.get(position).getPhoneName());
            holder.phone.setText(""+phone.get(position).getPhoneNumber());
        }
    }


    @Override
    public int getItemCount() {
        // A null list yields no rows instead of failing.
        return phone != null ? phone.size() : 0;
    }


    /**
     * The class is non-static so its click handler can read the adapter's listener at click time
     * instead of when the holder is built.
     */
    class ContactsViewHolder extends RecyclerView.ViewHolder {

        private TextView name, phone, invite;
        private RelativeLayout layout;
        private CircleImageView icon;
        private int position;
        private int type;

        public ContactsViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            phone = (TextView) itemView.findViewById(R.id.phone);
            layout = (RelativeLayout) itemView.findViewById(R.id.layout);
            invite = (TextView) itemView.findViewById(R.id.invite);
            icon = (CircleImageView) itemView.findViewById(R.id.user_icon);
            // Only the inner layout is clickable, and it is also the view passed to the listener.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener, as in the first adapter ContactsActivity installs, taps
                    // are ignored.
                    if (onItemClickLisnter != null) {
                        onItemClickLisnter.onItemClickLisnter(layout, position, type);
                    }
                }
            });
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    public  interface OnItemClickLisnter {
        void onItemClickLisnter(View view, int position, int type);
    }

}
