/*
 * Lets the user compose a piece of original work: up to three feeling tags, a length-limited body
 * text, a cover image plus optional extra images, and a visibility choice. mSelectedPaths is the
 * shared state: index 0 is the cover, later entries are extra images, and the gallery pager, the
 * delete button and saving all read it. Cover images come back from PublishUgcFirstImgActivity and
 * extra images from PublishUgcMoreImgActivity via onActivityResult, and each result rebuilds the
 * pager adapter. The complete button is enabled only while validOriUgc holds. Saving prepends the
 * work to a locally stored list, posts a SyncUgcCreate event and finishes.
 */
package com.alnemex.zx.metome.activity.ugc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alnemex.zx.metome.MyConstant;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.bean.feelinglables.TagInfo;
import com.alnemex.zx.metome.bean.ugc.OriUgc;
import com.alnemex.zx.metome.bean.vo.SyncUgcCreate;
import com.alnemex.zx.metome.bean.vo.TagDel;
import com.alnemex.zx.metome.gallery.adapter.FilePagerAdapter;
import com.alnemex.zx.metome.gallery.adapter.GalleryViewPager;
import com.alnemex.zx.metome.holder.VCTagBar;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.FileUtils;
import com.alnemex.zx.metome.utils.PixelUtil;
import com.alnemex.zx.metome.utils.ScreenUtils;
import com.alnemex.zx.metome.utils.SharedPrefsUtils;
import com.alnemex.zx.metome.utils.StringUtils;
import com.alnemex.zx.metome.utils.ToastUtil;
import com.alnemex.zx.metome.utils.UMengUtils;
import com.alnemex.zx.metome.utils.UserPreferences;
import com.alnemex.zx.metome.utils.VerifyUtil;
import com.alnemex.zx.metome.view.TitleBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 写原创作品
 */

