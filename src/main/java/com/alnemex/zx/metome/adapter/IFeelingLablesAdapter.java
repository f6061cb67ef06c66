/*
 * Shows feeling-label notices: sender avatar and nickname, tag, relative time, and either a cover
 * photo or summary text. The notice type picks which of three marker views is visible.
 * onBindViewHolder fills a row from the list entry at that position and stores the index in the
 * holder. The holder's onClick turns taps on the row or its tip into a FeelingLablesItemClick
 * event carrying the view id and that index, and sends it through EventBusUtil. No listener object
 * is passed in.
 */
package com.alnemex.zx.metome.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.feelinglables.IFeelingLable;
import com.alnemex.zx.metome.bean.vo.FeelingLablesItemClick;
import com.alnemex.zx.metome.utils.DateUtils;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.FrescoUtils;
import com.alnemex.zx.metome.utils.StringUtils;
import com.alnemex.zx.metome.view.PhotoView;

import java.util.List;

public class IFeelingLablesAdapter extends RecyclerView.Adapter<IFeelingLablesAdapter.ViewHolder> {
    /**
     * Public and read directly; getItemCount treats null as empty.
     */
    public List<IFeelingLable> lablesList;
    private Context mContext;
    /**
     * Like counts above this are shown as this value followed by "+".
     */
    private static final int MAX_LIKE_COUNT = 99; // 显示最大喜欢数量


    public IFeelingLablesAdapter(Context context, List<IFeelingLable> data) {
        mContext = context;
        lablesList = data;
    }

    /**
     * Replaces the list without notifying, so the caller must trigger a refresh.
     */
    public void setData(List<IFeelingLable> data) {
        lablesList = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_ifeeling_lable, viewGroup, false);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        // onClick reports this index, so it is set on every bind.
        holder.setItemPosition(i);

        String userHeadUrl = lablesList.get(i).getFromAvatar();
        String ifeelingTitle = lablesList.get(i).getTag();
        long ifeelingFavour = lablesList.get(i).getLikeCount();
        String ifeelingNickName = lablesList.get(i).getFromNickName();
        int feelType = lablesList.get(i).getNoticeType();//feel图样式
        lablesList.get(i).getReadStatus();

        long ifeelingTime = lablesList.get(i).getCreateTime();

        String ifeelingPhoto = lablesList.get(i).getCoverImage();

        String ifeelingContent = lablesList.get(i).getSummary();


        // Hidden on every bind, whatever the row.
        holder.divider.setVisibility(View.GONE);
        // Gives the avatar a round hierarchy with the default avatar image before the URI is set.
        holder.ifeelingLableUserHead.setHierarchy(FrescoUtils.createRoundImage(holder.ifeelingLableUserHead.getResources(), R.mipmap.ic_common_avatar_m));
        holder.ifeelingLableUserHead.setImageURI(Uri.parse(userHeadUrl));
        holder.ifeelingLableTitle.setText(ifeelingTitle);
        // Example: 150 likes show "99+", 99 show "99", 0 shows "0".
        if (ifeelingFavour > MAX_LIKE_COUNT) {
            holder.ifeelingLableFavour.setText(MAX_LIKE_COUNT + "+");
        } else {
            holder.ifeelingLableFavour.setText(ifeelingFavour + "");
        }

        // The count text is filled above but the view is then hidden on every bind.
        holder.ifeelingLableFavour.setVisibility(View.GONE);


        holder.ifeelingLableNickname.setText(ifeelingNickName);

