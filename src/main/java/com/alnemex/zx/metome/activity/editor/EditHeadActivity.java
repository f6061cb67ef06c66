/*
 * Lets the user replace their avatar. The current avatar is shown in a square as wide as the
 * screen, and tapping it opens a popup for taking a photo or picking one from the gallery.
 * onActivityResult previews the chosen image, keeps its URI in currentImageUri and shows the "确认"
 * button in the title bar. Tapping that button shows a loading dialog, uploads the file through
 * QiNiuManagers and sends a UserChangeInfoRequest carrying the returned URL. When the answer
 * arrives, the new user info is saved and the screen closes; on an error only the dialog is
 * dismissed.
 */
package com.alnemex.zx.metome.activity.editor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.bean.user.UserInfo;
import com.alnemex.zx.metome.core.Config;
import com.alnemex.zx.metome.dialog.LoadingDialog;
import com.alnemex.zx.metome.managers.qiniu.QiNiuManagers;
import com.alnemex.zx.metome.managers.user.UserManager;
import com.alnemex.zx.metome.pop.CameraPopWindow;
import com.alnemex.zx.metome.utils.CameraUtil;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.FileUtils;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.QiNiuUtils;
import com.alnemex.zx.metome.utils.ScreenUtils;
import com.alnemex.zx.metome.utils.ToastUtil;
import com.alnemex.zx.metome.view.TitleBarView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;

public class EditHeadActivity extends BaseActivity {

    @InjectView(R.id.titleView)
    TitleBarView titleView;
    @InjectView(R.id.pv_avatar)
    ImageView pvAvatar;

    /**
     * The shared popup instance whose three buttons are wired up in initPop.
     */
    CameraPopWindow cpw;

    /**
     * These request codes tell the camera result and the gallery result apart in onActivityResult.
     */
    private final int CAMERA_REQUESTCODE = 0;
    private final int GALLERY_REQUESTCODE = 1;
    /**
     * Stays null until a picture has been chosen, so the confirm button does nothing before then.
     */
    private Uri currentImageUri;

    /**
     * The file the camera writes to; it is set when the camera button is tapped and read back in
     * onActivityResult.
     */
    private String tpRawImgFilePath = "";
    private LoadingDialog loadingDialog;

