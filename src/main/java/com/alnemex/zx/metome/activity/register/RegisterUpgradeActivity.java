/*
 * Collects profile details after registration: an avatar from the camera or gallery, a gender and
 * a birthday chosen on wheel dialogs, and likes chosen on a separate screen. The user then
 * finishes or skips to MainActivity. Gender is saved locally as soon as it is confirmed and shown
 * through the handler. Birthday and likes stay in this screen's label text and likesId until the
 * finish button sends them in a change-info event together with the stored user data. A chosen
 * avatar is uploaded at once and its returned key goes out in a separate change-info event. The
 * onEventMainThread methods handle the replies, and a successful reply overwrites the stored user
 * info.
 */
package com.alnemex.zx.metome.activity.register;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.MainActivity;
import com.alnemex.zx.metome.activity.editor.LikesActivity;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.bean.user.UserInfo;
import com.alnemex.zx.metome.core.Config;
import com.alnemex.zx.metome.dialog.WheelDialog;
import com.alnemex.zx.metome.managers.base.BaseManager;
import com.alnemex.zx.metome.managers.qiniu.QiNiuManagers;
import com.alnemex.zx.metome.managers.user.UserManager;
import com.alnemex.zx.metome.pop.CameraPopWindow;
import com.alnemex.zx.metome.utils.CameraUtil;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.FileUtils;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.view.PhotoView;

import java.io.File;

/**
 * 用户升级，填写用户的信息：性别，生日
 */
public class RegisterUpgradeActivity extends BaseActivity {

