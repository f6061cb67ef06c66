/*
 * Shows the stored user profile and lets the user change nickname, hobbies, gender, decade and
 * birthday, then submit them together. initData fills the labels from UserManager.readUserInfo();
 * pending edits live in gender, yersId, nickname and likesId, where -1 or null means unchanged.
 * Nickname and hobbies come back through onActivityResult, while gender and decade come from
 * WheelDialog callbacks that post to handler to redraw their labels. Confirm posts a change
 * request on the event bus; its success event asks for a profile refresh, and the refresh success
 * event saves the result and closes the screen, while error events only show a toast.
 */
package com.alnemex.zx.metome.activity.editor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.bean.user.UserInfo;
import com.alnemex.zx.metome.dialog.WheelDialog;
import com.alnemex.zx.metome.managers.base.BaseManager;
import com.alnemex.zx.metome.managers.user.UserManager;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.FrescoUtils;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.PixelUtil;
import com.alnemex.zx.metome.utils.QiNiuUtils;
import com.alnemex.zx.metome.utils.ToastUtil;
import com.alnemex.zx.metome.view.PhotoView;
import com.alnemex.zx.metome.view.TitleBarView;

public class EditInformationActivity extends BaseActivity {

    private final int HANDLER_UPDATE_UI = 200;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_information);
        initTitle();
        initData();
    }

    @InjectView(R.id.titleView)
    TitleBarView titleView;

    /**
     * Routes every bound click by view id: nickname and hobbies open child screens for a result,
     * seeded with the current label text; gender, decade and birthday open wheel dialogs here; the
     * avatar row opens its own screen with no result expected.
     */
    @OnClick({R.id.rl_box_head, R.id.rl_box_nickname, R.id.rl_box_gender, R.id.rl_box_time, R.id.rl_box_like,
            R.id.rl_birthday_time, R.id.tv_confirm})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_box_head) {
            startActivity(new Intent(this, EditUserHeadActivity.class));
        } else if (id == R.id.rl_box_nickname) {
            Intent intent = new Intent(this, EditNickNameActivity.class);
            intent.putExtra("nickname", tvName.getText().toString());
            startActivityForResult(intent, REQUESTCODE_TYPE_NICKNAME);
        } else if (id == R.id.rl_box_gender) {
            genderWheel();
        } else if (id == R.id.rl_box_time) {
            timesWheel();
        } else if (id == R.id.rl_box_like) {
            Intent intent = new Intent(this, LikesActivity.class);
            intent.putExtra("like", tvLike.getText().toString());
            startActivityForResult(intent, REQUESTCODE_TYPE_LIKE);
        } else if (id == R.id.rl_birthday_time) {
            dateWheel();
        } else if (id == R.id.tv_confirm) {
            // Builds the request from the stored profile plus pending edits; with no stored
            // profile nothing is sent.
            UserInfo ui = UserManager.readUserInfo();
            // Gender -1 sends the stored gender, yersId -1 the stored decade id, and an empty
            // likesId null. For nickname, stored "Ann" with no edit sends null, an edit to "Bo"
            // sends "Bo", and an edit back to "Ann" sends null because it equals the stored one.
            // Birthday is always the label text; the first and fifth arguments are fixed.
            if (ui != null)
                EventBusUtil.sendEvent(new UserManager.UserChangeInfoRequest(2, ui.getUserName(), gender == -1 ? ui.getGender() : gender, ui.getNickName().equals(nickname) ? null : nickname, null, yersId == -1 ? ui.getYearsId() : yersId, TextUtils.isEmpty(likesId) ? null : likesId, tvBirthday.getText().toString()));
        }
    }

    /**
     * The change was accepted, so a fresh profile is requested; the screen stays open until that
     * refresh answers.
     */
    public void onEventMainThread(UserManager.UserChangeInfoResponse response) {
        refreshUserInfo();
        LogUtil.e("EditInformationActivity", "UserChangeInfoResponse Yes :");
    }

    /**
     * Either branch shows a toast whose text equals the error string, and the screen stays open.
     */
    public void onEventMainThread(UserManager.UserChangeInfoResponseError response) {
        if (!"\u670d\u52a1\u5668\u5f00\u5c0f\u5dee\u4e86\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5".equals(response.getError())) {
            ToastUtil.show(this, response.getError());
        } else {
            ToastUtil.show(this, "\u670d\u52a1\u5668\u5f00\u5c0f\u5dee\u4e86\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        }
    }

    /**
     * Saves the refreshed profile before finishing, so the stored profile already holds the new
     * values by the time this screen closes.
     */
    public void onEventMainThread(UserManager.UserInfoRefreshResponse response) {
        UserManager.saveUserInfo(response.getDataResponse().getResult());
        LogUtil.e("EditInformationActivity", "UserInfoRefreshResponse Yes :");
        finish();
    }

    public void onEventMainThread(UserManager.UserInfoRefreshResponseError response) {
        if (!"\u670d\u52a1\u5668\u5f00\u5c0f\u5dee\u4e86\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5".equals(response.getError())) {
            ToastUtil.show(this, response.getError());
        } else {
            ToastUtil.show(this, "\u670d\u52a1\u5668\u5f00\u5c0f\u5dee\u4e86\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        }
    }

    /**
     * Seeds the date wheel with the birthday label's text; confirm joins the parts with dashes, so
     * "1990", "05", "12" becomes 1990-05-12. The label is what confirm sends, so no separate
     * birthday field is kept.
     */
    private void dateWheel() {
        WheelDialog.getInstance().initDateWheel(this, tvBirthday.getText().toString(), new WheelDialog.CallBackDate() {
            @Override
            public void confirm(String year, String month, String day) {
                tvBirthday.setText(year + "-" + month + "-" + day);
            }

            @Override
            public void close() {

            }

            @Override
            public void onSelected(int selectedIndex, String item) {

            }


        });
    }


    // -1 means the value has not been changed on this screen yet
    private int gender = -1;

    /**
     * Opens the gender wheel at the pending gender or, at -1, the stored one. The wheel index is
     * saved as the gender value itself, so the order of getDataGender() must match the gender
     * codes, where 1 shows as 男.
     */
    private void genderWheel() {
        UserInfo ui = UserManager.readUserInfo();
        int seletion = gender == -1 ? ui.getGender() : gender;
        WheelDialog.getInstance().initWheel(this, BaseManager.getDataGender(), seletion, new WheelDialog.CallBackSelect() {
            // Starts at the opening index so confirming without scrolling keeps the current value;
            // onSelected overwrites it on each scroll.
            private int selectedIndex = seletion;
            private String item;

            @Override
            public void confirm() {
                gender = selectedIndex;
                handler.sendEmptyMessage(HANDLER_UPDATE_UI);
            }

            @Override
            public void close() {

            }

            @Override
            public void onSelected(int selectedIndex, String item) {
                this.selectedIndex = selectedIndex;
                this.item = item;
            }


        });
    }

    // -1 means the value has not been changed on this screen yet
    private int yersId = -1;

    /**
     * Opens the decade wheel on the index of the pending or stored decade id. Unlike gender,
     * confirm converts the selected text back with getDataDecadeKey, so yersId holds a key, not a
     * wheel position.
     */
    private void timesWheel() {
        UserInfo ui = UserManager.readUserInfo();
        int seletion = yersId == -1 ? BaseManager.getDataDecadeIndex(ui.getYearsId()) : BaseManager.getDataDecadeIndex(yersId);
        String yearValue = BaseManager.getDataDecadeValue(yersId == -1 ? ui.getYearsId() : yersId);
        int initialIndex = seletion;
        WheelDialog.getInstance().initWheel(this, BaseManager.getDataDecadeValueList(), seletion, new WheelDialog.CallBackSelect() {
            private int selectedIndex = initialIndex;
            // Seeded with the current decade's text so confirming without scrolling maps back to
            // the same key.
            private String item = yearValue;

            @Override
            public void confirm() {
                yersId = BaseManager.getDataDecadeKey(item);
                handler.sendEmptyMessage(HANDLER_UPDATE_UI);
            }

            @Override
            public void close() {

            }

            @Override
            public void onSelected(int selectedIndex, String item) {
                this.selectedIndex = selectedIndex;
                this.item = item;
            }


        });

    }

    @InjectView(R.id.rl_box_head)
    RelativeLayout rlBoxHead;

    @InjectView(R.id.pv_head)
    PhotoView pvHead;

    @InjectView(R.id.tv_name)
    TextView tvName;

    @InjectView(R.id.rl_box_nickname)
    RelativeLayout rlBoxNickname;
    @InjectView(R.id.rl_box_me_number)
    RelativeLayout rlBoxMeNumber;

    @InjectView(R.id.tv_me_number)
    TextView tvMeNumber;

    @InjectView(R.id.rl_box_gender)
    RelativeLayout rlBoxGender;

    @InjectView(R.id.tv_gender)
    TextView tvGender;
    @InjectView(R.id.rl_box_time)
    RelativeLayout rlBoxTime;

    @InjectView(R.id.tv_time)
    TextView tvTime;

    @InjectView(R.id.rl_box_like)
    RelativeLayout rlBoxLike;

    @InjectView(R.id.tv_like)
    TextView tvLike;
    @InjectView(R.id.rl_box_constellation)
    RelativeLayout rlBoxConstellation;

    @InjectView(R.id.tv_constellation)
    TextView tvConstellation;

    @InjectView(R.id.tv_birthday)
    TextView tvBirthday;
    @InjectView(R.id.rl_birthday_time)
    RelativeLayout rlBirthdayTime;

    @InjectView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * With no stored profile it logs and finishes before touching any view; otherwise every label
     * is filled, gender 1 showing 男 and any other value 女.
     */
    private void initData() {
        UserInfo ui = UserManager.readUserInfo();
        if (ui == null) {
            LogUtil.e("EditInformationActivity", "userinfo err");
            finish();
            return;
        }
        pvHead.setHierarchy(FrescoUtils.createRoundImage(getResources(), R.mipmap.ic_common_avatar_m));
        // The thumbnail is requested as a crop of 100dp by 100dp converted to pixels, after the
        // round default-avatar hierarchy is set.
        Uri image = Uri.parse(QiNiuUtils.getCropThumbnailUrl(ui.getAvatar(), PixelUtil.dp2px(100.0F), PixelUtil.dp2px(100.0F)));
        pvHead.setImageURI(image);
        tvName.setText(ui.getNickName());
        tvMeNumber.setText(ui.getMeNumber());
        tvGender.setText(ui.getGender() == 1 ? "男" : "女");
        tvTime.setText(BaseManager.getDataDecadeValue(ui.getYearsId()));
        tvLike.setText(BaseManager.getDataLikeValue(ui.getHobbyList()));
        tvBirthday.setText(ui.getBirthday());
    }

    private void refreshUserInfo() {
        EventBusUtil.sendEvent(new UserManager.UserInfoRefreshRequest());
    }

    private void initTitle() {
        titleView.setLeftBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Created with the activity on the main thread, so its messages run there; each redraw
     * recomputes both labels, e.g. gender -1 with stored 1 shows 男, pending 0 shows 女.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLER_UPDATE_UI) {
                UserInfo ui = UserManager.readUserInfo();
                tvGender.setText(gender == -1 ? ui.getGender() == 1 ? "男" : "女" : gender == 1 ? "男" : "女");
                tvTime.setText(yersId == -1 ? BaseManager.getDataDecadeValue(ui.getYearsId()) : BaseManager.getDataDecadeValue(yersId));
            }
        }
    };
    private final int REQUESTCODE_TYPE_LIKE = 1;
    private final int REQUESTCODE_TYPE_NICKNAME = 2;
    /**
     * Hobby ids from the hobbies screen; null until it returns OK.
     */
    private String likesId;

    /**
     * Only OK results are applied; a cancelled child screen leaves the label and pending value
     * unchanged. Hobbies return display text under like and ids under likeId.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUESTCODE_TYPE_LIKE == requestCode && resultCode == RESULT_OK) {
            tvLike.setText(data.getStringExtra("like"));
            likesId = data.getStringExtra("likeId");
        } else if (REQUESTCODE_TYPE_NICKNAME == requestCode && resultCode == RESULT_OK) {
            nickname = data.getStringExtra("nickname");
            tvName.setText(nickname);
        }
    }

    /**
     * Pending nickname; null until the nickname screen returns OK.
     */
    private String nickname;
}
