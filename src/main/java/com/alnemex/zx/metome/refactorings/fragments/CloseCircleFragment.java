/*
 * Day-by-day screen with a date switcher in the title bar, a pager of recommended friends and a
 * list of timeline scenes. The selected day is the mutable date field. At start and on every day
 * change, the fragment posts two request events on EventBus, one for the timeline and one for
 * recommended friends. The onEventMainThread handlers receive the matching responses and rebuild
 * the pager and list adapters, or show a toast on error. Registration in onCreateView and
 * unregistration in onDestroyView bound the period in which responses reach these handlers.
 */
package com.alnemex.zx.metome.refactorings.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.AddFriendActivity;
import com.alnemex.zx.metome.activity.FriendDetailActivity;
import com.alnemex.zx.metome.bean.CircleDisplayFriend;
import com.alnemex.zx.metome.refactorings.activities.PersonInfoActivity;
import com.alnemex.zx.metome.refactorings.core.RxCoreFragment;
import com.alnemex.zx.metome.refactorings.core.ToastUtil;
import com.alnemex.zx.metome.refactorings.managers.recommand.RecommandManager;
import com.alnemex.zx.metome.refactorings.managers.recommand.vo.RecommandFriend;
import com.alnemex.zx.metome.refactorings.managers.recommand.vo.TimeLineCell;
import com.alnemex.zx.metome.utils.BaseUtil;
import com.alnemex.zx.metome.utils.DateUtils;
import com.alnemex.zx.metome.utils.StringUtils;
import com.alnemex.zx.metome.utils.UserUtil;
import com.alnemex.zx.metome.view.CircleImageView;
import com.alnemex.zx.metome.view.PagerContainer;
import com.alnemex.zx.metome.view.TitleBarView;
import com.alnemex.zx.metome.view.viewpager.ViewPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 亲密圈
 *
 */
public class CloseCircleFragment extends RxCoreFragment {

    private View view;
    @InjectView(R.id.title_bar)
    TitleBarView titleBar;
    @InjectView(R.id.date_tv)
    TextView todayTv;
    @InjectView(R.id.recyclerTimeLine)
    SuperRecyclerView recyclerTimeLine;
    @InjectView(R.id.pagerContainer)
    PagerContainer pagerContainer;

    /**
     * Taken from pagerContainer in initView rather than injected, so it is null until initView
     * runs.
     */
    ViewPager viewPager;
    /**
     * Pages of the recommended-friend pager; replaced with a new list on every friend response.
     */
    private ArrayList<View> views;
    /**
     * These five views belong to the separately inflated date picker layout, not the fragment
     * layout, so they are looked up by hand in initView.
     */
    ImageView preDayBtn;
    ImageView nextDayBtn;
    RelativeLayout preDayLayout;
    RelativeLayout nextDayLayout;
    TextView dateTv;