    /**
     * Request codes passed to the camera, the gallery and the likes screen; onActivityResult
     * matches on them to tell which result it is handling.
     */
    private final int CAMERA_REQUESTCODE = 0;
    private final int GALLERY_REQUESTCODE = 1;
    private final int LIKE_REQUESTCODE = 2;
    /**
     * What code of the handler message that refreshes the gender label.
     */
    private final int HANDLER_UPDATE_UI = 200;
    /**
     * Runs on the thread that created the activity, so the gender wheel can post a refresh after
     * saving. It rereads the saved user instead of taking a value from the message. Gender 1 shows
     * 男, and any other value shows 女.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLER_UPDATE_UI) {
                UserInfo ui = UserManager.readUserInfo();
                tvRegisterGender.setText(ui.getGender() == 1 ? "男" : "女");
            }
        }
    };
    /**
     * Target path for the camera photo. It is set when the camera is chosen and read back when the
     * camera result arrives, and it is empty until then.
     */
    private String tpRawImgFilePath = "";
    @InjectView(R.id.tv_jump)
    TextView tvJump;
    @InjectView(R.id.ll_box_jump)
    RelativeLayout llBoxJump;
    @InjectView(R.id.iv_register_header)
    PhotoView ivRegisterHeader;
    @InjectView(R.id.iv_gender)
    ImageView ivGender;
    @InjectView(R.id.tv_gender)
    TextView tvGender;
    @InjectView(R.id.iv_gender_arrow)
    ImageView ivGenderArrow;
    @InjectView(R.id.tv_register_gender)
    TextView tvRegisterGender;
    @InjectView(R.id.rl_gender_box)
    RelativeLayout rlGenderBox;
    @InjectView(R.id.iv_birthday)
    ImageView ivBirthday;
    @InjectView(R.id.tv_birthday)
    TextView tvBirthday;
    @InjectView(R.id.iv_birthday_arrow)
    ImageView ivBirthdayArrow;
    @InjectView(R.id.tv_register_birthday)
    TextView tvRegisterBirthday;
    @InjectView(R.id.rl_birthday_box)
    RelativeLayout rlBirthdayBox;
    @InjectView(R.id.btn_register_upgrade_finish)
    Button btnRegisterUpgradeFinish;
    @InjectView(R.id.iv_like)
    ImageView ivLike;
    @InjectView(R.id.tv_like)
    TextView tvLike;
    @InjectView(R.id.iv_like_arrow)
    ImageView ivLikeArrow;
    @InjectView(R.id.tv_register_like)
    TextView tvRegisterLike;
    @InjectView(R.id.rl_like_box)
    RelativeLayout rlLikeBox;
    @InjectView(R.id.ll_box_center)
    LinearLayout llBoxCenter;
    @InjectView(R.id.tv_tips_one)
    TextView tvTipsOne;
    @InjectView(R.id.iv_add_default)
    ImageView ivAddDefault;
    @InjectView(R.id.tv_add_default)
    TextView tvAddDefault;
    /**
     * One popup with camera, gallery and cancel actions, set up in onCreate and shown when the
     * avatar is tapped.
     */
    private CameraPopWindow cpw;
    /**
     * Id returned by the likes screen. It stays null until that screen returns OK, and in that
     * case the finish request carries null.
     */
    private String likesId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_gender);

        // Building the popup here means its listeners exist before the avatar can be tapped.
        initPopWindow();
    }

    /**
     * Single click entry for the six bound views, dispatched by view id. Both the skip text and
     * the finish button open MainActivity and finish this screen.
     */
    @OnClick({R.id.tv_jump, R.id.rl_gender_box, R.id.rl_birthday_box, R.id.btn_register_upgrade_finish, R.id.rl_like_box, R.id.iv_register_header})
    public void onCilck(View view) {

        switch (view.getId()) {
            case R.id.tv_jump:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.btn_register_upgrade_finish:
                // Name, gender, avatar and yearsId come from the stored user, so a gender
                // confirmed on the wheel is included because it was saved at that moment. Likes
                // and birthday come from this screen's state, and the birthday label text is sent
                // exactly as it is shown.
                UserInfo ui = UserManager.readUserInfo();
                EventBusUtil.sendEvent(new UserManager.UserChangeInfoRequest(2, ui.getUserName(), ui.getGender()
                        , null, ui.getAvatar(), ui.getYearsId(), likesId, tvRegisterBirthday.getText().toString()));
                // Navigation does not wait for the server reply to the request just sent.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.iv_register_header:
                // Shows the photo source popup at the bottom of the window with no offset.
                cpw.showAtLocation(ivRegisterHeader, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_gender_box:
                /// 滚轮性别选择器
                genderWheel();
                break;
            case R.id.rl_birthday_box:
                /// 滚轮日期选择器
                dateWheel();
                break;
            case R.id.rl_like_box:

                Intent intent = new Intent(this, LikesActivity.class);
                // Passes the current likes text so the likes screen can show the existing choice.
                // The reply comes back in onActivityResult under LIKE_REQUESTCODE.
                intent.putExtra("like", tvRegisterLike.getText().toString());
                startActivityForResult(intent, LIKE_REQUESTCODE);
                break;
        }

    }

    private void dateWheel() {

        // The date wheel starts from the birthday text currently shown, and only confirm has an
        // effect.
        WheelDialog.getInstance().initDateWheel(this, tvRegisterBirthday.getText().toString(), new WheelDialog.CallBackDate() {

            @Override
            public void onSelected(int selectedIndex, String item) {

            }

            @Override
            public void confirm(String year, String month, String day) {

                // Joins the three parts with dashes, so 1990, 05 and 12 become 1990-05-12. This
                // label is the only place the chosen birthday is kept until the finish button
                // sends it.
                tvRegisterBirthday.setText(year + "-" + month + "-" + day);

            }

            @Override
            public void close() {

            }
        });

    }

    private void genderWheel() {

        final UserInfo ui = UserManager.readUserInfo();
        final int seletion = ui.getGender();
        // The stored gender value is passed directly as the preselected index into the list from
        // BaseManager.getDataGender().
        WheelDialog.getInstance().initWheel(this, BaseManager.getDataGender(), seletion, new WheelDialog.CallBackSelect() {

            // Starts at the stored gender, so confirming without scrolling saves the same value
            // again. onSelected overwrites it as the wheel moves.
            private int selectedIndex = seletion;
            private String item;

            @Override
            public void onSelected(int selectedIndex, String item) {

                this.selectedIndex = selectedIndex;
                this.item = item;
            }

            @Override
            public void confirm() {

                // Rereads the user before writing so the other stored fields are kept, then stores
                // the wheel index as the gender. It then posts to the handler, which reads the
                // value back to update the label. For example, index 1 saves gender 1 and the
                // label shows 男.
                UserInfo userInfo = UserManager.readUserInfo();
                userInfo.setGender(selectedIndex);
                LogUtil.e("RegisterUpgradeActivity","selectedIndex:"+selectedIndex);
                UserManager.saveUserInfo(userInfo);
                handler.sendEmptyMessage(HANDLER_UPDATE_UI);

            }

            @Override
            public void close() {

            }
        });
    }

    private void timesWheel() {

        UserInfo ui = UserManager.readUserInfo();
        // Index and display value both start from the stored yearsId, so confirming without
        // scrolling maps back to the same key.
        final int seletion = BaseManager.getDataDecadeIndex(ui.getYearsId());
        final String yearValue = BaseManager.getDataDecadeValue(ui.getYearsId());
        WheelDialog.getInstance().initWheel(this, BaseManager.getDataDecadeValueList(), seletion, new WheelDialog.CallBackSelect() {

            private int selectedIndex = seletion;
            private String item = yearValue;

            @Override
            public void onSelected(int selectedIndex, String item) {

                this.selectedIndex = selectedIndex;
                this.item = item;
            }

            @Override
            public void confirm() {
                UserInfo ui = UserManager.readUserInfo();
                // Converts the selected display value back to its key through BaseManager before
                // saving. It then posts the same refresh message as the gender wheel, which
                // updates only the gender label.
                ui.setYearsId(BaseManager.getDataDecadeKey(item));
                LogUtil.e("RegisterUpgradeActivity", "Number:" +
                        BaseManager.getDataDecadeKey(item) + "||" + item);
                UserManager.saveUserInfo(ui);
                handler.sendEmptyMessage(HANDLER_UPDATE_UI);
            }

            @Override
            public void close() {

            }
        });
    }

    public void onEventMainThread(UserManager.UserChangeInfoResponse response) {
        // The returned user replaces the stored one, so later reads on this screen see the
        // server's values. A reply without data is ignored.
        if (response.getDataResponse() != null) {
            UserInfo ui = response.getDataResponse().getResult();
            UserManager.saveUserInfo(ui);
        }

    }

    public void onEventMainThread(UserManager.UserChangeInfoResponseError response) {
        // Logs every error except one fixed server message, which is dropped silently. Nothing is
        // shown to the user in either case.
        if (!"服务器开小差了，请稍后再试".equals(response.getError())) {
            LogUtil.e("RegisterUpgradeActivity", "NO" + response.getError());
        }
    }

    private void initPopWindow() {

        cpw = CameraPopWindow.getInstance(this);
        cpw.setCameraOnCilck(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A path is fetched on each tap and any old file there is deleted, so a leftover
                // photo is not read as the new result. The popup is dismissed after the camera is
                // launched.
                tpRawImgFilePath = FileUtils.getTakePhotoImgPath();
                File file = new File(tpRawImgFilePath);
                if (file.exists()) {
                    file.delete();
                }
                CameraUtil.openCamera(RegisterUpgradeActivity.this, CAMERA_REQUESTCODE, tpRawImgFilePath);
                cpw.dismiss();
            }
        });

        cpw.setGalleryOnCilck(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraUtil.openGallery(RegisterUpgradeActivity.this, GALLERY_REQUESTCODE);
                cpw.dismiss();
            }
        });
        cpw.setCannelOnCilck(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cpw.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image is loaded from the stored path as a file URI. For both camera and gallery, the
        // placeholder icon and text are hidden and the upload starts at once. Results that are not
        // OK are ignored for every request.
        if (requestCode == CAMERA_REQUESTCODE && resultCode == RESULT_OK) {
            Uri imageUri = Uri.parse("file://" + tpRawImgFilePath);
            ivRegisterHeader.setImageURI(imageUri);
            ivAddDefault.setVisibility(View.GONE);
            tvAddDefault.setVisibility(View.GONE);
            uploadImage(imageUri);

        } else if (requestCode == GALLERY_REQUESTCODE && resultCode == RESULT_OK) {
            // The gallery returns the picked image as the result Intent's data URI.
            Uri imageUri = data.getData();
            ivRegisterHeader.setImageURI(imageUri);
            ivAddDefault.setVisibility(View.GONE);
            tvAddDefault.setVisibility(View.GONE);
            uploadImage(imageUri);

        } else if (requestCode == LIKE_REQUESTCODE && resultCode == RESULT_OK) {
            // Shows the returned display text and keeps the returned id for the finish request.
            tvRegisterLike.setText(data.getStringExtra("like"));
            likesId = data.getStringExtra("likeId");
        }
    }

    public void uploadImage(Uri imageUri) {

        QiNiuManagers qiNiuManagers = new QiNiuManagers();
        // userInfo is captured when the upload starts, so the request sent in complete uses the
        // gender, yearsId and birthday stored at that time.
        final UserInfo userInfo = UserManager.readUserInfo();
        // Resolves the URI to a file path before uploading it with the stored uid and token.
        String filePath = CameraUtil.getRealPathFromURI(this, imageUri);
        qiNiuManagers.uploadImage(filePath, userInfo.getUid(), userInfo.getToken()
                , Config.getVersion(), new QiNiuManagers.UploadQiNiuCallBack() {
            @Override
            public void complete(String key) {

                // Only the key is new here. Likes is sent as null, the birthday comes from the
                // stored user rather than the birthday label, and the first argument is 0 where
                // the finish button uses 2.
                EventBusUtil.sendEvent(new UserManager.UserChangeInfoRequest(0, userInfo.getUserName()
                        , userInfo.getGender(), null, key, userInfo.getYearsId(), null, userInfo.getBirthday()));

            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back opens MainActivity like the skip action instead of returning to the previous
        // screen. super is not called for this key, and every other key takes the default path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static class APIs {
        /**
         * Lets other screens open this one from any Context.
         */
        public static void start(Context context) {
            context.startActivity(new Intent(context, RegisterUpgradeActivity.class));
        }
    }
}
