/*
 * Shows a user's profile header (nickname, avatar, number, gender, follow and fan counts), lets
 * the viewer follow or unfollow that user, and puts a DiaryFragment for the same id in opus_list.
 * onCreate reads an optional customerId extra, fills the header at once from stored login info
 * when there is no extra, and posts a GetContentUserDataRequest on the event bus; the matching
 * response handler then sets the follow state and refreshes the header. Follow requests carry this
 * activity's hashCode as group id, and the response handlers drop events carrying another id.
 * Camera or gallery picks return through onActivityResult, which shows the image, uploads it and
 * then posts a profile change request with the returned key.
 */
package com.alnemex.zx.metome.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.bean.content.CustomerCard;
import com.alnemex.zx.metome.bean.user.UserInfo;
import com.alnemex.zx.metome.core.Config;
import com.alnemex.zx.metome.db.dao.impl.UserDataDaoImpl;
import com.alnemex.zx.metome.db.model.UserDataCache;
import com.alnemex.zx.metome.dialog.PromptDialog;
import com.alnemex.zx.metome.fragment.DiaryFragment;
import com.alnemex.zx.metome.holder.VCFollowable;
import com.alnemex.zx.metome.managers.content.ContentManager;
import com.alnemex.zx.metome.managers.follow.FollowManager;
import com.alnemex.zx.metome.managers.qiniu.QiNiuManagers;
import com.alnemex.zx.metome.managers.user.UserManager;
import com.alnemex.zx.metome.pop.CameraPopWindow;
import com.alnemex.zx.metome.utils.CameraUtil;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.FileUtils;
import com.alnemex.zx.metome.utils.FrescoUtils;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.QiNiuUtils;
import com.alnemex.zx.metome.utils.UMengUtils;
import com.alnemex.zx.metome.view.PhotoView;
import com.alnemex.zx.metome.view.TitleBarView;

import java.io.File;
import java.sql.SQLException;

public class PersonalCenterActivity extends BaseActivity {

    @InjectView(R.id.pv_head)
    PhotoView photoView;
    @InjectView(R.id.titleView)
    TitleBarView titleView;
    @InjectView(R.id.tv_user_nickname)
    TextView tvUserNickname;
    @InjectView(R.id.tv_user_me_number)
    TextView tvUserMeNumber;
    @InjectView(R.id.iv_gender)
    ImageView ivGender;
    @InjectView(R.id.iv_modify)
    ImageView ivModify;
    @InjectView(R.id.tv_follow)
    TextView tvFollow;
    @InjectView(R.id.tv_fans)
    TextView tvFans;
    @InjectView(R.id.root)
    View mRootView;
    private long sinceId;
    /**
     * Camera/gallery chooser popup; initPopWindow wires its three buttons.
     */
    private CameraPopWindow cpw;
    /**
     * Last avatar URL loaded, after cropping to the view size; setAvatar compares against it to
     * skip reloading the same image.
     */
    private String mAvatarPath;
    /**
     * Id of the profile being shown. It is -1 when no customerId extra was passed, which onCreate
     * treats as the logged-in user's own profile.
     */
    private long mCustomerId;
    /**
     * Holder for the follow button inside mRootView. Its view is disabled while a follow request
     * is pending and re-enabled by the response handlers.
     */
    VCFollowable mFollowable;
    private DiaryFragment mDiaryFragment;
    /**
     * Latest user entry from GetContentUserDataResponse, null until the first response arrives.
     * The follow handler reads it to show whether that user follows back.
     */
    CustomerCard.UserEntity mUserEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        // getLongExtra returns -1 when the extra is absent. APIs.start only adds the extra for uid
        // >= 0, so start(context) arrives here with -1.
        mCustomerId = getIntent().getLongExtra("customerId", -1);
        UserInfo userInfo = UserManager.readUserInfo();
        initPopWindow();
        initTitle();

        // For one's own profile the header is filled at once from stored info and refreshed later
        // by the card response. For another user it stays as laid out until that response arrives.
        if(mCustomerId==-1){
            ivModify.setVisibility(View.GONE);
            initData();
            EventBusUtil.sendEvent(new ContentManager.GetContentUserDataRequest(userInfo.getUid()));
        }else {
            ivModify.setVisibility(View.GONE);
            EventBusUtil.sendEvent(new ContentManager.GetContentUserDataRequest(mCustomerId));
        }