        // Type 0 shows the root block, 1 the image, and 2 the comment text with the review. Any
        // other type changes none of the three, so a reused holder keeps what its previous row
        // set.
        if(feelType == 0){
            //点赞资源
            holder.ifeelImage.setVisibility(View.GONE);
            holder.ifeelRoot.setVisibility(View.VISIBLE);
            holder.tvCommentText.setVisibility(View.GONE);

        }else if(feelType == 1){
            holder.ifeelImage.setVisibility(View.VISIBLE);
            holder.ifeelRoot.setVisibility(View.GONE);
            holder.tvCommentText.setVisibility(View.GONE);

        }else if(feelType == 2){
            holder.ifeelImage.setVisibility(View.GONE);
            holder.ifeelRoot.setVisibility(View.GONE);
            holder.tvCommentText.setVisibility(View.VISIBLE);
            holder.tvCommentText.setText(lablesList.get(i).getReview());
        }
        holder.ifeelingLableTime.setText(DateUtils.getRelativeTime(ifeelingTime));
        // A non-empty cover image shows the photo and hides the summary; otherwise the summary
        // text is shown and the photo hidden.
        if (!StringUtils.isEmpty(ifeelingPhoto)) {
            holder.ifeelingLablePhoto.setVisibility(View.VISIBLE);
            holder.ifeelingLableContent.setVisibility(View.GONE);

            // Uses the avatar view's resources to build the photo's placeholder hierarchy with the
            // empty-photo image.
            holder.ifeelingLablePhoto.setHierarchy(FrescoUtils.createHierarchyImage(holder.ifeelingLableUserHead.getResources(), R.mipmap.icon_empty_photo));
            holder.ifeelingLablePhoto.setImageURI(Uri.parse(ifeelingPhoto));
        } else {
            holder.ifeelingLableContent.setVisibility(View.VISIBLE);
            holder.ifeelingLablePhoto.setVisibility(View.GONE);

            holder.ifeelingLableContent.setText(ifeelingContent);
        }
    }


    @Override
    public int getItemCount() {
        return lablesList != null ? lablesList.size() : 0;
    }

    /**
     * The position doubles as the id, so ids follow row order rather than the entry.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Static, so it holds no reference to the adapter or its list; it reports clicks only as
     * events with an index.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.pv_ifeeling_lable_user_head)
        PhotoView ifeelingLableUserHead;
        @InjectView(R.id.ifeel_text)
        TextView ifeelingLableTitle;
        @InjectView(R.id.ifeel_like_text)
        TextView ifeelingLableFavour;
        @InjectView(R.id.tv_ifeeling_lable_nickname)
        TextView ifeelingLableNickname;
        @InjectView(R.id.tv_ifeeling_lable_tip)
        TextView ifeelingLableTip;
        @InjectView(R.id.tv_ifeeling_lable_time)
        TextView ifeelingLableTime;
        @InjectView(R.id.tv_ifeeling_lable_content)
        TextView ifeelingLableContent;
        @InjectView(R.id.pv_ifeeling_lable_photo)
        PhotoView ifeelingLablePhoto;
        @InjectView(R.id.divider)
        View divider;

        @InjectView(R.id.ifeel_image)
        ImageView ifeelImage;

        @InjectView(R.id.ifeel_root)
        RelativeLayout ifeelRoot;

        @InjectView(R.id.tv_comment_text)
        TextView tvCommentText;



        /**
         * Index set by the most recent bind.
         */
        private int position;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        public int getItemPosition() {
            return position;
        }

        public void setItemPosition(int position) {
            this.position = position;
        }

        /**
         * Bound to the row root and the tip text. The event gets the tapped view's id and the
         * stored index; the switch sends it only for those two ids.
         */
        @OnClick({R.id.feeling_lable_root, R.id.tv_ifeeling_lable_tip})
        public void onClick(View view) {
            FeelingLablesItemClick feelingLableClickEvent = new FeelingLablesItemClick();
            feelingLableClickEvent.setViewId(view.getId());
            feelingLableClickEvent.setIndex(position);
            switch (view.getId()) {
                case R.id.feeling_lable_root:
                case R.id.tv_ifeeling_lable_tip:
                    EventBusUtil.sendEvent(feelingLableClickEvent);
                    break;
                default:
                    break;
            }
        }
    }
}
