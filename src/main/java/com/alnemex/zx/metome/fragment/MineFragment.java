/*
 * Shows the profile of the user held by UserManager (name, id, follow and fan counts, avatar) and
 * opens the related screens. onCreateView inflates the layout, binds the views and registers for
 * events. onActivityCreated then fills the views from the locally stored UserInfo so something
 * shows at once. Each resume and each re-show posts a refresh request; the reply handler stores
 * the fresh UserInfo and redraws, and the error handler may show a toast. onDestroyView clears the
 * bound views and unregisters, so code that touches a view must run only between those two
 * callbacks.
 */
package com.alnemex.zx.metome.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.AttentionActivity;
import com.alnemex.zx.metome.activity.FansActivity;
import com.alnemex.zx.metome.activity.PersonalCenterActivity;
import com.alnemex.zx.metome.activity.PrivateLetterActivity;
import com.alnemex.zx.metome.activity.editor.EditInformationActivity;
import com.alnemex.zx.metome.activity.search.SearchActivity;
import com.alnemex.zx.metome.activity.settings.SettingsActivity;
import com.alnemex.zx.metome.base.BaseFragment;
import com.alnemex.zx.metome.bean.user.UserInfo;
import com.alnemex.zx.metome.managers.user.UserManager;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.FrescoUtils;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.QiNiuUtils;
import com.alnemex.zx.metome.utils.ToastUtil;
import com.alnemex.zx.metome.utils.UMengUtils;
import com.alnemex.zx.metome.view.PhotoView;
import com.alnemex.zx.metome.view.TitleBarView;

public class MineFragment extends BaseFragment{
    @InjectView(R.id.user_name)
    TextView userName;
    @InjectView(R.id.user_id)
    TextView userId;
    @InjectView(R.id.user_avatar)
    PhotoView user_avatar;
    @InjectView(R.id.ll_box_privateletter)
    LinearLayout llBoxPrivateletter;
    @InjectView(R.id.ll_box_attentionr)
    LinearLayout llBoxAttentionr;
    @InjectView(R.id.ll_box_fans)
    LinearLayout llBoxFans;
    @InjectView(R.id.tv_edit)
    TextView tvEdit;
    @InjectView(R.id.titleView)
    TitleBarView titleView;
    @InjectView(R.id.tv_follow_number)
    TextView tvFollowNumber;
    @InjectView(R.id.tv_fans_number)
    TextView tvFansNumber;

    private Bitmap mBitmap;

    private String coverUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.alnemex.zx.metome.R.layout.fragment_mine, container, false);
        // Binding must come before registering, because a reply event calls upData, which writes
        // to the bound views.
        ButterKnife.inject(this, view);
        EventBusUtil.register(this);
        return view;
    }

    /**
     * The injector installs listeners for exactly these six ids. The switch picks the screen by
     * the clicked view's id and ignores any other id.
     */
    @OnClick({R.id.user_info_btn,R.id.setting_btn,R.id.ll_box_privateletter,R.id.ll_box_fans,R.id.ll_box_attentionr,R.id.tv_edit})
    public void OnClick(View view) {
        switch (view.getId()){
            case R.id.ll_box_privateletter:
                startActivity(new Intent(getActivity(), PrivateLetterActivity.class));
                break;
            case R.id.ll_box_attentionr:
                AttentionActivity.APIs.start(getActivity());
                break;
            case R.id.ll_box_fans:
                FansActivity.APIs.start(getActivity());
                break;
            case R.id.tv_edit:
                startActivity(new Intent(getActivity(), EditInformationActivity.class));
                break;
            case R.id.setting_btn:
                Context context = getActivity();
                Intent it = new Intent();
                // The Intent's target class is set with the application context, but the start
                // itself goes through the activity.
                it.setClass(context.getApplicationContext(), SettingsActivity.class);
                context.startActivity(it);
                break;
            case R.id.user_info_btn:
                PersonalCenterActivity.APIs.start(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Wires the title bar's right box to log a search click event and open SearchActivity; called
     * once from onActivityCreated.
     */
    private void initTitle() {
        titleView.setRightBoxListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UMengUtils.clickOnEvent(getActivity(), UMengUtils.user_search_c);
                getActivity().startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTitle();
        // readUserInfo gives the locally saved copy. If it is null, upData does nothing and the
        // views keep their layout defaults until a refresh reply arrives.
        upData(UserManager.readUserInfo());
    }

    public void refreshUserInfo() {
        // Only posts the request; the result comes back as one of the two events handled below.
        EventBusUtil.sendEvent(new UserManager.UserInfoRefreshRequest());
    }

    public void onEventMainThread(UserManager.UserInfoRefreshResponse response) {
        // The result is saved before it is shown, so the next onActivityCreated starts from this
        // copy.
        UserManager.saveUserInfo(response.getDataResponse().getResult());
        upData(response.getDataResponse().getResult());
        LogUtil.e("MineFragment", "UserInfoRefreshResponse Yes :" + JSON.toJSON(response));
    }

    public void onEventMainThread(UserManager.UserInfoRefreshResponseError response) {
        LogUtil.e("MineFragment", "UserInfoRefreshResponse No :");
        // One fixed server-error message is only logged; any other error text is also shown to the
        // user as a toast.
        if (!"服务器开小差了，请稍后再试".equals(response.getError())) {
            ToastUtil.show(getActivity(), response.getError());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so data changed while another screen was in front is reloaded
        // on return.
        refreshUserInfo();
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing a fragment does not call onResume, so the refresh is repeated here
        // whenever it becomes visible again.
        if (!hidden) {
            refreshUserInfo();
            LogUtil.e("MineFragment", "onHiddenChanged :show");
        } else {
            LogUtil.e("MineFragment", "onHiddenChanged :hidden");
        }
    }

    private void upData(UserInfo userInfo) {
        if (userInfo != null) {
            userName.setText(userInfo.getNickName());
            // getString fills the user_info_id format with the number, so any surrounding text
            // comes from the string resource.
            userId.setText(getActivity().getString(R.string.user_info_id, userInfo.getMeNumber()));
            tvFollowNumber.setText(String.valueOf(userInfo.getFollowedCount()));
            tvFansNumber.setText(String.valueOf(userInfo.getFansCount()));
            setAvatar(userInfo.getAvatar());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After reset the view fields are null; unregistering here stops later reply events from
        // calling upData on them.
        ButterKnife.reset(this);
        EventBusUtil.unregister(this);
    }

    public void setAvatar(String coverUrl) {
        // Size is read from the current layout. Before the first layout pass both values are 0,
        // and that 0 goes into the thumbnail URL.
        int w = user_avatar.getWidth();
        int h = user_avatar.getHeight();
        // The round placeholder hierarchy is reapplied on each call before the new URI is set.
        user_avatar.setHierarchy(FrescoUtils.createRoundImage(user_avatar.getResources(), R.mipmap.ic_common_avatar_m));
        user_avatar.setImageURI(Uri.parse(QiNiuUtils.getCropThumbnailUrl(coverUrl, w, h)));
    }

}