    /**
     * Selected day, starting at the current instant. The day buttons change it in place, by a
     * fixed 24 hours per step.
     */
    private Date date = new Date();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_close_circle, container, false);

        // Binding must come before initView, which reads titleBar, pagerContainer, todayTv and
        // recyclerTimeLine.
        ButterKnife.inject(this, view);
        // Registered before initView posts the first requests, so the response handlers are
        // subscribed when answers arrive.
        EventBus.getDefault().register(this);
        initView();


        return view;
    }


    /**
     * Sets up the title bar with the date picker and back button, configures the pager and
     * timeline list, and wires both day buttons. It ends by requesting data for the initial day.
     */
    private void initView() {
        viewPager = pagerContainer.getViewPager();

        // Inflated without a parent because it is handed to the title bar as its title frame
        // below.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_title_time_picker, null);
        preDayBtn = (ImageView) v.findViewById(R.id.preBtn);
        nextDayBtn = (ImageView) v.findViewById(R.id.nextBtn);
        preDayLayout = (RelativeLayout) v.findViewById(R.id.preBtnLayout);
        nextDayLayout = (RelativeLayout) v.findViewById(R.id.nextBtnLayout);
        dateTv = (TextView) v.findViewById(R.id.tv_date);

        titleBar.setTitleFrame(v);
        titleBar.setBtnLeft(R.drawable.btn_back_all);
        titleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        dateTv.setText(DateUtils.getParseDate3(date));
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);    //ViewPager的缓存界面数
        // With clipping off, neighbouring pages can draw outside the pager's bounds, next to the
        // page margin set below.
        viewPager.setClipChildren(false);
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.dp_20));  //ViewPager左右图片的距离
        recyclerTimeLine.setLayoutManager(new LinearLayoutManager(getContext()));

        // Steps back one day and refreshes both data sets. The today check compares the
        // getParseDate3 text of the selected date with that of now. If they match, the today label
        // shows and the next button is disabled; otherwise the label hides and next is enabled.
        // Requests carry the date in getParseDate2 form.
        preDayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 24 * 60 * 60 * 1000 = 86,400,000 ms, so a selected time of 1,000,000,000,000
                // becomes 999,913,600,000.
                date.setTime(date.getTime() - 24 * 60 * 60 * 1000);
                dateTv.setText(DateUtils.getParseDate3(date));
                if (DateUtils.getParseDate3(date).equals(DateUtils.getParseDate3(new Date()))) {
                    todayTv.setVisibility(View.VISIBLE);
                    nextDayBtn.setImageResource(R.drawable.ic_next_chosedate);
                    nextDayLayout.setEnabled(false);
                } else {
                    todayTv.setVisibility(View.GONE);
                    nextDayBtn.setImageResource(R.drawable.ic_past_chosedate2);
                    nextDayLayout.setEnabled(true);
                }
                EventBus.getDefault().post(new RecommandManager.GetRecommandFriendRequest(UserUtil.readUserInfo().getUser_Id(), DateUtils.getParseDate2(date)));
                EventBus.getDefault().post(new RecommandManager.GetMyTimeLineRequest(UserUtil.readUserInfo().getUser_Id(), DateUtils.getParseDate2(date)));
            }
        });

        // Steps forward one day. When the new date's text matches today's, the next button is
        // disabled again. As a result, forward steps stop at the current day.
        nextDayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                date.setTime(date.getTime() + 24 * 60 * 60 * 1000);
                if (DateUtils.getParseDate3(date).equals(DateUtils.getParseDate3(new Date()))) {
                    todayTv.setVisibility(View.VISIBLE);
                    nextDayBtn.setImageResource(R.drawable.ic_next_chosedate);
                    dateTv.setText(DateUtils.getParseDate3(date));

                    EventBus.getDefault().post(new RecommandManager.GetMyTimeLineRequest(UserUtil.readUserInfo().getUser_Id(), DateUtils.getParseDate2(date)));
                    EventBus.getDefault().post(new RecommandManager.GetRecommandFriendRequest(UserUtil.readUserInfo().getUser_Id(), DateUtils.getParseDate2(date)));
                    nextDayLayout.setEnabled(false);
                } else {
                    todayTv.setVisibility(View.GONE);
                    nextDayBtn.setImageResource(R.drawable.ic_past_chosedate2);
                    nextDayLayout.setEnabled(true);
                    dateTv.setText(DateUtils.getParseDate3(date));

                    EventBus.getDefault().post(new RecommandManager.GetMyTimeLineRequest(UserUtil.readUserInfo().getUser_Id(), DateUtils.getParseDate2(date)));
                    EventBus.getDefault().post(new RecommandManager.GetRecommandFriendRequest(UserUtil.readUserInfo().getUser_Id(), DateUtils.getParseDate2(date)));
                }
            }
        });
        // Initial state for a date equal to now: forward is disabled until the user steps back.
        nextDayBtn.setImageResource(R.drawable.ic_next_chosedate);
        nextDayLayout.setEnabled(false);
        preDayBtn.setImageResource(R.drawable.ic_past_chosedate);

        // Initial load for the starting date, posted after the buttons are wired.
        EventBus.getDefault().post(new RecommandManager.GetMyTimeLineRequest(UserUtil.readUserInfo().getUser_Id(), DateUtils.getParseDate2(date)));
        EventBus.getDefault().post(new RecommandManager.GetRecommandFriendRequest(UserUtil.readUserInfo().getUser_Id(), DateUtils.getParseDate2(date)));
    }

    /**
     * Builds one pager page. A nonzero friend user id gives a profile card that opens
     * PersonInfoActivity. An id of zero gives a placeholder page whose button opens
     * AddFriendActivity.
     */
    private View InflaterViewFromRecommandFriend(final RecommandFriend recommandFriend) {
        View childView;

        if (recommandFriend.getFrelation_FrienduserId() != 0) {
            childView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_vp_recommend_friend, null);
            CircleImageView circleImageView = (CircleImageView) childView.findViewById(R.id.head_icon);
            TextView user_nick = (TextView) childView.findViewById(R.id.user_nick);
            TextView textView2 = (TextView) childView.findViewById(R.id.textView2);
            TextView textView3 = (TextView) childView.findViewById(R.id.textView3);


            user_nick.setText(recommandFriend.getUser_Nickname());
            // An empty intimacy value falls back to a fixed label; otherwise BaseUtil converts the
            // value to display text.
            textView2.setText(StringUtils.isEmpty(recommandFriend.getFrelation_intimate()) ? "朋友" : BaseUtil.conversionRelation(recommandFriend.getFrelation_intimate()));
            textView3.setText(recommandFriend.getReason());


            // Without a small head image URL, the default avatar drawable is shown instead of
            // loading anything.
            if (!StringUtils.isEmpty(recommandFriend.getTinyHeadImg())) {
                ImageLoader.getInstance().displayImage(recommandFriend.getTinyHeadImg(), circleImageView);
            } else {
                circleImageView.setImageResource(R.drawable.img_avatarman_default);
            }
            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), PersonInfoActivity.class);
                    // The friend id goes as a string extra, e.g. 42 becomes "42".
                    intent.putExtra("cust_id", recommandFriend.getFrelation_FrienduserId() + "");
                    startActivity(intent);
                }
            });
        } else {
            childView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_vp_recommend_no_friend, null);
            Button addFromContactsBtn = (Button) childView.findViewById(R.id.add_from_contacts);

            addFromContactsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(AddFriendActivity.class);
                }
            });
        }

        return childView;
    }

    /**
     * Resetting unbinds the views and unregistering stops the response handlers, so later
     * responses are not applied to a destroyed view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each timeline response replaces the whole adapter with one over the returned list.
     */
    public void onEventMainThread(RecommandManager.GetMyTimeLineResponse response) {
        recyclerTimeLine.setAdapter(new TimeLineAdapter(response.getDataResponse().getResult()));
    }


    /**
     * A non-empty result makes the container visible and builds one page per friend, in list
     * order. An empty result builds a single page from a new RecommandFriend, which goes through
     * the id check in InflaterViewFromRecommandFriend. That branch leaves the container's
     * visibility unchanged.
     */
    public void onEventMainThread(RecommandManager.GetRecommandFriendResponse response) {
        List<RecommandFriend> recommandFriends = response.getDataResponse().getResult();
        if (recommandFriends.size() > 0) {
            pagerContainer.setVisibility(View.VISIBLE);
            views = new ArrayList<View>();
            for (RecommandFriend recommandFriend : recommandFriends) {
                views.add(InflaterViewFromRecommandFriend(recommandFriend));
            }
            viewPager.setAdapter(new ViewPagerAdapter(views));
        } else {
            views = new ArrayList<View>();
            views.add(InflaterViewFromRecommandFriend(new RecommandFriend()));
            viewPager.setAdapter(new ViewPagerAdapter(views));
        }

    }


    /**
     * Both error responses only show their message as a toast; the current list and pages stay as
     * they were.
     */
    public void onEventMainThread(RecommandManager.GetMyTimeLineResponseError response) {
        ToastUtil.show(getContext(), response.getError());
    }

    public void onEventMainThread(RecommandManager.GetRecommandFriendResponseError response) {
        ToastUtil.show(getContext(), response.getError());
    }

    /**
     * One row per timeline cell: scene icon and name, heart value, start and end times, and a
     * horizontal list of the users in the same scene.
     */
    private class TimeLineAdapter extends RecyclerView.Adapter<TimeLineAdapter.TimeLineHolder> {
        private List<TimeLineCell> timeLineList;

        public TimeLineAdapter(List<TimeLineCell> timeLineList) {
            this.timeLineList = timeLineList;
        }

        @Override
        public TimeLineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recy_timeline, null);
            // Set here because the view was inflated without a parent.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
            return new TimeLineHolder(view);
        }

        @Override
        public void onBindViewHolder(TimeLineHolder holder, int position) {
            // The count is the size of the cell's same-scene user list, e.g. three users yields
            // 世界上共有3人与你在同一场景中.
            holder.totalNum.setText("世界上共有" + timeLineList.get(position).getSameSceneUsers().size() + "人与你在同一场景中");
            holder.tvHeartValue.setText(timeLineList.get(position).getHeartValue() + "");
            holder.tvScene.setText(timeLineList.get(position).getScene());
            holder.imageView.setImageResource(BaseUtil.conversionScenes(timeLineList.get(position).getScene()));
            // Every bind gives the nested list a new horizontal layout manager and an adapter over
            // this cell's users.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.rvAvator.setLayoutManager(layoutManager);
            holder.rvAvator.setAdapter(new TimeLineAvatorAdapter(timeLineList.get(position).getSameSceneUsers()));
            // Start and end times are passed through DateUtils.strMillisToFormat8 before display.
            holder.tv_scene_start_time.setText(DateUtils.strMillisToFormat8(timeLineList.get(position).getStartTime()));
            holder.tv_scene_end_time.setText(DateUtils.strMillisToFormat8(timeLineList.get(position).getEndTime()));
        }

        @Override
        public int getItemCount() {
            return timeLineList.size();
        }

        public class TimeLineHolder extends RecyclerView.ViewHolder {

            CircleImageView imageView;
            TextView totalNum;
            RecyclerView rvAvator;
            TextView tv_scene_start_time;
            TextView tv_scene_end_time;

            TextView tvScene;
            TextView tvHeartValue;

            public TimeLineHolder(View itemView) {
                super(itemView);
                imageView = (CircleImageView) itemView.findViewById(R.id.imageView);
                totalNum = (TextView) itemView.findViewById(R.id.totalNum);
                rvAvator = (RecyclerView) itemView.findViewById(R.id.rv_avator);
                tv_scene_start_time = (TextView) itemView.findViewById(R.id.tv_scene_start_time);
                tv_scene_end_time = (TextView) itemView.findViewById(R.id.tv_scene_end_time);

                tvScene = (TextView) itemView.findViewById(R.id.tvScene);
                tvHeartValue = (TextView) itemView.findViewById(R.id.tvHeartValue);

            }
        }
    }

    /**
     * Avatar strip for one timeline cell; each avatar opens FriendDetailActivity for that user.
     */
    private class TimeLineAvatorAdapter extends RecyclerView.Adapter<TimeLineAvatorAdapter.AvatorHolder> {
        private List<CircleDisplayFriend> mList;

        public TimeLineAvatorAdapter(List<CircleDisplayFriend> mList) {
            this.mList = mList;
        }

        @Override
        public AvatorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_rv_timeline_avator, parent, false);
            return new AvatorHolder(view);
        }

        @Override
        public void onBindViewHolder(AvatorHolder holder, final int position) {
            // A null or empty small-avatar URL falls back to the default avatar drawable.
            if (mList.get(position).getAvatar_small() != null && !mList.get(position).getAvatar_small().isEmpty()) {
                ImageLoader.getInstance().displayImage(mList.get(position).getAvatar_small(), holder.circleImageView);
            } else {
                holder.circleImageView.setImageResource(R.drawable.img_avatarman_default);
            }
            // The listener reads the list at the position captured in this bind, and sends that
            // user's uid as a string extra.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), FriendDetailActivity.class);
                    intent.putExtra("cust_id", mList.get(position).getUid() + "");
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        public class AvatorHolder extends RecyclerView.ViewHolder {
            CircleImageView circleImageView;

            public AvatorHolder(View itemView) {
                super(itemView);
                circleImageView = (CircleImageView) itemView.findViewById(R.id.avatar);
            }
        }
    }
}
