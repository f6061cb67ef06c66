/*
 * Screen for creating a live topic. The user types a length-limited title and picks a cover
 * through the crop screen. The cropped cover is scaled, merged onto a background bitmap and saved
 * as normal_cache.jpg, which the start button uploads before posting a room-creation request on
 * the event bus. A title watcher and the crop result both enable the two start views only when a
 * trimmed title and a cover path are present. Replies come back as bus events matched by this
 * activity's hashCode; on success the screen returns RESULT_CODE_CREATE and finishes.
 */
package com.alnemex.zx.metome.activity.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alnemex.zx.metome.MyConstant;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.bean.ugc.LiveTopicHeader;
import com.alnemex.zx.metome.bean.user.UserInfo;
import com.alnemex.zx.metome.core.Config;
import com.alnemex.zx.metome.dialog.SendingDialog;
import com.alnemex.zx.metome.managers.live.LiveManager;
import com.alnemex.zx.metome.managers.qiniu.QiNiuManagers;
import com.alnemex.zx.metome.managers.user.UserManager;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.FileUtils;
import com.alnemex.zx.metome.utils.ImageViewUtil;
import com.alnemex.zx.metome.utils.StringUtils;
import com.alnemex.zx.metome.utils.ToastUtil;
import com.alnemex.zx.metome.utils.UMengUtils;
import com.alnemex.zx.metome.utils.UserPreferences;
import com.alnemex.zx.metome.view.TitleBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CreateLiveTopicActivity extends BaseActivity implements TextWatcher {
    /**
     * The limit applies to counted characters only; getSubFeelText counts CJK ideographs and ASCII
     * letters and nothing else.
     */
    private final int MAX_LEN_FEEL_TEXT = 16;//最多输入16个字

    @InjectView(R.id.title)
    TitleBarView titleView;
    @InjectView(R.id.topic_title_ib)
    EditText topicTitleIB;
    @InjectView(R.id.image)
    ImageView imageView;
    @InjectView(R.id.start_view)
    TextView startView;
    @InjectView(R.id.barrage_start_view)
    TextView barrageStartView;
    @InjectView(R.id.barrage_box)
    CheckBox barrageBox;
    @InjectView(R.id.barrage_layout)
    LinearLayout barrageLayout;
    @InjectView(R.id.add_layout)
    RelativeLayout addLayout;

    private Context context;
    /**
     * Pixel height of the image's parent, set in onWindowFocusChanged and 0 until the window first
     * gains focus; onActivityResult uses it to size the background bitmap.
     */
    private int hight;

    public static final int RESULT_CODE_CREATE = 2000;

    /**
     * Path of the cropped cover returned by the crop screen; it stays empty until a crop result
     * arrives.
     */
    private String coverPath = "";

    //临时文件

    Runnable runDeleteFile = new Runnable() {
        @Override
        public void run() {
            File cropImg = new File(coverPath);
            if (cropImg.exists()) {
                cropImg.delete();
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_topic_create);
        initTitle();
        initView();
    }

    /**
     * Leaving by back deletes the cropped file in the background and stores "1" as the
     * image-select preference, just as the title's back box does.
     */
    @Override
    public void onBackPressed() {
        new Thread(runDeleteFile).start();
        super.onBackPressed();
        UserPreferences.getInstance().saveImageSelect(CreateLiveTopicActivity.this, "1");
    }

    private void initTitle() {
        titleView.setLeftBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(runDeleteFile).start();
                CreateLiveTopicActivity.this.finish();
                UserPreferences.getInstance().saveImageSelect(CreateLiveTopicActivity.this, "1");
            }
        });
   titleView.getRightTextView().setVisibility(View.GONE);
    }

    private void initView() {
        context = this;

        // Both start views stay disabled until afterTextChanged or onActivityResult sees both a
        // title and a cover.
        startView.setEnabled(false);
        barrageStartView.setEnabled(false);

        topicTitleIB.addTextChangedListener(this);
    }

    private void startTopic(String title) {
        final LiveTopicHeader topic = new LiveTopicHeader();
        topic.setTime(System.currentTimeMillis());
        topic.setTitle(title);
        // The upload source is the merged normal_cache.jpg that onActivityResult saved, not the
        // raw cropped file at coverPath.
        final File f = FileUtils.getImagePickerPath(this, "normal_cache.jpg");
        topic.setLiveImage(f.getPath());
        topic.setSendStatus(LiveTopicHeader.SendStatus.SENDING);
        publicTopic(topic);

    }

    /**
     * Uploads the cover with the stored user's uid and token. A non-null key replaces the local
     * path, and a CreateLiveRoomRequest is then posted. A null key instead posts a
     * CreateLiveRoomResponseError with an empty message, which closes the sending dialog without a
     * toast.
     */
    private void publicTopic(final LiveTopicHeader topic) {


        QiNiuManagers qiNiuManagers = new QiNiuManagers();
        UserInfo uInfo = UserManager.readUserInfo();
        qiNiuManagers.uploadImage(topic.getLiveImage(),
                uInfo.getUid(), uInfo.getToken(),
                Config.getVersion(), new QiNiuManagers.UploadQiNiuCallBack() {
                    @Override
                    public void complete(String key) {
                        if (key != null) {
                            topic.setLiveImage(key);
                            // The group id is this activity's hashCode; both onEventMainThread
                            // handlers compare against it and ignore replies meant for other
                            // screens.
                            EventBusUtil.sendEvent(new LiveManager.CreateLiveRoomRequest(topic.getTitle(), topic.getLiveImage()).setGroupId(CreateLiveTopicActivity.this.hashCode()));
                        } else {
                            EventBusUtil.sendEvent(new LiveManager.CreateLiveRoomResponseError("", (LiveManager.CreateLiveRoomRequest) new LiveManager.CreateLiveRoomRequest(null, null).setGroupId(CreateLiveTopicActivity.this.hashCode())));
                        }
                    }
                });
    }

    @OnClick(R.id.add_cover_btn)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_cover_btn:
                UMengUtils.clickOnEvent(CreateLiveTopicActivity.this, UMengUtils.add_live_pic_c);
                // The current coverPath is passed so the crop can start from the last cover.
                CreateLivePicCapActivity.APIs.startForResult(CreateLiveTopicActivity.this, MyConstant.REQ_CODE_CROP_IMG_PATH, coverPath);
                break;
        }
    }

    @OnClick(R.id.start_view)
    public void startSendPic(View v) {
        // Nothing is sent, and only a toast appears, if the path is empty, its file is gone or the
        // title field is empty.
        if (TextUtils.isEmpty(coverPath) || (!FileUtils.fileExists(coverPath)) || StringUtils.isEmpty(topicTitleIB)) {
            ToastUtil.show(context, "内容或图片不能为空！");

        } else {

            SendingDialog.reset();
            // The dialog stays up until one of the response handlers dismisses it.
            SendingDialog.getInstance().show(this);
            String title = topicTitleIB.getText().toString().trim();
            startTopic(title);

            UserPreferences.getInstance().saveImageSelect(CreateLiveTopicActivity.this, "1");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {

        // This check runs on every edit. The start views are enabled only for a non-blank trimmed
        // title together with a non-empty cover path.
        if (topicTitleIB.getText().toString().trim().length() > 0 && !TextUtils.isEmpty(coverPath)) {
            startView.setEnabled(true);
            barrageStartView.setEnabled(true);
        } else {
            startView.setEnabled(false);
            barrageStartView.setEnabled(false);
        }

        String content = s.toString();
        List<Object> values = getSubFeelText(content);
        // Index 0 holds the counted length and index 1 holds the truncated text.
        int len = (Integer) values.get(0);
        // Example: typing 17 letters makes len 17 and keeps the first 16 letters, so the field is
        // reset to those 16 with the cursor at 16. setText re-enters this watcher, which then
        // counts 16 and truncates nothing.
        if (len > MAX_LEN_FEEL_TEXT) {
            ToastUtil.show(context, "不能超过" + MAX_LEN_FEEL_TEXT + "个字符");
            // 再截取一次
            String subCon = values.get(1).toString();
            // 设置文本
            topicTitleIB.setText(subCon);
            // 设置游标位置
            topicTitleIB.setSelection(MAX_LEN_FEEL_TEXT, MAX_LEN_FEEL_TEXT);

        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This runs on every focus gain, so the height is recomputed each time the window regains
        // focus.
        if (hasFocus && imageView != null) {
            ViewGroup.LayoutParams lp = ((View) imageView.getParent()).getLayoutParams();
            // Golden-ratio height, rounded by adding 0.5 before truncating. For example, a width
            // of 1080 gives 667.44 + 0.5 = 667.94, which becomes 667.
            lp.height = (int) ((ImageViewUtil.getWindowWidth(CreateLiveTopicActivity.this) * 0.618f) + 0.5f);
            hight = lp.height;
            ((View) imageView.getParent()).requestLayout();
        }
    }

    /**
     * Walks the text one char at a time and counts only chars that match the CJK ideograph range
     * or an ASCII letter. Digits, spaces and punctuation are kept but not counted, so "ab1" gives
     * len 2 and text "ab1". The loop stops before appending the char that pushes the count past
     * the limit, so the text holds at most 16 counted chars while the count can reach 17.
     */
    private List<Object> getSubFeelText(String s) {
        String content = s;

        String regexCn = "^[\u4e00-\u9fff]+$";
        String regexEg = "^[a-zA-Z]+$";
        List<Object> values = new ArrayList<Object>();

        StringBuffer sbSubText = new StringBuffer();

        int len = 0;
        char[] texts = content.toCharArray();
        for (char text : texts) {
            String str = String.valueOf(text);
            if (Pattern.matches(regexCn, str)) {
                len++;
            } else if (Pattern.matches(regexEg, str)) {
                len++;
            }
            if (len > MAX_LEN_FEEL_TEXT) {
                break;
            }
            sbSubText.append(text);
        }
        values.add(len);// len
        values.add(sbSubText);// subtext
        return values;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the crop request code with non-null data is handled; resultCode is not checked.
        if (requestCode == MyConstant.REQ_CODE_CROP_IMG_PATH && data != null) {
            //裁剪后的图片
            coverPath = data.getStringExtra(MyConstant.INTENT_KEY_CROP_IMG_PATH);
            String scale = data.getStringExtra(MyConstant.INTENT_KEY_CROP_IMG_PATH_SCALE);
            float mScale = Float.parseFloat(scale);
            Bitmap bmBg = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_view);
            // The background is zoomed to the window width by hight, so its height depends on
            // onWindowFocusChanged having run first.
            Bitmap b = ImageViewUtil.zoomImg(bmBg, ImageViewUtil.getWindowWidth(CreateLiveTopicActivity.this), hight);

            if (!StringUtils.isEmpty(coverPath)) {
                Bitmap bm = BitmapFactory.decodeFile(coverPath);
                // 图片缩放变大了
                if (mScale > 1) {
                    int width = bm.getWidth();
                    int height = bm.getHeight();
                    Matrix matrix = new Matrix();
                    matrix.postScale(mScale, mScale);
                    Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
                    Bitmap endbm = ImageViewUtil.mergeBitmap2(newbm, b);
                    imageView.setImageBitmap(endbm);
                    FileUtils.saveBitmapToPath(CreateLiveTopicActivity.this, endbm, "normal_cache.jpg");
                } else {
                    Bitmap end_bm = ImageViewUtil.mergeBitmap(bm, b, mScale);
                    imageView.setImageBitmap(end_bm);
                    FileUtils.saveBitmapToPath(CreateLiveTopicActivity.this, end_bm, "normal_cache.jpg");
                }
                // A cover alone does not enable starting; a non-blank title is still required, and
                // nothing here disables the views.
                if (topicTitleIB.getText().toString().trim().length() > 0) {
                    startView.setEnabled(true);
                    barrageStartView.setEnabled(true);
                }

            }
        }
    }

    public void onEventMainThread(LiveManager.CreateLiveRoomResponse event) {
        // Success for this screen only: the dialog closes, the caller gets RESULT_CODE_CREATE, the
        // cropped file is deleted and the screen finishes.
        if (event.getGroupId() == hashCode()) {

            SendingDialog.getInstance().dismiss();
            ToastUtil.show(CreateLiveTopicActivity.this, "OK : LiveManager");
            setResult(RESULT_CODE_CREATE);
            new Thread(runDeleteFile).start();
            finish();
        }
    }

    public void onEventMainThread(LiveManager.CreateLiveRoomResponseError event) {
        // Failure keeps the screen open. A toast appears only for a non-empty error, so upload
        // failures, which carry an empty message, show nothing.
        if (event.getGroupId() == hashCode()) {
            SendingDialog.getInstance().dismiss();
            if (!TextUtils.isEmpty(event.getError()))
                ToastUtil.show(CreateLiveTopicActivity.this, event.getError());
        }
    }

    public static class APIs {
        public static void start(Context context) {
            Intent intent = new Intent();
            intent.setClass(context.getApplicationContext(), CreateLiveTopicActivity.class);
            context.startActivity(intent);
        }

        /**
         * Only this launcher lets the caller receive RESULT_CODE_CREATE in its activity result.
         */
        public static void startForResult(Activity context, int rc) {
            Intent intent = new Intent();
            intent.setClass(context.getApplicationContext(), CreateLiveTopicActivity.class);
            context.startActivityForResult(intent, rc);

        }
    }
}
