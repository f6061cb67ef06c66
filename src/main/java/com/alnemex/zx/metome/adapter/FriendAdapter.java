/*
 * Binds FriendInfo items to swipe rows. The list given to the constructor is the one shown, and
 * deleting a row removes the friend from that same list in place.
 */
package com.alnemex.zx.metome.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.swipe.BaseSwipeAdapter;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.FriendInfo;

import java.util.List;

/**
 * Swipeable friend rows of the side menu: the nickname on top, a delete action revealed by a
 * swipe that takes the friend out of the shown list.
 */
public class FriendAdapter extends BaseSwipeAdapter<FriendAdapter.ViewHolder> {

    private Context mContext;
    private List<FriendInfo> mList;

    public FriendAdapter(Context context, List<FriendInfo> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_friend_swipe, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The super call lets the swipe base class do its own binding for the row before the name
        // is set.
        super.onBindViewHolder(holder, position);
        FriendInfo info = mList.get(position);
        holder.name.setText(info.getUser_Nickname());
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, because
                // earlier removals shift rows without rebinding this one. The range check rejects
                // -1, which a row being removed reports.
                int pos = holder.getAdapterPosition();
                if (pos >= 0 && pos < mList.size()) {
                    // The row is closed, then removed from the list, then the removal is notified.
                    // This order keeps the count the adapter reports in step with the list.
                    closeItem(pos);
                    mList.remove(pos);
                    notifyItemRemoved(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mList != null ? mList.size() : 0;
    }

    public static class ViewHolder extends BaseSwipeAdapter.BaseSwipeableViewHolder {
        TextView name;
        View delete;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.user_name);
            delete = itemView.findViewById(R.id.delete);
        }
    }
}
