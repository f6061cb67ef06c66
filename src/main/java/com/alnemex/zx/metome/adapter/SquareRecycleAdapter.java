/*
 * Feeds a RecyclerView with an optional banner header followed by one card per OriUgc in
 * squareList. When spannerList is non-empty, adapter position 0 is the header and every later
 * position maps to squareList at position minus one. getItemViewType, getItemCount and
 * onBindViewHolder all apply this same shift, so they must stay in step. Binding the header
 * rebuilds one banner page per non-null spannerList entry and hands the pages to a ViewPager with
 * a circle indicator. Content cards choose which parts to show from the item's type, and card
 * clicks are posted as SquareItemClick events carrying the view id and the squareList index rather
 * than handled here.
 */
package com.alnemex.zx.metome.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alnemex.zx.metome.MyConstant;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.ActivitiesListActivity;
import com.alnemex.zx.metome.activity.live.LiveTopicDetailActivity;
import com.alnemex.zx.metome.activity.ugc.UgcDetailsActivity;
import com.alnemex.zx.metome.adapter.spanner.SpannerPaperViewAdapter;
import com.alnemex.zx.metome.bean.ugc.LiveTopic;
import com.alnemex.zx.metome.bean.ugc.OriUgc;
import com.alnemex.zx.metome.bean.vo.SquareItemClick;
import com.alnemex.zx.metome.utils.DateUtils;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.FrescoUtils;
import com.alnemex.zx.metome.utils.QiNiuUtils;
import com.alnemex.zx.metome.utils.ScreenUtils;
import com.alnemex.zx.metome.utils.StringUtils;
import com.alnemex.zx.metome.view.PhotoView;
import com.alnemex.zx.metome.view.StatisticsView;
import com.alnemex.zx.metome.view.indicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 社交动态
 */
