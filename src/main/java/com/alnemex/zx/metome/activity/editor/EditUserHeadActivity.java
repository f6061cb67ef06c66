/*
 * Lets the user replace their avatar. The current avatar is shown first: either a built-in default
 * picture or a 720 by 720 thumbnail downloaded from its stored URL. A popup then offers the camera
 * or the gallery as the new source. Confirm crops the chosen image, writes it to head_cache.jpg
 * and uploads that file, and when the upload reports a key, a user change request carrying it is
 * posted on the event bus. The matching response or error event saves the returned user info or
 * closes the upload dialog. The camera file path is shared between the popup's camera handler and
 * onActivityResult.
 */
package com.alnemex.zx.metome.activity.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.bean.user.UserInfo;
import com.alnemex.zx.metome.core.Config;
import com.alnemex.zx.metome.dialog.LoadingDialog;
import com.alnemex.zx.metome.managers.qiniu.QiNiuManagers;
import com.alnemex.zx.metome.managers.user.UserManager;
import com.alnemex.zx.metome.network.ImageDownLoad;
import com.alnemex.zx.metome.pop.CameraPopWindow;
import com.alnemex.zx.metome.utils.CameraUtil;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.FileUtils;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.QiNiuUtils;
import com.alnemex.zx.metome.utils.ToastUtil;
import com.alnemex.zx.metome.view.TitleBarView;
import com.alnemex.zx.metome.view.headimage.ClipImageLayout;

import java.io.File;
import java.io.FileNotFoundException;

public class EditUserHeadActivity extends BaseActivity implements ClipImageLayout.BackClick, ImageDownLoad.CallBack {

    @InjectView(R.id.titleView)
    TitleBarView titleView;
    @InjectView(R.id.id_clipImageLayout)
    ClipImageLayout pvAvatar;
    @InjectView(R.id.default_pic)
    ImageView defaultPic;
    CameraPopWindow cpw;
    @InjectView(R.id.default_pic_layout)
    RelativeLayout layout;

    /**
     * These request codes are passed to the camera and gallery intents and matched again in
     * onActivityResult to tell the two results apart.
     */
    private final int CAMERA_REQUESTCODE = 0;
    private final int GALLERY_REQUESTCODE = 1;
    private Bitmap mBitmap;
    /**
     * The camera is told to write its capture to this path; it is set just before the camera opens
     * and read back when the result arrives.
     */
    private String tpRawImgFilePath = "";
    private Uri currentImageUri;
    private LoadingDialog loadingDialog;
    private UserInfo ui;
    private LoadingDialog loadingDownDialog;
    private Bitmap newBitmap;

    @OnClick(R.id.cancel)
    public void finishly() {
        finish();
    }

    @OnClick(R.id.confirm)
    public void confirmly() {
        // clip returns the cropped area of the clipping view; when it returns null, nothing is
        // saved, uploaded or closed.
        newBitmap = pvAvatar.clip();
        if (newBitmap != null) {
            FileUtils.saveBitmapToPath(this, newBitmap, "head_cache.jpg");
            loadingDialog.initLoading(this, "正在上传中...");
            // The upload reads the file written just above under the same name, so the save must
            // come first. finish is called without waiting for the upload or its response event.
            uploadImageCamera(FileUtils.getImagePickerPath(this, "head_cache.jpg").getAbsolutePath());
            finish();
        }
    }

    @OnClick(R.id.default_pic)
    public void showPop() {
        cpw.showAtLocation(defaultPic, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_head);
        // loadingDownDialog must exist before initData, which shows it while the current avatar
        // downloads. loadingDialog is first used on confirm or in the response handlers, so
        // creating it after the setup calls is enough.
        loadingDownDialog = new LoadingDialog();
        initTitle();
        initPop();
        initData();
        loadingDialog = new LoadingDialog();

    }