        mFollowable = new VCFollowable(mRootView);
        // Starts in state 99, the same value the card handler uses for one's own card or a missing
        // user, until the real state arrives.
        mFollowable.setFollowState(99);

        if (mFollowable.getView() != null) {
            mFollowable.getView().setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
                    // The button stays disabled until a follow response or error arrives, or the
                    // unfollow dialog is closed, so a second tap cannot send a duplicate request.
                    v.setEnabled(false);

                    // Unselected sends action 0 at once. Selected first asks for confirmation and
                    // then sends action 1.
                    if (mFollowable.getView().isSelected()==false) {
                        UMengUtils.clickOnEvent(PersonalCenterActivity.this,UMengUtils.follow_c);
                        // The group id is this activity's hashCode; onEventMainThread compares
                        // against it so responses meant for other screens are ignored.
                        EventBusUtil.sendEvent(new FollowManager.UserFollowRequest(mCustomerId, 0, 0).setGroupId(PersonalCenterActivity.this.hashCode()));
                    } else {
                        UMengUtils.clickOnEvent(PersonalCenterActivity.this,UMengUtils.cancel_follow_c);
                        Context context = PersonalCenterActivity.this;
                        PromptDialog.getInstance().getMultiplePrompt(context, null, context.getString(R.string.unfollow_question, tvUserNickname.getText().toString()), context.getString(R.string.yes), context.getString(R.string.no), new PromptDialog.CallBackMultiple() {

                            @Override
                            public void confirm() {
                                // Action 1 is the unfollow. The button stays disabled here until a
                                // response handler enables it again.
                                EventBusUtil.sendEvent(new FollowManager.UserFollowRequest(mCustomerId, 1, 0).setGroupId(PersonalCenterActivity.this.hashCode()));
                            }

                            @Override
                            public void close() {
                                // Closing the dialog re-enables the button. Confirm leaves it
                                // disabled for the response handlers to re-enable.
                                v.setEnabled(true);
                            }
                        }
                        );
                    }
                }
            });
        }


        // Begin transaction to add fragment.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // The fragment gets the same id as this screen, -1 included. setShowTitle(false) hides the
        // fragment's own title, since titleView is already shown.
        mDiaryFragment = new DiaryFragment().setUserId(mCustomerId).setShowTitle(false);
        // replace swaps out any fragment already in opus_list instead of stacking a second one.
        ft.replace(R.id.opus_list,mDiaryFragment);
        ft.commit();
    }

    /**
     * Opens the follow list or the fan list for mCustomerId. The other bound ids match no case, so
     * clicks on them do nothing in this method.
     */
    @OnClick({R.id.pv_head, R.id.iv_modify, R.id.tv_follow, R.id.tv_fans})
    public void onViewCilck(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_follow:
                AttentionActivity.APIs.start(this,mCustomerId);
                break;
            case R.id.tv_fans:
                FansActivity.APIs.start(this,mCustomerId);

                break;
        }
    }

    public static class APIs{
        public static void start(Context context) {
            start(context, -1);
        }

        /**
         * A negative uid leaves the extra out, so onCreate sees -1 and shows the logged-in user.
         * The application context only names the component; the passed context starts the
         * activity.
         */
        public static void start(Context context,long uid) {
            Intent intent = new Intent();
            intent.setClass(context.getApplicationContext(), PersonalCenterActivity.class);
            if(uid>=0)
                intent.putExtra("customerId",uid);
            context.startActivity(intent);
        }
    }

    /**
     * Builds a thumbnail URL cropped to the view's current size and loads it only when it differs
     * from mAvatarPath, so repeated responses with the same avatar do not reload it. Before layout
     * the width and height are 0, and those values are passed on as they are.
     */
    public void setAvatar(String imagePath) {
        if (photoView == null) {
            return;
        }
        String cp = QiNiuUtils.getCropThumbnailUrl(imagePath, photoView.getWidth(), photoView.getHeight());
        if (!TextUtils.equals(cp, this.mAvatarPath)) {
            this.mAvatarPath = cp;
            // The hierarchy is reset before each new URI, so the placeholder shows while the new
            // image loads.
            photoView.setHierarchy(FrescoUtils.createRoundImage(photoView.getResources(), R.mipmap.ic_common_avatar_s));// 加入圆形占位图
            photoView.setImageURI(Uri.parse(cp));
        }
    }

    /**
     * Handles both follow and unfollow results for this screen. It sets the button state, mirrors
     * the isfollow flag for mCustomerId in the local user-data table, then re-enables the button.
     */
    public void onEventMainThread(FollowManager.UserFollowResponse event) {
        if (event.getGroupId() != hashCode())
            return;
        // A response whose obj is not a UserFollowRequest skips the state update but still
        // re-enables the button below.
        if (event.getObj() instanceof FollowManager.UserFollowRequest) {
            FollowManager.UserFollowRequest request = (FollowManager.UserFollowRequest) event.getObj();
            if (request.getAction() == 0) {  //关注
                mFollowable.setFollowState(1);
                if (null!=mUserEntity) {
                    // After a follow, the advance state shows whether that user follows back,
                    // taken from the last card response.
                    mFollowable.setAdvanceState(mUserEntity.getIsFollowMe());
                }
                // A missing cache row for mCustomerId is not created. SQL errors are only printed,
                // so the button state already set still stands.
                try {
                    UserDataCache udc = UserDataDaoImpl.getInstance().queryDataByUid(mCustomerId);
                    if (null != udc) {
                        udc.setIsfollow(1);
                        UserDataDaoImpl.getInstance().updateByUid(udc);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else {
                // Any action other than 0 is handled as an unfollow.
                mFollowable.setFollowState(0);
                try {
                    UserDataCache udc = UserDataDaoImpl.getInstance().queryDataByUid(mCustomerId);
                    if (null != udc) {
                        udc.setIsfollow(0);
                        UserDataDaoImpl.getInstance().updateByUid(udc);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            }
        }
        View v1 = mFollowable.getView();
        if (v1 != null) {
            v1.setEnabled(true);
        }
    }

    /**
     * On failure nothing else changes; the button is re-enabled so the user can try again.
     */
    public void onEventMainThread(FollowManager.UserFollowResponseError event) {
        if (event.getGroupId() != hashCode())
            return;
        View v = mFollowable.getView();
        if (v != null) {
            v.setEnabled(true);
        }
    }


    /**
     * Saves the updated profile returned after an avatar change. The header on this screen is not
     * redrawn from it.
     */
    public void onEventMainThread(UserManager.UserChangeInfoResponse response){
        UserManager.saveUserInfo(response.getDataResponse().getResult());
    }

    /**
     * For example, viewing uid 42 while logged in as 7 takes the first branch and shows 42's
     * isFollowed and isFollowMe; viewing 7 takes the outer else branch.
     */
    public void onEventMainThread(ContentManager.GetContentUserDataResponse response){
        CustomerCard customerCard = response.getDataResponse().getResult();
        CustomerCard.UserEntity userEntity = customerCard.getUser();
        mUserEntity = userEntity;
        UserInfo userInfo = UserManager.readUserInfo();
        // A null user reaches the inner else branch and gets state 99. Viewing your own card also
        // gives state 99.
        if(userEntity==null || userEntity.getUid()!=userInfo.getUid()){
            if (null != userEntity) {
                mFollowable.setFollowState(userEntity.getIsFollowed());
                mFollowable.setAdvanceState(userEntity.getIsFollowMe());
            } else {
                mFollowable.setFollowState(99);
            }

        }else{
            mFollowable.setFollowState(99);
        }

        // updateUserInfo ignores a null entry, so an empty card leaves the header as initData or
        // the layout left it.
        updateUserInfo(mUserEntity);
    }

    public void onEventMainThread(UserManager.UserChangeInfoResponseError response){
        LogUtil.e("PersonalCenterActivity", "NO" + response.getError());
    }

    public void onEventMainThread(ContentManager.GetContentUserDataResponseError response){
        LogUtil.e("PersonalCenterActivity", "NO" + response.getError());
    }

    /**
     * Request codes handed to CameraUtil and matched in onActivityResult. They must differ so the
     * two results can be told apart.
     */
    private final int CAMERA_REQUESTCODE = 0;

    private final int GALLERY_REQUESTCODE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_REQUESTCODE && resultCode == Activity.RESULT_OK) {
            Uri imageUri = Uri.parse("file://" + tpRawImgFilePath);
            setAvatar(imageUri.getPath());
            uploadImage(imageUri);

        } else if (requestCode == GALLERY_REQUESTCODE && resultCode == Activity.RESULT_OK) {
            // The gallery result carries the picked image's Uri in data; it is shown and uploaded
            // the same way as a camera shot.
            Uri imageUri = data.getData();
            setAvatar(imageUri.getPath());
            uploadImage(imageUri);
        }
    }

    /**
     * Resolves the Uri to a file path and uploads it with the logged-in user's uid and token. When
     * the upload completes, it posts a UserChangeInfoRequest that keeps the stored name, gender,
     * nickname and birthday and sets the avatar to the returned key; the UserChangeInfoResponse
     * handler then saves the result.
     */
    public void uploadImage(Uri imageUri) {
        QiNiuManagers uploadToQiniu = new QiNiuManagers();
        final UserInfo userInfo = UserManager.readUserInfo();
        String filePath = CameraUtil.getRealPathFromURI(this, imageUri);
        uploadToQiniu.uploadImage(filePath, userInfo.getUid(), userInfo.getToken(), Config.getVersion(), new QiNiuManagers.UploadQiNiuCallBack() {
            @Override
            public void complete(String key) {
                EventBusUtil.sendEvent(new UserManager.UserChangeInfoRequest(0, userInfo.getUserName(), userInfo.getGender(), userInfo.getNickName(), key, 0, null, userInfo.getBirthday()));
            }
        });
    }

    /**
     * Wires the CameraPopWindow buttons. Each button dismisses the popup after acting.
     */
    private void initPopWindow() {
        cpw = CameraPopWindow.getInstance(this);
        cpw.setCameraOnCilck(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tpRawImgFilePath = FileUtils.getTakePhotoImgPath();//拍照的原始文件路径
                File file = new File(tpRawImgFilePath);
                // The old file is deleted first, so what onActivityResult reads from this path is
                // the new shot and not a leftover.
                if (file.exists()) {
                    file.delete();
                }
                //打开相机
                CameraUtil.openCamera(PersonalCenterActivity.this, CAMERA_REQUESTCODE, tpRawImgFilePath);
                cpw.dismiss();
            }
        });
        cpw.setGalleryOnCilck(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开相册
                CameraUtil.openGallery(PersonalCenterActivity.this, GALLERY_REQUESTCODE);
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

    /**
     * Fills the header from locally stored login info and does nothing when none is stored. Gender
     * 1 shows the male icon; any other value shows the female icon.
     */
    private void initData() {
        UserInfo userInfo = UserManager.readUserInfo();
        if (userInfo != null) {
            tvUserNickname.setText(userInfo.getNickName());
            photoView.setImageURI(Uri.parse(userInfo.getAvatar()));
            tvUserMeNumber.setText(getString(R.string.me_number_info, userInfo.getMeNumber()));
            ivGender.setImageResource(userInfo.getGender() == 1 ?
                    R.mipmap.ic_male : R.mipmap.ic_female);
            tvFollow.setText(getString(R.string.follow_number, userInfo.getFollowedCount()));
            tvFans.setText(getString(R.string.fans_number, userInfo.getFansCount()));
        }
    }

    /**
     * Same fields as initData but taken from a card entry. The avatar goes through setAvatar, so
     * it is cropped to the view and not reloaded when unchanged.
     */
    private void updateUserInfo(CustomerCard.UserEntity userEntity) {
        if(userEntity!=null){
            tvUserNickname.setText(userEntity.getNickName());
            setAvatar(userEntity.getAvatar());
            tvUserMeNumber.setText(getString(R.string.me_number_info, userEntity.getMeNumber()));
            ivGender.setImageResource(userEntity.getGender() == 1 ?
                    R.mipmap.ic_male : R.mipmap.ic_female);
            tvFollow.setText(getString(R.string.follow_number, userEntity.getFollowedCount()));
            tvFans.setText(getString(R.string.fans_number, userEntity.getFansCount()));
        }
    }

    /**
     * 初始化title
     */
    private void initTitle() {
        titleView.setLeftBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalCenterActivity.this.finish();
            }
        });
    }

    /**
     * Returns the bound root view, which is null after the injector's reset.
     */
    public View getRootView() {
        return mRootView;
    }


    /** 临时存放相机拍摄图片的原始路径 */
    private String tpRawImgFilePath = "";

    private final int HANDLER_UPDATE_UI = 200;

    /**
     * Passes msg.obj, cast to a UserEntity, to updateUserInfo for HANDLER_UPDATE_UI messages;
     * other what values are ignored.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_UPDATE_UI:
                    updateUserInfo((CustomerCard.UserEntity)msg.obj);
                    break;
            }
        }

    };

}