public class PublishUgcWriteTextActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private final int DEFAULT_ET_MAX_LINE = 3;
    private final int RATIO_NO_CROP = 2;
    private final int NO_CROP_IMG_ET_MAX_LINE = 6;

    /**
     * Position in mSelectedPaths and in the pager that holds the cover image; every other index is
     * an extra image.
     */
    private final int BG_IMG_INDEX = 0;

    @InjectView(R.id.titleView)
    TitleBarView titleView;
    @InjectView(R.id.et_ifeel)
    EditText mIfeelView;
    @InjectView(R.id.rv_tags_added)
    RecyclerView rvTagsAdded;
    @InjectView(R.id.tv_tag_limit)
    TextView tvTagLimit;
    @InjectView(R.id.et_ifeel_content)
    EditText etIfeelContent;
    @InjectView(R.id.tv_content_limit)
    TextView tvContentLimit;
    @InjectView(R.id.scroll_frame)
    ScrollView scrollFrame;
    @InjectView(R.id.add_cover_btn)
    ImageView addCoverBtn;
    @InjectView(R.id.rl_no_crop_img)
    RelativeLayout rlNoCropImg;
    @InjectView(R.id.gvp_preview_img)
    GalleryViewPager gvpPreviewImg;
    @InjectView(R.id.tv_imgs_count)
    TextView tvImgsCount;
    @InjectView(R.id.iv_delete_img)
    ImageView ivDeleteImg;
    @InjectView(R.id.iv_add_img)
    ImageView ivAddImg;
    @InjectView(R.id.rl_exist_corp_img)
    RelativeLayout rlExistCorpImg;
    @InjectView(R.id.ll_preview_img)
    RelativeLayout llPreviewImg;
    @InjectView(R.id.rb_01)
    RadioButton rb01;
    @InjectView(R.id.rb_02)
    RadioButton rb02;
    @InjectView(R.id.rb_03)
    RadioButton rb03;
    @InjectView(R.id.rg_see_permission)
    RadioGroup rgSeePermission;
    @InjectView(R.id.tv_complete)
    TextView tvComplete;


    private Context context;
    /**
     * Index 0 is always the cover once any image exists, because extra images are only appended
     * after it and removeExtraImgs never touches index 0.
     */
    private ArrayList<String> mSelectedPaths = new ArrayList<>();
    /** 删除封面图文件 */
    Runnable runDeleteFile = new Runnable() {
        @Override
        public void run() {
            if (!mSelectedPaths.isEmpty()) {
                File file = new File(mSelectedPaths.get(0));
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    };

    /**
     * Set to 61.5% of the screen width in initView, e.g. 1080 px wide gives (int)664.2 = 664 px
     * for the preview area.
     */
    private int mCropImgHeight = 0;
    private VCTagBar mTagBar;
    /** tip 照片的比例 */
    private String scale;
    /**
     * Tracks the pager page, updated by onPageSelected and decremented when an extra image is
     * deleted; it decides whether the delete button re-crops the cover or removes an image.
     */
    private int selectedIndex = 0;
    private FilePagerAdapter pagerAdapter;
    /**
     * Starts at 1, the same value rb03 sets, and is stored as the work's rights in saveUgc.
     */
    private int oriUgcSeePmsType = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_ugc_write_text);
        // initListener runs before initView, but its callbacks that reach mTagBar only fire on
        // later text, focus or editor events, by which point initView has created mTagBar.
        initListener();
        initView();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every window focus change, each time pinning the scroll frame to its current
        // pixel height.
        adjustContentArea();
    }

    /**
     * adjustContentArea:调整内容区域. <br/>
     */
    private void adjustContentArea() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) scrollFrame.getLayoutParams();
        // Dropping the weight and fixing height to the measured value stops the LinearLayout from
        // giving the frame a new share of space on later layout passes.
        lp.weight = 0;
        lp.height = scrollFrame.getHeight();
        scrollFrame.setLayoutParams(lp);
    }

    @Override
    public void onBackPressed() {
        // Same cleanup as the title bar's left button: delete the cover file in the background and
        // reset the two stored picker selections to "1" and "".
        new Thread(runDeleteFile).start();
        super.onBackPressed();
        UserPreferences.getInstance().saveImageSelect(this, "1");
        UserPreferences.getInstance().saveAlbumSelect(this, "");
    }

    private void initListener() {

        this.titleView.setLeftBoxListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new Thread(runDeleteFile).start();
                finish();
                UserPreferences.getInstance().saveImageSelect(PublishUgcWriteTextActivity.this, "1");
                UserPreferences.getInstance().saveAlbumSelect(PublishUgcWriteTextActivity.this, "");
            }
        });
        this.titleView.setRightBoxListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // Both limits come from string resources and must parse as integers, otherwise
        // Integer.parseInt throws and onCreate fails.
        int maxTagCount = Integer.parseInt(getString(R.string.text_tag_count));
        int maxContentCount = Integer.parseInt(getString(R.string.text_cotent_count));

        mIfeelView.addTextChangedListener(new FeelTagTextWatcher(mIfeelView, maxTagCount));
        mIfeelView.setImeActionLabel(getString(R.string.add), EditorInfo.IME_ACTION_DONE);
        etIfeelContent.addTextChangedListener(new FeelConTextWatcher(maxContentCount));

        // The IME Done key commits the typed text as a tag and then rechecks whether the work can
        // be completed; returning true consumes the action.
        mIfeelView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    checkAndAddTag();
                    validOriUgc();
                    handled = true;
                }
                return handled;
            }
        });

        // Leaving the tag field also commits its text, so a tag typed without pressing Done is not
        // lost.
        mIfeelView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkAndAddTag();
                }
            }
        });

    }

    /**
     * Adds the trimmed tag text only while fewer than three tags exist and VerifyUtil accepts it.
     * On a length over 16 or a rejected text the toast shows and the text stays for editing. If
     * three tags already exist, nothing is added but the field is still cleared because clean
     * stays true. Reaching three tags hides the input until a tag is deleted.
     */
    private void checkAndAddTag() {
        String text = mIfeelView.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            boolean clean = true;
            if (mTagBar.size() < 3) {
                int len = VerifyUtil.verifyTagTextLength(text);
                if (len > 16) {
                    ToastUtil.show(this, R.string.tag_input_error);
                    clean = false;
                } else if (VerifyUtil.verifyTagText(text)) {
                    mTagBar.addTag(new TagInfo(text));
                    if (mTagBar.size() >= 3) {
                        if (mIfeelView.getVisibility() == View.VISIBLE) {
                            mIfeelView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ToastUtil.show(this, R.string.tag_input_error2);
                    clean = false;
                }
            }
            if (clean) {
                mIfeelView.setText("");
            }
        }
    }

    private void initView() {
        context = this;
        mCropImgHeight = (int) (ScreenUtils.getScreenWidth(this) * 0.615f);
        setGvpHeight(mCropImgHeight);
        gvpPreviewImg.addOnPageChangeListener(this);
        // Clears any touch listener on the pager, and at most three pages on each side are kept
        // alive offscreen.
        gvpPreviewImg.setOnTouchListener(null);
        gvpPreviewImg.setOffscreenPageLimit(3);
        getResources();
        mTagBar = new VCTagBar(rvTagsAdded, R.layout.tag_author_edit, this, PixelUtil.dp2px(-6), PixelUtil.dp2px(-6));
    }

    private void setGvpHeight(int cropImgHeight) {
        ViewGroup.LayoutParams lp = llPreviewImg.getLayoutParams();
        lp.height = cropImgHeight;
        llPreviewImg.setLayoutParams(lp);
    }

    /**
     * Builds a new adapter over the live mSelectedPaths list on each call, applies the cover scale
     * if one was returned, and restores selectedIndex. The bottom label and icon are then updated
     * directly for that index.
     */
    private void setGvpAdapter() {
        pagerAdapter = new FilePagerAdapter(this, mSelectedPaths);
        if (!TextUtils.isEmpty(scale)) {
            pagerAdapter.setScale(scale);
        }
        gvpPreviewImg.setAdapter(pagerAdapter);
        gvpPreviewImg.setCurrentItem(selectedIndex);
        switchConverView(selectedIndex);
    }

    //有标签且有图片或内容时才可完成
    private void validOriUgc() {
        if (this.mTagBar.size() == 0) {
            this.tvComplete.setEnabled(false);
            return;
        }

        // Example: one tag, no images and empty body text keeps the button disabled; adding either
        // a cover or some body text enables it.
        if (mSelectedPaths.size() <= 0 && StringUtils.isEmpty(etIfeelContent)) {
            this.tvComplete.setEnabled(false);
            return;
        }

        this.tvComplete.setEnabled(true);
    }

    /**
     * saveUgc:保存原创作品. <br/>
     *
     * @param feelText 标签
     * @param content  内容
     */
    private void saveUgc(String feelText, String content) {

        SharedPrefsUtils sp = new SharedPrefsUtils(this, "oriUgcs");
        ArrayList<OriUgc> orisUgcs = sp.getObject("tempUgcs", ArrayList.class);
        if (orisUgcs == null) {
            orisUgcs = new ArrayList<>();
        }
        OriUgc oriUgc = new OriUgc();
        oriUgc.setTime(System.currentTimeMillis());
        oriUgc.setCreateTime(System.currentTimeMillis());
        oriUgc.setFeeling(feelText);
        oriUgc.setContent(content);
        //权限
        oriUgc.setRights(oriUgcSeePmsType);

        if (!mSelectedPaths.isEmpty()) {
            File file = FileUtils.getImagePickerPath(this, "normal_cache.jpg");
            mSelectedPaths.set(0, file.getPath());
            oriUgc.setOriginUrls(mSelectedPaths);
            oriUgc.setCoverImage(mSelectedPaths.get(0));
        }
        // Type, content type and forward id are fixed at 0, and the work starts in the SENDING
        // status.
        oriUgc.setType(0);
        oriUgc.setContentType(0);
        oriUgc.setForwardCid(0);
        oriUgc.setSendStatus(OriUgc.UgcSendStatus.SENDING);
        orisUgcs.add(0, oriUgc);
        sp.setObject("tempUgcs", orisUgcs);
        //发送原创作品创建事件
        SyncUgcCreate sUC = new SyncUgcCreate();
        sUC.setUgc(oriUgc);
        EventBusUtil.sendEvent(sUC);
        finish();
        UserPreferences.getInstance().saveImageSelect(PublishUgcWriteTextActivity.this, "1");
        UserPreferences.getInstance().saveAlbumSelect(PublishUgcWriteTextActivity.this, "");
    }

    @OnClick({R.id.rb_01, R.id.rb_02, R.id.rb_03, R.id.tv_complete, R.id.iv_delete_img,
            R.id.iv_add_img, R.id.rl_no_crop_img})
    public void onClickIv(View v) {
        // Any pending tag text is committed first, so on completion the tag string already
        // includes it.
        checkAndAddTag();
        switch (v.getId()) {
            // 完成：保存原创作品
            case R.id.tv_complete:
                String feelText = this.mTagBar.getTagString();
                String content = etIfeelContent.getText().toString().trim();
                saveUgc(feelText, content);
                break;
            case R.id.iv_delete_img:
                // On the cover page, delete means pick the cover again, passing its current path.
                // On an extra-image page it removes that image and steps back one page. For
                // example, paths [cover, a, b] on page 2 become [cover, a] on page 1.
                if (this.selectedIndex == BG_IMG_INDEX) {
                    String path = this.mSelectedPaths.get(0);
                    // 重新选择封面图
                    PublishUgcFirstImgActivity.APIs.startForResult(PublishUgcWriteTextActivity.this, MyConstant.REQ_CODE_CROP_IMG_PATH,
                            path);
                } else {
                    mSelectedPaths.remove(this.selectedIndex);
                    this.selectedIndex--;
                    setGvpAdapter();
                }
                break;
            case R.id.iv_add_img: {

                UMengUtils.clickOnEvent(this,UMengUtils.more_pic_c);

                // Only the extra images, not the cover, are handed to the picker; its result
                // replaces them in onActivityResult.
                Intent intentMore = new Intent(PublishUgcWriteTextActivity.this, PublishUgcMoreImgActivity.class);
                ArrayList<String> selectedImgPaths = getExtraImgs();
                intentMore.putExtra(MyConstant.INTENT_KEY_SELECTED_IMG_PATHS, selectedImgPaths);
                startActivityForResult(intentMore, MyConstant.REQ_CODE_SELECTED_IMG_PATHS);
                break;
            }
            //没有裁切的图片,使用图库中的图
            case R.id.rl_no_crop_img:

                UMengUtils.clickOnEvent(this, UMengUtils.add_diary_pic_c);

                // An empty path is passed because no cover exists yet when this placeholder is
                // visible.
                PublishUgcFirstImgActivity.APIs.startForResult(PublishUgcWriteTextActivity.this, MyConstant.REQ_CODE_CROP_IMG_PATH,
                        "");
                break;
            case R.id.rb_01:
                UMengUtils.clickOnEvent(this,UMengUtils.only_mine_c);
                // Visibility values: rb01 gives 0, rb02 gives 2 and rb03 gives 1; only rb01 and
                // rb03 log a click event.
                oriUgcSeePmsType = 0;
                break;
            case R.id.rb_02:

                oriUgcSeePmsType = 2;
                break;
            case R.id.rb_03:
                UMengUtils.clickOnEvent(this,UMengUtils.all_persion_c);
                oriUgcSeePmsType = 1;
                break;


        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps selectedIndex in step with swipes so the delete button acts on the image on
        // screen.
        selectedIndex = position;
        switchConverView(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Page 0 shows the cover label and the crop icon; any other page shows its index and the
     * delete icon.
     */
    private void switchConverView(int position) {
        if (position == 0) {
            showConverImgBottom();
        } else {
            showRestImgBottom(position);
        }
    }

    private void showConverImgBottom() {
        tvImgsCount.setText(getString(R.string.text_conver_img));
        ivDeleteImg.setImageResource(R.mipmap.ic_cutpic);
    }

    private void showRestImgBottom(int position) {
        // The page index is shown as-is, so the first extra image at page 1 reads "1".
        tvImgsCount.setText(position + "");
        ivDeleteImg.setImageResource(R.mipmap.btn_delete_photo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read without a null check on this path.
        if (MyConstant.REQ_CODE_CROP_IMG_PATH == requestCode && MyConstant.RESULT_CODE_CROP_IMG_PATH == resultCode) {
            String path = data.getStringExtra(MyConstant.INTENT_KEY_CROP_IMG_PATH);
            scale = data.getStringExtra(MyConstant.INTENT_KEY_CROP_IMG_PATH_SCALE);
            // First cover: the placeholder is hidden and the preview shown; later crop results
            // only replace index 0.
            if (mSelectedPaths.isEmpty()) {
                // 添加背景照片
                mSelectedPaths.add(path);
                rlNoCropImg.setVisibility(View.GONE);
                rlExistCorpImg.setVisibility(View.VISIBLE);
                setGvpAdapter();
            } else {
                // 修改背景照片
                mSelectedPaths.set(0, path);
                setGvpAdapter();
            }
            validOriUgc();
        } else if (MyConstant.REQ_CODE_SELECTED_IMG_PATHS == requestCode && MyConstant.RESULT_CODE_SELECTED_IMG_PATHS == resultCode && data != null) {
            ArrayList<String> selectedImgPaths = data.getStringArrayListExtra(MyConstant.INTENT_KEY_SELECTED_IMG_PATHS);
            removeExtraImgs();
            addExtraImgs(selectedImgPaths);
            setGvpAdapter();
        }
    }

    /**
     * 获取额外的照片
     */
    public ArrayList<String> getExtraImgs() {
        ArrayList<String> extraImgs = new ArrayList<>();
        int count = mSelectedPaths.size();
        for (int i = 1; i < count; i++) {
            extraImgs.add(mSelectedPaths.get(i));
        }
        return extraImgs;
    }

    /**
     * 删除额外的图片
     */
    private void removeExtraImgs() {
        // Walks from the end down to index 1 so each removal leaves the remaining indexes valid;
        // the cover at index 0 is kept.
        int count = mSelectedPaths.size();
        for (int i = count - 1; i > 0; i--) {
            mSelectedPaths.remove(i);
        }
    }

    /**
     * 添加额外图片
     *
     * @param selectedImgPaths
     */
    private void addExtraImgs(List<String> selectedImgPaths) {
        // Appends after the cover in the order received from the picker.
        for (String url : selectedImgPaths) {
            mSelectedPaths.add(url);
        }
    }

    /**
     * Handles only tag-delete events whose group id equals this activity's hashCode, so other
     * screens' tag bars are ignored. Dropping below three tags shows the tag input again.
     */
    public void onEventMainThread(TagDel event) {
        if(event.getGroupId()==hashCode()){
            int id = event.getId();
            TagInfo cell = event.getCell();
            switch (id) {
                case R.id.del_btn:
                    mTagBar.removeTag(cell);
                    if(mTagBar.size()<3){
                        if (mIfeelView.getVisibility() != View.VISIBLE) {
                            mIfeelView.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }

    }
    /**
     * Limits the tag field by a weighted length rather than character count, read from a resource
     * as maxTagCount. When an edit goes over the limit it shows a toast and cuts the text back.
     */
    class FeelTagTextWatcher implements TextWatcher {
        private int maxTagCount;
        private int mLastTextCount;
        private EditText mTextView;

        public FeelTagTextWatcher(EditText textView, int maxCount) {
            this.maxTagCount = maxCount;
            this.mTextView = textView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            int lenCount = (int) getSubFeelText(mTextView.getText().toString()).get(0);
            // Saves the weighted length from before the edit into mLastTextCount.
            mLastTextCount = lenCount;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String sContent = s.toString();
            List<Object> subFeelText = getSubFeelText(sContent);
            int lenCount = (int) subFeelText.get(0);
            // Setting the cut text fires this watcher again; the shorter text is within the limit,
            // so the second pass only rechecks completion.
            if (lenCount > maxTagCount) {
                ToastUtil.show(context, R.string.tag_input_error);
                String subCon = subFeelText.get(1).toString();
                mIfeelView.setText(subCon);
            }
            validOriUgc();
        }

        /**
         * 获取情绪标签的字数及不超出上限的部分
         */
        private List<Object> getSubFeelText(String content) {
            String regexCn = "^[\u4e00-\u9fff]+$";//中文
            String regexEg = "^[a-zA-Z\\[\\]]+$";//英文字母和方括号
            List<Object> values = new ArrayList<>();
            int lenCount = 0;
            StringBuffer sbSubText = new StringBuffer();

            char[] chars = content.toCharArray();

            //中文计2,英文字母计1,其他字符不计
            for (char c : chars) {
                String s = String.valueOf(c);
                // Each character is matched on its own. CJK ideographs in U+4E00 to U+9FFF add 2,
                // Latin letters and square brackets add 1, and everything else adds 0 but is still
                // kept.
                if (Pattern.matches(regexCn, s)) {
                    lenCount += 2;
                } else if (Pattern.matches(regexEg, s)) {
                    lenCount += 1;
                }
                // The check comes before the append, so the character that pushes the total over
                // the limit is left out of the prefix.
                if (lenCount > maxTagCount) {
                    break;
                }
                sbSubText.append(c);
            }
            values.add(lenCount);
            values.add(sbSubText);
            return values;
        }
    }

    /**
     * Counts plain characters in the body text and shows how many remain, which can briefly go
     * negative. Example with a limit of 10: typing 12 characters shows -2, then the text is cut to
     * 10 and the re-fired watcher shows 0 and rechecks completion.
     */
    class FeelConTextWatcher implements TextWatcher {
        private int maxCountCount;

        public FeelConTextWatcher(int maxCount) {
            this.maxCountCount = maxCount;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String sContent = s.toString();
            int lenCount = sContent.length();
            tvContentLimit.setText("" + (maxCountCount - lenCount));
            if (lenCount > maxCountCount) {
                ToastUtil.show(context, "输入内容超出范围！");
                String subCon = sContent.substring(0, maxCountCount);
                etIfeelContent.setText(subCon);
            } else {
                validOriUgc();
            }
        }

    }

    public static class APIs {
        /**
         * 打开写原创
         */
        public static void start(Context context) {
            Intent intent = new Intent();
            // The component is resolved against the application context, while the launch itself
            // goes through the caller's context.
            intent.setClass(context.getApplicationContext(), PublishUgcWriteTextActivity.class);
            context.startActivity(intent);
        }
    }
}