    @OnClick(R.id.pv_avatar)
    void OnClickHead() {
        cpw.showAtLocation(pvAvatar, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The init helpers use titleView and pvAvatar, so they run after the layout has been set;
        // the loading dialog is used only later, by the confirm handler.
        setContentView(R.layout.activity_edit_head);
        initTitle();
        initImageView();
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
        titleView.setRightBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (currentImageUri != null) {
                    loadingDialog.initLoading(EditHeadActivity.this,"正在上传中...");

                    if (currentImageUri.toString().contains("file://")) { //相机
                        String absolutePath = CameraUtil.getImageAbsolutePath(EditHeadActivity.this, currentImageUri);
                        LogUtil.e("EditHeadActivity","uploadImageCamera:"+absolutePath);
                        uploadImageCamera(absolutePath);
                    } else { //相册
                        uploadImage(currentImageUri);
                    }
                }
            }
        });
    }

    private void initData(){
        // Without a stored user, the avatar view is left empty.
        UserInfo userInfo = UserManager.readUserInfo();
        if(userInfo!=null){
            LogUtil.e("EditHeadActivity","WHY?:"+userInfo.getAvatar());
            ImageLoader.getInstance().displayImage(
                    QiNiuUtils.getCropThumbnailUrl(userInfo.getAvatar(), 720,720),pvAvatar);
        }
    }

    private void initImageView() {
        ViewGroup.LayoutParams layoutParams = pvAvatar.getLayoutParams();
        // Both sides are set to the screen width, so the avatar is shown as a full-width square.
        layoutParams.height = ScreenUtils.getScreenWidth(this);
        layoutParams.width = ScreenUtils.getScreenWidth(this);
        pvAvatar.setLayoutParams(layoutParams);
    }

    private void initPop() {
        cpw = CameraPopWindow.getInstance(this);
        cpw.setCameraOnCilck(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any file left at this path is deleted first, so the camera result read later is
                // the newly taken photo.
                tpRawImgFilePath = FileUtils.getTakePhotoImgPath();

                File file = new File(tpRawImgFilePath);
                if (file.exists()) {
                    file.delete();
                }
                // The photo comes back to onActivityResult under CAMERA_REQUESTCODE.
                CameraUtil.openCamera(EditHeadActivity.this, CAMERA_REQUESTCODE, tpRawImgFilePath);

                cpw.dismiss();
            }
        }).setGalleryOnCilck(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CameraUtil.openGallery(EditHeadActivity.this, GALLERY_REQUESTCODE);

                cpw.dismiss();
            }
        }).setCannelOnCilck(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cpw.dismiss();
            }
        });
    }


    /**
     * Turns the gallery URI into a file path and uploads it; the callback sends the returned URL
     * as the new avatar, with the name, gender, years id and birthday copied from the stored user.
     */
    public void uploadImage(Uri uri) {
        QiNiuManagers managers = new QiNiuManagers();
        final UserInfo userInfo = UserManager.readUserInfo();
        String filePath = CameraUtil.getRealPathFromURI(EditHeadActivity.this, uri);
        LogUtil.e("EditHeadActivity","uploadImage filePath:"+filePath);
        managers.uploadImage(filePath, userInfo.getUid(), userInfo.getToken(), Config.getVersion(), new QiNiuManagers.UploadQiNiuCallBack() {
            @Override
            public void complete(String url) {
                EventBusUtil.sendEvent(new UserManager.UserChangeInfoRequest(
                        0, userInfo.getUserName(), userInfo.getGender(), null, url, userInfo.getYearsId(), null, userInfo.getBirthday()));
            }
        });
    }


    /**
     * Uploads the given path directly and sends the same change request that uploadImage does.
     */
    public void uploadImageCamera(String uri) {
        QiNiuManagers managers = new QiNiuManagers();
        final UserInfo userInfo = UserManager.readUserInfo();
        String filePath = uri;
        managers.uploadImage(filePath, userInfo.getUid(), userInfo.getToken(), Config.getVersion(), new QiNiuManagers.UploadQiNiuCallBack() {
            @Override
            public void complete(String url) {
                LogUtil.e("EditHeadActivity","uploadImageCamera:"+url);
                EventBusUtil.sendEvent(new UserManager.UserChangeInfoRequest(
                        0, userInfo.getUserName(), userInfo.getGender(), null, url, userInfo.getYearsId(), null, userInfo.getBirthday()));
            }
        });
    }


    /**
     * The returned user is saved, so later reads of the user info see the new avatar, and then the
     * dialog closes and the screen finishes.
     */
    public void onEventMainThread(UserManager.UserChangeInfoResponse response) {
          LogUtil.e("EditHeadActivity","YES");
        UserInfo userInfo = response.getDataResponse().getResult();
        UserManager.saveUserInfo(userInfo);
        ToastUtil.show(EditHeadActivity.this,"头像修改成功");
        loadingDialog.dismiss();
        finish();
    }

    public void onEventMainThread(UserManager.UserChangeInfoResponseError response) {

        loadingDialog.dismiss();
        // Only errors other than this fixed server message are logged; in both cases the screen
        // stays open so the user can try again.
        if (!"服务器开小差了，请稍后再试".equals(response.getError())) {
            LogUtil.e("EditHeadActivity","NO" + response.getError());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_REQUESTCODE && resultCode == RESULT_OK) {

            // The preview uses the raw file URI, while the URI kept for upload is the one returned
            // for the copy inserted into the MediaStore.
            Uri currImgUri = Uri.parse("file://" + tpRawImgFilePath);
            try {
                String insertedUri = MediaStore.Images.Media.insertImage(getContentResolver(), tpRawImgFilePath, null, null);
                // insertImage returns null when the insert fails, and the method then returns with
                // the earlier choice unchanged.
                if (insertedUri == null) {
                    return;
                }
                Uri uri = Uri.parse(insertedUri);
                LogUtil.e("EditHeadActivity",uri+"|||"+currImgUri);
                pvAvatar.setImageURI(currImgUri);
                currentImageUri = uri;
                titleView.setRightBox("确认");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else if (requestCode == GALLERY_REQUESTCODE && resultCode == RESULT_OK) {

            // A gallery pick uses the returned URI both for the preview and for the upload.
            Uri currImgUri = data.getData();
            LogUtil.e("EditHeadActivity","|||"+currImgUri);
            pvAvatar.setImageURI(currImgUri);
            titleView.setRightBox("确认");

            currentImageUri = currImgUri;
        }
    }

    @Override
    protected void onStop() {
        // Clearing the image when the screen stops lets the bitmap be released.
        pvAvatar.setImageURI(null);
        super.onStop();
    }


    @Override
    public void finish() {
        pvAvatar.setImageURI(null);
        // The image is cleared and a garbage collection is requested before finishing, so the
        // large square bitmap can be reclaimed.
        System.gc();
        super.finish();
    }
}