public class SquareRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType returns these two values, and onCreateViewHolder switches on them.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_CONTENT = 1;
    /**
     * Both lists are read directly at bind time. spannerList must be non-null because size() is
     * called on it without a check. A null squareList only makes getItemCount return 0.
     */
    public List<OriUgc> squareList;
    public List<OriUgc> spannerList;
    /**
     * mContext is used to read resources and to start detail screens, including startForResult, so
     * results return to this activity.
     */
    private Activity mContext;

    /**
     * The banner pages built by initViewPaper; a new list replaces this one each time the header
     * is bound.
     */
    private ArrayList<View> mHeaderViewList;
    private SpannerPaperViewAdapter spannerAdapter;
    /**
     * Display thresholds, not clamps: a count above the limit is shown in full with "+" appended,
     * so hotValue 1200 shows "1200+" while likeCount 99 shows "99".
     */
    private static final int MAX_HOT_VALUE = 999;
    private static final int MAX_LIKE_COUNT = 99;

    public SquareRecycleAdapter(Activity context, List<OriUgc> squareList, List<OriUgc> spannerList) {
        this.squareList = squareList;
        this.spannerList = spannerList;
        this.mContext = context;
    }

    /**
     * Swaps both lists and calls notifyDataSetChanged, so every visible row, the header included,
     * is rebound and the banner pages are rebuilt.
     */
    public void setData(List<OriUgc> datas, List<OriUgc> spannerList) {
        this.squareList = datas;
        this.spannerList = spannerList;
        notifyDataSetChanged();
    }

    /**
     * Inflates list_item_banner_view with no parent for each spannerList entry and fills it from
     * that entry. Null entries are skipped, so there can be fewer pages than spannerList.size().
     * Each page's click listener captures its own ugc.
     */
    private void initViewPaper() {
        mHeaderViewList = new ArrayList<>();
        for (final OriUgc ugc : spannerList) {
            if (ugc == null) {
                continue;
            }
            final View view = View.inflate(mContext, R.layout.list_item_banner_view, null);
            PhotoView photoView = (PhotoView) view.findViewById(R.id.pv_ugc_photo);
            final RelativeLayout playingContainer = (RelativeLayout) view.findViewById(R.id.bottom_lables_layout);
            final TextView tv_playing_state = (TextView) view.findViewById(R.id.tv_playing_state);
            final TextView tv_playing_current_title = (TextView) view.findViewById(R.id.tv_playing_current_title);
            PhotoView ugc_user_avatar = (PhotoView) view.findViewById(R.id.spanner_ugc_user_avatar);
            TextView tv_user_nickname = (TextView) view.findViewById(R.id.tv_spanner_user_nickname);
            TextView tv_ugc_time = (TextView) view.findViewById(R.id.tv_spanner_ugc_time);
            TextView tv_attention = (TextView) view.findViewById(R.id.tv_spanner_attention);
            StatisticsView sv_square = (StatisticsView) view.findViewById(R.id.sv_spanner_bottom_bar);
            // The (int) casts narrow long counts; a value outside int range keeps only its low 32
            // bits.
            sv_square.setVisibility(View.VISIBLE);
            sv_square.setFeelingCount((int) ugc.getTagCount());
            sv_square.setJoinCount((int) ugc.getFavoriteCount());
            sv_square.setForwardCount((int) ugc.getReviewCount());
            photoView.setImageURI(Uri.parse(ugc.getCoverImage()));
            // Only type 3 shows the playing bar. A liveStatus of 0 selects text_yes_playing, and
            // any other value selects text_no_playing.
            if (3 == ugc.getType()) {
                playingContainer.setVisibility(View.VISIBLE);
                if (ugc.getLiveStatus() == 0) {
                    tv_playing_state.setText(mContext.getResources().getText(R.string.text_yes_playing));
                } else {
                    tv_playing_state.setText(mContext.getResources().getText(R.string.text_no_playing));
                }
                tv_playing_current_title.setText(ugc.getTitle());
            } else {
                playingContainer.setVisibility(View.GONE);
            }
            ugc_user_avatar.setHierarchy(FrescoUtils.createRoundImage(ugc_user_avatar.getResources(), R.mipmap.ic_common_avatar_m));
            ugc_user_avatar.setImageURI(Uri.parse(ugc.getAvatar()));
            tv_user_nickname.setText(ugc.getNickName());
            tv_ugc_time.setText(DateUtils.getRelativeTime(ugc.getCreateTime()));
            // An isFollowed of 0 shows text_no_follow; any other value shows text_yes_follow.
            if (ugc.getIsFollowed() == 0) {
                tv_attention.setText(mContext.getResources().getText(R.string.text_no_follow));
            } else {
                tv_attention.setText(mContext.getResources().getText(R.string.text_yes_follow));
            }
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 3 opens LiveTopicDetailActivity for a result with
                    // REQUEST_CODE_OPEN_LIVE_DETAIL. Other types start UgcDetailsActivity with the
                    // item id under the "ugcId" extra, from the activity itself.
                    if (ugc.getType() == 3) {
                        LiveTopicDetailActivity.APIs.startForResult(mContext, new LiveTopic(ugc), MyConstant.REQUEST_CODE_OPEN_LIVE_DETAIL);
                    } else {
                        Context context = mContext;
                        Intent it = new Intent();
                        it.setClass(context.getApplicationContext(), UgcDetailsActivity.class);
                        it.putExtra("ugcId", ugc.getId());
                        context.startActivity(it);
                    }
                }
            });
            mHeaderViewList.add(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 2 banner entries and 5 squares, position 0 is the header and positions 1
        // to 5 are content. With an empty spannerList, position 0 is content too.
        return position == 0 && spannerList.size() != 0 ? TYPE_HEADER : TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns null for any other viewType, but getItemViewType only produces these two.
        if (viewType == TYPE_CONTENT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_ugc_square, parent, false);
            return new SquareContentViewHolder(view);
        } else if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.square_head_view, parent, false);
            return new SquareHeadViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder tempHolder, int pos) {
        if (tempHolder instanceof SquareContentViewHolder) {
            SquareContentViewHolder holder = (SquareContentViewHolder) tempHolder;
            // Undoes the header shift: with a banner present, adapter position 3 reads squareList
            // index 2.
            int position = pos;
            if (spannerList.size() > 0) {
                position -= 1;
            }
            // The holder keeps the list index, not the adapter position, and onClick reports the
            // index from the latest bind.
            holder.setItemPosition(position);
            int ugcType = squareList.get(position).getType();
            String avatar = squareList.get(position).getAvatar();
            String nickName = squareList.get(position).getNickName();
            long createTime = squareList.get(position).getCreateTime();
            String feeling = squareList.get(position).getFeeling();
            long likeCount = squareList.get(position).getLikeCount();
            int hotValue = squareList.get(position).getHotValue();
            int isFollow = squareList.get(position).getIsFollowed();
            int state = squareList.get(position).getLiveStatus();
            String ugcContent = squareList.get(position).getContent();
            String title = squareList.get(position).getTitle();
            String coverImageUrl = squareList.get(position).getCoverImage();    // 配图创意
            String thumbnailUrl = squareList.get(position).getThumbnail();
            String forwardTitle = squareList.get(position).getForwardTitle();
            long tagCount = squareList.get(position).getTagCount();
            long favCount = squareList.get(position).getFavoriteCount();
            long reviewCount = squareList.get(position).getReviewCount();
            // The divider is hidden only above the first card, at list index 0.
            holder.divider.setVisibility((position == 0 ? View.GONE : View.VISIBLE));
            // Types 0 and 3 take this branch, type 1 takes the last one, and any other type takes
            // the middle one. Holders are reused across types, so each branch sets the visibility
            // of the parts it relies on. A view not set here keeps whatever the previous bind
            // left.
            if (0 == ugcType || 3 == ugcType) {
                holder.squareTimeHeadContainer.setVisibility(View.VISIBLE);
                holder.squareIfeelingLableContainer.setVisibility(View.VISIBLE);
                holder.squareUgcIfeelingTitle.setVisibility(View.VISIBLE);
                holder.squareUgcItemFavour.setVisibility(View.VISIBLE);
                holder.squareItemHot.setVisibility(View.VISIBLE);
                holder.squareMusicItemContainer.setVisibility(View.GONE);
                holder.squarePlayingContainer.setVisibility(View.GONE);
                holder.squareUgcUserAvatar.setHierarchy(FrescoUtils.createRoundImage(holder.squareUgcUserAvatar.getResources(), R.mipmap.ic_common_avatar_m));
                holder.squareUgcUserAvatar.setImageURI(Uri.parse(avatar));
                holder.squareUgcUserNickname.setText(nickName);
                holder.squareUgcTime.setText(DateUtils.getRelativeTime(createTime));
                if (isFollow == 0) {
                    holder.tvAttention.setText(mContext.getResources().getText(R.string.text_no_follow));
                } else {
                    holder.tvAttention.setText(mContext.getResources().getText(R.string.text_yes_follow));
                }
                // The label container was made visible above and is hidden again for type 3. Only
                // type 0 fills the feeling, the like count and the hot value.
                if (3 != ugcType) {
                    holder.squareIfeelingLableContainer.setVisibility(View.VISIBLE);
                    holder.squareUgcIfeelingTitle.setText(feeling);
                    if (likeCount > MAX_LIKE_COUNT) {
                        holder.squareUgcItemFavour.setText(likeCount + "+");
                    } else {
                        holder.squareUgcItemFavour.setText(likeCount + "");
                    }
                    if (hotValue > MAX_HOT_VALUE) {
                        holder.squareItemHot.setText(hotValue + "+");
                    } else {
                        holder.squareItemHot.setText(hotValue + "");
                    }
                } else {
                    holder.squareIfeelingLableContainer.setVisibility(View.GONE);
                }
                // Type 3 never shows text content; type 0 shows it only when it is non-empty.
                if (3 != ugcType) {
                    if (!StringUtils.isEmpty(ugcContent)) {
                        holder.squareUgcContentContainer.setVisibility(View.VISIBLE);
                        holder.squareUgcContent.setText(ugcContent);
                    } else {
                        holder.squareUgcContentContainer.setVisibility(View.GONE);
                    }
                } else {
                    holder.squareUgcContentContainer.setVisibility(View.GONE);
                }
                // With a cover, the photo and stats bar show and the pad is hidden. Without one,
                // the pad takes the photo's place and the stats bar is hidden. A type 3 item
                // without a cover keeps the playing bar that was hidden at the top of this branch.
                if (!StringUtils.isEmpty(coverImageUrl)) {
                    holder.squareViewPhotoContainer.setVisibility(View.VISIBLE);
                    holder.setCover(coverImageUrl);
                    holder.pad.setVisibility(View.GONE);
                    // Same rule as the banner: a liveStatus of 0 means text_yes_playing.
                    if (3 == ugcType) {
                        holder.squarePlayingContainer.setVisibility(View.VISIBLE);
                        if (state == 0) {
                            holder.squarePlayingState.setText(mContext.getResources().getText(R.string.text_yes_playing));
                        } else {
                            holder.squarePlayingState.setText(mContext.getResources().getText(R.string.text_no_playing));
                        }
                        holder.squarePlayingCurrentTitle.setText(title);
                    } else {
                        holder.squarePlayingContainer.setVisibility(View.GONE);
                    }
                    holder.svSquare.setVisibility(View.VISIBLE);
                    holder.svSquare.setFeelingCount((int) tagCount);
                    holder.svSquare.setJoinCount((int) favCount);
                    holder.svSquare.setForwardCount((int) reviewCount);
                } else {
                    holder.squareViewPhotoContainer.setVisibility(View.GONE);
                    holder.pad.setVisibility(View.VISIBLE);
                    holder.svSquare.setVisibility(View.GONE);
                }
            } else if (1 != ugcType)
            {
                // This branch hides the author row (avatar, name, time, follow) and shows the
                // title in place of the content text.
                holder.squareTimeHeadContainer.setVisibility(View.GONE);
                holder.squareIfeelingLableContainer.setVisibility(View.VISIBLE);
                holder.squareUgcIfeelingTitle.setVisibility(View.VISIBLE);
                holder.squareUgcItemFavour.setVisibility(View.VISIBLE);
                holder.squareItemHot.setVisibility(View.VISIBLE);
                holder.squareMusicItemContainer.setVisibility(View.GONE);
                holder.pad.setVisibility(View.GONE);
                holder.squarePlayingContainer.setVisibility(View.GONE);
                holder.squareUgcIfeelingTitle.setText(feeling);
                if (likeCount > MAX_LIKE_COUNT) {
                    holder.squareUgcItemFavour.setText(likeCount + "+");
                } else {
                    holder.squareUgcItemFavour.setText(likeCount + "");
                }
                if (hotValue > MAX_HOT_VALUE) {
                    holder.squareItemHot.setText(hotValue + "+");
                } else {
                    holder.squareItemHot.setText(hotValue + "");
                }
                if (!StringUtils.isEmpty(title)) {
                    holder.squareUgcContentContainer.setVisibility(View.VISIBLE);
                    holder.squareUgcContent.setText(title);
                } else {
                    holder.squareUgcContentContainer.setVisibility(View.GONE);
                }
                // The pad was already set GONE at the top of this branch, so only the no-cover
                // case turns it back on.
                if (!StringUtils.isEmpty(coverImageUrl)) {
                    holder.squareViewPhotoContainer.setVisibility(View.VISIBLE);
                    holder.setCover(coverImageUrl);
                    holder.svSquare.setVisibility(View.VISIBLE);
                    holder.svSquare.setFeelingCount((int) tagCount);
                    holder.svSquare.setJoinCount((int) favCount);
                    holder.svSquare.setForwardCount((int) reviewCount);
                } else {
                    holder.squareViewPhotoContainer.setVisibility(View.GONE);
                    holder.pad.setVisibility(View.VISIBLE);
                    holder.svSquare.setVisibility(View.GONE);
                }
            } else // 乐评
            {
                // Type 1 shows the author row and feeling but no hot value, cover photo or stats
                // bar. Its music item appears only when forwardTitle is non-empty.
                holder.squareTimeHeadContainer.setVisibility(View.VISIBLE);
                holder.squareIfeelingLableContainer.setVisibility(View.VISIBLE);
                holder.squareUgcIfeelingTitle.setVisibility(View.VISIBLE);
                holder.squareUgcItemFavour.setVisibility(View.VISIBLE);
                holder.squareItemHot.setVisibility(View.GONE);
                holder.squareViewPhotoContainer.setVisibility(View.GONE);
                holder.svSquare.setVisibility(View.GONE);
                holder.squarePlayingContainer.setVisibility(View.GONE);
                holder.squareUgcUserAvatar.setHierarchy(FrescoUtils.createRoundImage(holder.squareUgcUserAvatar.getResources(), R.mipmap.ic_common_avatar_m));
                holder.squareUgcUserAvatar.setImageURI(Uri.parse(avatar));
                holder.squareUgcUserNickname.setText(nickName);
                holder.squareUgcTime.setText(DateUtils.getRelativeTime(createTime));
                if (isFollow == 0) {
                    holder.tvAttention.setText(mContext.getResources().getText(R.string.text_no_follow));
                } else {
                    holder.tvAttention.setText(mContext.getResources().getText(R.string.text_yes_follow));
                }
                holder.squareUgcIfeelingTitle.setText(feeling);
                if (likeCount > MAX_LIKE_COUNT) {
                    holder.squareUgcItemFavour.setText(likeCount + "+");
                } else {
                    holder.squareUgcItemFavour.setText(likeCount + "");
                }
                if (!StringUtils.isEmpty(ugcContent)) {
                    holder.squareUgcContentContainer.setVisibility(View.VISIBLE);
                    holder.squareUgcContent.setText(ugcContent);
                } else {
                    holder.squareUgcContentContainer.setVisibility(View.GONE);
                }
                // The pad stays hidden only when both forwardTitle and a thumbnail are present;
                // every other case shows it.
                if (!StringUtils.isEmpty(forwardTitle)) {
                    holder.squareMusicItemContainer.setVisibility(View.VISIBLE);
                    holder.pad.setVisibility(View.GONE);
                    // With a title but no thumbnail, the photo is set INVISIBLE rather than GONE,
                    // so the card keeps its layout space. The music name is set in both cases.
                    if (!StringUtils.isEmpty(thumbnailUrl)) {
                        holder.squareMusicPhoto.setVisibility(View.VISIBLE);
                        holder.squareMusicPhoto.setHierarchy(FrescoUtils.createHierarchyImage(holder.squareMusicPhoto.getResources(), R.mipmap.icon_empty_photo));
                        holder.squareMusicPhoto.setImageURI(Uri.parse(thumbnailUrl));
                        holder.squareUgcMusicName.setText(forwardTitle);
                    } else {
                        holder.squareMusicPhoto.setVisibility(View.INVISIBLE);
                        holder.pad.setVisibility(View.VISIBLE);
                        holder.squareUgcMusicName.setText(forwardTitle);
                    }
                } else {
                    holder.squareMusicItemContainer.setVisibility(View.GONE);
                    holder.pad.setVisibility(View.VISIBLE);
                }
            }
        } else if (tempHolder instanceof SquareHeadViewHolder) {
            // Each header bind rebuilds the pages and creates a new SpannerPaperViewAdapter,
            // discarding the previous pages and their views.
            initViewPaper();
            SquareHeadViewHolder squareHeadViewHolder = (SquareHeadViewHolder) tempHolder;
            spannerAdapter = new SpannerPaperViewAdapter(mHeaderViewList);
            squareHeadViewHolder.squareViewPaper.setAdapter(spannerAdapter);
            squareHeadViewHolder.squarePaperIndicator.setViewPager(squareHeadViewHolder.squareViewPaper);
            squareHeadViewHolder.squarePaperIndicator.setFillColor(mContext.getResources().getColor(R.color.purple));
            squareHeadViewHolder.squarePaperIndicator.setStrokeColor(mContext.getResources().getColor(R.color.purple));
            // Every bind returns the indicator and pager to the first page.
            squareHeadViewHolder.squarePaperIndicator.setCurrentItem(0);
            // The index of the last page, used by onPageScrolled to detect a drag there. If every
            // spannerList entry was null, it is -1 and no page index matches.
            squareHeadViewHolder.setLastPosition(mHeaderViewList.size() - 1);
            // The holder needs the context before the first page scroll, because onPageScrolled
            // starts an activity with it.
            squareHeadViewHolder.setContext(mContext);

        }

    }


    @Override
    public int getItemCount() {
        // Example: 5 squares with a non-empty banner list gives 6. A null squareList gives 0 even
        // when banner entries exist.
        int count = 0;
        if (spannerList.size() > 0) {
            if (squareList != null) {
                count = squareList.size() + 1;
            }
        } else {
            if (squareList != null) {
                count = squareList.size();
            }
        }
        return count;
    }

    @Override
    public long getItemId(int position) {
        // The id is the adapter position, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    /**
     * ButterKnife.inject in the constructor fills the annotated fields, and the adapter sets the
     * list index on each bind.
     */
    public static class SquareContentViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.square_time_head_container)
        RelativeLayout squareTimeHeadContainer;
        @InjectView(R.id.ugc_user_avatar)
        PhotoView squareUgcUserAvatar;
        @InjectView(R.id.tv_user_nickname)
        TextView squareUgcUserNickname;
        @InjectView(R.id.tv_ugc_time)
        TextView squareUgcTime;
        @InjectView(R.id.tv_attention)
        TextView tvAttention;
        @InjectView(R.id.square_ifeeling_lable_container)
        RelativeLayout squareIfeelingLableContainer;
        @InjectView(R.id.ifeel_text)
        TextView squareUgcIfeelingTitle;
        @InjectView(R.id.ifeel_like_text)
        TextView squareUgcItemFavour;
        @InjectView(R.id.tv_item_hot)
        TextView squareItemHot;
        @InjectView(R.id.sv_square)
        StatisticsView svSquare;
        @InjectView(R.id.pad)
        View pad;
        @InjectView(R.id.divider)
        View divider;
        @InjectView(R.id.square_ugc_content_container)
        RelativeLayout squareUgcContentContainer;
        @InjectView(R.id.tv_square_ugc_content)
        TextView squareUgcContent;
        @InjectView(R.id.square_view_photo_container)
        RelativeLayout squareViewPhotoContainer;
        @InjectView(R.id.pv_ugc_photo)
        PhotoView squareUgcPhoto;
        @InjectView(R.id.bottom_lables_layout)
        RelativeLayout squarePlayingContainer;
        @InjectView(R.id.tv_playing_state)
        TextView squarePlayingState;
        @InjectView(R.id.tv_playing_current_title)
        TextView squarePlayingCurrentTitle;
        @InjectView(R.id.square_music_item_container)
        RelativeLayout squareMusicItemContainer;
        @InjectView(R.id.music_photo)
        PhotoView squareMusicPhoto;
        @InjectView(R.id.tv_ugc_music_name)
        TextView squareUgcMusicName;

        /**
         * The squareList index set by onBindViewHolder; onClick sends it as the event index.
         */
        private int position;


        public SquareContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // Sizes the photo container once when the holder is created: screen width times 0.615,
            // truncated, so a 1080 px wide screen gives a height of 664 px for every card.
            ViewGroup.LayoutParams lp = squareViewPhotoContainer.getLayoutParams();
            lp.height = (int) (ScreenUtils.getScreenWidth(itemView.getContext()) * (0.615f));
            squareViewPhotoContainer.setLayoutParams(lp);
        }

        public int getItemPosition() {
            return position;
        }

        public void setItemPosition(int position) {
            this.position = position;
        }

        @OnClick({R.id.ifeel_like_text, R.id.ugc_user_avatar, R.id.tv_attention, R.id.ugc_square_item_body, R.id.square_music_item_container})
        public void onClick(View view) {
            SquareItemClick squareClickEvent = new SquareItemClick();
            squareClickEvent.setId(view.getId());
            squareClickEvent.setIndex(position);
            switch (view.getId()) {
                case R.id.ifeel_like_text:
                    EventBusUtil.sendEvent(squareClickEvent);
                    break;
                case R.id.ugc_user_avatar:
                    EventBusUtil.sendEvent(squareClickEvent);
                    break;
                case R.id.tv_attention:
                    EventBusUtil.sendEvent(squareClickEvent);
                    break;
                case R.id.ugc_square_item_body:
                    EventBusUtil.sendEvent(squareClickEvent);
                    break;
                default:
                    break;
            }
        }

        /**
         * Asks QiNiuUtils for a cropped thumbnail URL sized to the photo view's current width and
         * height, then loads that URL.
         */
        public void setCover(String coverUrl) {
            int w = squareUgcPhoto.getWidth();
            int h = squareUgcPhoto.getHeight();
            squareUgcPhoto.setImageURI(Uri.parse(QiNiuUtils.getCropThumbnailUrl(coverUrl, w, h)));
        }
    }


    /**
     * Opens ActivitiesListActivity when the user drags at the last banner page, tracking the drag
     * state through the page change callbacks.
     */
    public static class SquareHeadViewHolder extends RecyclerView.ViewHolder implements ViewPager.OnPageChangeListener {
        @InjectView(R.id.ugc_view_pager)
        ViewPager squareViewPaper;
        @InjectView(R.id.paper_indicator)
        CirclePageIndicator squarePaperIndicator;
        private int lastPosition;

        private Context mContext;
        /**
         * scrollState is static, so every head holder instance shares it; it starts as idle.
         */
        private static int scrollState = ViewPager.SCROLL_STATE_IDLE;

        public SquareHeadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // The listener is registered on the indicator, and onBindViewHolder later attaches the
            // indicator to the pager.
            squarePaperIndicator.setOnPageChangeListener(this);
        }

        public int getLastPosition() {
            return lastPosition;
        }

        public void setLastPosition(int position) {
            this.lastPosition = position;
        }


        public Context getContext() {
            return mContext;
        }

        public void setContext(Context context) {
            this.mContext = context;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // This fires when a drag reaches the last page. The state is reset after starting the
            // activity, so one drag starts it once. It needs the context to have been set first.
            if (scrollState == ViewPager.SCROLL_STATE_DRAGGING && getLastPosition() == position) {
                Context context = getContext();
                Intent it = new Intent();
                it.setClass(context.getApplicationContext(), ActivitiesListActivity.class);
                context.startActivity(it);
                scrollState = ViewPager.SCROLL_STATE_IDLE;
            }
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Records the latest state so onPageScrolled can tell an active drag from settling or
            // idle.
            scrollState = state;
        }
    }

}