    private void initTitle() {
        titleView.setLeftBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initPop() {
        cpw = CameraPopWindow.getInstance(this);
        cpw.setCameraOnCilck(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any old capture at the path is deleted first, so a file found when the result
                // comes back was written by this camera session.
                tpRawImgFilePath = FileUtils.getTakePhotoImgPath();
                File sdCardRaw = new File(tpRawImgFilePath);
                if (sdCardRaw.exists()) {
                    sdCardRaw.delete();
                }
                CameraUtil.openCamera(EditUserHeadActivity.this, CAMERA_REQUESTCODE, tpRawImgFilePath);
                cpw.dismiss();
            }
        }).setGalleryOnCilck(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraUtil.openGallery(EditUserHeadActivity.this, GALLERY_REQUESTCODE);
                cpw.dismiss();
            }
        }).setCannelOnCilck(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cpw.dismiss();
            }
        });
    }

    //判断是否是默认头像：是则显示默认头像，否则下载并加载头像
    private void initData() {
        ui = UserManager.readUserInfo();
        // An avatar URL containing default.jpg means there is no custom picture. The static
        // placeholder layout is shown instead of the clipping view, and nothing is downloaded.
        if (ui.getAvatar().contains("default.jpg")) {
            layout.setVisibility(View.VISIBLE);
            pvAvatar.setVisibility(View.GONE);
            defaultPic.setImageResource(R.mipmap.ic_common_avatar_m);
        } else {
            layout.setVisibility(View.GONE);
            pvAvatar.setVisibility(View.VISIBLE);
            loadingDownDialog.initLoading(this, "正在获取头像...");
            // Requests a 720 by 720 crop thumbnail of the stored avatar; getBitmapSuccess or
            // getBitmapFail then closes the download dialog.
            ImageDownLoad load = new ImageDownLoad(this, QiNiuUtils.getCropThumbnailUrl(ui.getAvatar(), 720, 720));
            load.setCallBack(this);
            load.loadImage();
        }
        // This is set in both branches, so a tap handled by the clipping view calls onPopClick and
        // reopens the source popup.
        pvAvatar.setmBack(this);
    }

    public void uploadImageCamera(String path) {
        QiNiuManagers qiNiuManagers = new QiNiuManagers();
        final UserInfo userInfo = UserManager.readUserInfo();
        // Uploads with the stored user's uid and token. On completion, the change request copies
        // name, gender, years id and birthday from that same snapshot, adds the returned key, and
        // passes 0 and two nulls for the remaining arguments.
        qiNiuManagers.uploadImage(path, userInfo.getUid(), userInfo.getToken(), Config.getVersion(), new QiNiuManagers.UploadQiNiuCallBack() {
            @Override
            public void complete(String key) {
                LogUtil.e("EditHeadActivity", "uploadImageCamera:" + key);
                EventBusUtil.sendEvent(new UserManager.UserChangeInfoRequest(0, userInfo.getUserName(), userInfo.getGender(), null, key, userInfo.getYearsId(), null, userInfo.getBirthday()));
            }
        });
    }

    @Override
    public void onPopClick() {
        cpw.showAtLocation(pvAvatar, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Handles the event posted after the change request succeeds. The returned result replaces the
     * stored user info before the toast is shown and the activity closes.
     */
    public void onEventMainThread(UserManager.UserChangeInfoResponse response) {
        LogUtil.e("EditHeadActivity", "YES");
        UserManager.saveUserInfo(response.getDataResponse().getResult());
        ToastUtil.show(this, "头像修改成功");
        loadingDialog.dismiss();
        finish();
    }

    public void onEventMainThread(UserManager.UserChangeInfoResponseError response) {
        loadingDialog.dismiss();
        // The error text is logged unless it equals one fixed server message; the dialog is closed
        // in either case.
        if (!"服务器开小差了，请稍后再试".equals(response.getError()))
            LogUtil.e("EditHeadActivity", "NO" + response.getError());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri imageUri;
        if (requestCode == CAMERA_REQUESTCODE && resultCode == Activity.RESULT_OK) {
            layout.setVisibility(View.GONE);
            pvAvatar.setVisibility(View.VISIBLE);
            pvAvatar.init(this);
            // The preview is shown from a file URI built from the saved path. currentImageUri
            // instead takes the media store URI returned by insertImage, which also adds the photo
            // to the device's image collection.
            imageUri = Uri.parse("file://" + tpRawImgFilePath);
            try {
                // insertImage throws FileNotFoundException if the capture file is missing, and
                // returns null if the image could not be stored. In both cases the preview is not
                // set and currentImageUri is left unchanged.
                String inserted = MediaStore.Images.Media.insertImage(getContentResolver(), tpRawImgFilePath, null, null);
                if (inserted == null) {
                    return;
                }
                Uri u = Uri.parse(inserted);
                pvAvatar.getZoomImageView().setImageURI(imageUri);
                currentImageUri = u;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else if (requestCode == GALLERY_REQUESTCODE && resultCode == Activity.RESULT_OK) {
            layout.setVisibility(View.GONE);
            pvAvatar.setVisibility(View.VISIBLE);
            pvAvatar.init(this);
            // A gallery result carries the picked image's URI in its data intent; that URI is used
            // both for the preview and as currentImageUri.
            imageUri = data.getData();
            pvAvatar.getZoomImageView().setImageURI(imageUri);
            currentImageUri = imageUri;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The image is cleared when the activity stops, and again in finish, so the view drops its
        // reference to the loaded picture.
        pvAvatar.getZoomImageView().setImageURI(null);
    }

    @Override
    public void finish() {
        super.finish();
        pvAvatar.getZoomImageView().setImageURI(null);
        System.gc();
    }

    @Override
    public void getBitmapSuccess(Bitmap bm) {
        // The downloaded bitmap is shown in the clipping layout's zoom view, replacing the empty
        // view set up in initData.
        pvAvatar.getZoomImageView().setImageBitmap(bm);
        loadingDownDialog.dismiss();
    }

    @Override
    public void getBitmapFail() {
        loadingDownDialog.dismiss();
    }
}
