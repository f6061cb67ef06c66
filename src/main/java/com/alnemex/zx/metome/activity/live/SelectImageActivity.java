/*
 * Lets the user pick up to four images from the device's MediaStore, grouped by folder under an
 * all-photos album, and returns their paths to the caller. onCreate loads the albums first, then
 * initData seeds the selection from the launching intent and marks matching photos. Three pieces
 * of shared state must agree: mSelectedExtraPaths, chooseNum and each PhotoItem's select flag.
 * Grid toggles and the preview activity's result both update them. A strip of thumbnails over a
 * blurred mask edits a separate copy of the paths, and complete returns that copy only while the
 * strip is showing.
 */
package com.alnemex.zx.metome.activity.live;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alnemex.zx.metome.MyConstant;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.adapter.pickimg.PhotoAlbumRecycleAdapter;
import com.alnemex.zx.metome.adapter.pickimg.PhotoGridAdappter;
import com.alnemex.zx.metome.adapter.pickimg.PhotoGridItem;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.bean.showpic.PhotoAlbum;
import com.alnemex.zx.metome.bean.showpic.PhotoItem;
import com.alnemex.zx.metome.listener.OnRecycleItemClickListener;
import com.alnemex.zx.metome.pop.PhotoAlbumPopWindow;
import com.alnemex.zx.metome.utils.AnimationKits;
import com.alnemex.zx.metome.utils.BitmapUtils;
import com.alnemex.zx.metome.utils.ImageViewUtil;
import com.alnemex.zx.metome.utils.ScreenUtils;
import com.alnemex.zx.metome.utils.ToastUtil;
import com.alnemex.zx.metome.view.MaoImageView;
import com.alnemex.zx.metome.view.showpic.PictureShowActivity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择图片的Activity
 */
public class SelectImageActivity extends BaseActivity implements OnRecycleItemClickListener, PhotoGridAdappter.OnGridItemSelectListener, PhotoGridAdappter.OnGridItemClickListener, MaoImageView.OnSelectPicListener {
    /**
     * getPhotoAlbum reads columns by position, so reordering this projection breaks it. It uses
     * DATA at 1, _ID at 3, BUCKET_ID at 4 and BUCKET_DISPLAY_NAME at 5.
     */
    private static final String[] STORE_IMAGES = {MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.LONGITUDE, MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
    // 图片预览页的请求码
    private static final int PICTURE_SHOW = 1;
    private LayoutInflater inflater;
    private List<PhotoAlbum> mPhotoAlbums;
    private PhotoGridAdappter mPhotoAdapter;
    private PhotoAlbumRecycleAdapter mAlbumRecycleAdapter;
    private PhotoAlbum mCurAlbum;

    @InjectView(R.id.back_imageView)
    ImageView backImageView;
    @InjectView(R.id.ll_close)
    LinearLayout llClose;
    @InjectView(R.id.tv_choose_dir)
    TextView  tvChooseDir;
    @InjectView(R.id.tv_right)
    TextView  tvRight;
    @InjectView(R.id.ll_right)
    LinearLayout llRight;
    @InjectView(R.id.layout)
    View      layout;
    @InjectView(R.id.gv_photo_list)
    GridView  gvPhotoList;
    /**
     * Mirrors the number shown in tvSelectedCount. Grid selection caps it at 4, and
     * checkExtraImgsSelStatus resets it from a path list's size.
     */
    private int     chooseNum        = 0;

    /**
     * mSelectedExtraPaths is the list complete returns. mSelectedExtraImgs holds the PhotoItems
     * that matched those paths, and mSelectedExtraPathsTest is the working copy edited from the
     * thumbnail strip.
     */
    private ArrayList<PhotoItem> mSelectedExtraImgs      = new ArrayList<>();
    private ArrayList<String>    mSelectedExtraPaths     = new ArrayList<>();
    private ArrayList<String>    mSelectedExtraPathsTest;

    @InjectView(R.id.tv_selectedCount)
    TextView      tvSelectedCount;
    @InjectView(R.id.ll_bottom)
    RelativeLayout llBottom;
    @InjectView(R.id.tv_selectedLayout)
    RelativeLayout tvSelectedLayout;

    @InjectView(R.id.masker)
    View        masker;
    @InjectView(R.id.down_arrow)
    ImageView   downArrow;
    @InjectView(R.id.layout_contain)
    LinearLayout layoutContain;

    public static class APIs {
        public static void startForResult(Activity context, ArrayList<String> paths, int rc) {
            Intent intent = new Intent(context, SelectImageActivity.class);
            if (paths != null) {
                ArrayList<String> extraImgs = new ArrayList<>();
                extraImgs.addAll(paths);
                intent.putExtra(MyConstant.INTENT_KEY_SELECTED_IMG_PATHS, extraImgs);
            }
            context.startActivityForResult(intent, rc);
        }

        /**
         * Single-path variant that wraps the path in a one-element list. With a null path no extra
         * is set, so the picker opens with nothing selected.
         */
        public static void startForResult(Activity context, String path, int rc) {
            Intent intent = new Intent(context, SelectImageActivity.class);
            if (path != null) {
                ArrayList<String> extraImgs = new ArrayList<>();
                extraImgs.add(path);
                intent.putExtra(MyConstant.INTENT_KEY_SELECTED_IMG_PATHS, extraImgs);
            }
            context.startActivityForResult(intent, rc);
        }

        public static ArrayList<String> getPathArrays(Intent data) {
            ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra(MyConstant.INTENT_KEY_SELECTED_IMG_PATHS);
            // A missing extra gives an empty list, so callers never see null from here.
            return stringArrayListExtra == null ? new ArrayList<String>() : stringArrayListExtra;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_ugc_more_imgs);
        tvRight.setVisibility(View.GONE);
        // initAlbums must run first, because initData reads mPhotoAlbums.get(0).
        initAlbums();
        initData();
    }

    @Override
    protected void onDestroy() {
        // The popup is a shared instance initialised with this activity in initAlbums, so it is
        // released here.
        PhotoAlbumPopWindow.getInstance().release();
        super.onDestroy();
    }

    private void initAlbums() {
        mPhotoAlbums = getPhotoAlbum(); // 相册数据源
        // 初始化相册选择弹窗
        PhotoAlbumPopWindow.getInstance().init(this);
    }

    public void initData() {
        screenHeight = ScreenUtils.getScreenHeight(this);
        // Index 0 is always the all-photos album inserted by getClassAlbums, so this works even
        // when the device has no images.
        mCurAlbum = mPhotoAlbums.get(0); // 初始当前相册为第一个相册
        // The selection passed in by the caller seeds the grid; without one the count starts at
        // zero.
        mSelectedExtraPaths = getIntent().getStringArrayListExtra(MyConstant.INTENT_KEY_SELECTED_IMG_PATHS);
        if (mSelectedExtraPaths == null) {
            mSelectedExtraPaths = new ArrayList<>();
        }
        // Besides returning the matches, this sets chooseNum and the counter from the list size.
        mSelectedExtraImgs = checkExtraImgsSelStatus(mCurAlbum, mSelectedExtraPaths);
        mPhotoAdapter = new PhotoGridAdappter(this, mCurAlbum, null, 2);
        mPhotoAdapter.setSelectTag("select_more");
        gvPhotoList.setAdapter(mPhotoAdapter);
        mPhotoAdapter.setOnItemSelectListener(this);
        mPhotoAdapter.setOnItemClickListener(this);
        tvChooseDir.setText(mCurAlbum.getName() + " (" + mCurAlbum.getCount() + ")");
        tvRight.setText(getString(R.string.text_complete));
    }

    @Override
    public void onSelectPicListener(String pic, boolean tag) {
        // The count is parsed back from the counter's text. For example, "3" with tag false
        // becomes 2. The working copy is set in showSelectedPic before any thumbnail gets this
        // listener.
        int count = Integer.parseInt(tvSelectedCount.getText().toString());
        if (tag) {
            mSelectedExtraPathsTest.add(pic);
            count++;
            getSelectedCount(count);
        } else {
            mSelectedExtraPathsTest.remove(pic);
            count--;
            getSelectedCount(count);
        }
    }

    private void inite(PhotoItem photoItem, boolean isSeclect) {
        tvSelectedCount.setText("" + chooseNum);
    }

    /**
     * Writes rather than reads. Any count of zero or below shows "0" and disables the preview
     * button, and a positive count enables it.
     */
    private void getSelectedCount(int count) {
        if (count > 0) {
            tvSelectedLayout.setEnabled(true);
            tvSelectedLayout.setPressed(false);
            tvSelectedCount.setText("" + count);
        } else {
            tvSelectedLayout.setEnabled(false);
            tvSelectedLayout.setPressed(true);
            tvSelectedCount.setText("0");
        }

    }

    /**
     * 获取相册的照片
     */
    @SuppressLint("DefaultLocale")
    private List<PhotoAlbum> getPhotoAlbum() {
        // Newest images come first, so the first row gives the all-photos cover id.
        Cursor cursor = MediaStore.Images.Media.query(getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, STORE_IMAGES, "", MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");
        List<PhotoItem> allPhotos = new ArrayList<>();
        Map<String, PhotoAlbum> countAlbums = new HashMap<>();
        int i = 0;
        String first_id = "";
        while (cursor.moveToNext()) {
            String id = cursor.getString(3);
            String path = cursor.getString(1);
            String dir_id = cursor.getString(4);
            String dir = cursor.getString(5);
            // first_id stays empty when the cursor has no rows.
            if (i == 0) {
                first_id = id;
            }
            PhotoItem photoItem = new PhotoItem(Integer.valueOf(id), path);
            // Albums are keyed by bucket id, so two folders with the same display name stay
            // separate. The first row seen sets each album's cover, which is its newest image.
            // Later rows raise the string count, for example from "2" to "3".
            if (!countAlbums.containsKey(dir_id)) {
                PhotoAlbum eachAlbum = new PhotoAlbum();
                eachAlbum.setName(dir);
                eachAlbum.setBitmap(Integer.parseInt(id));
                eachAlbum.setCount("1");
                eachAlbum.getBitmapList().add(photoItem);
                countAlbums.put(dir_id, eachAlbum);
            } else {
                PhotoAlbum countAlbum = countAlbums.get(dir_id);
                countAlbum.setCount(String.valueOf(Integer.parseInt(countAlbum.getCount()) + 1));
                countAlbum.getBitmapList().add(photoItem);
            }
            allPhotos.add(photoItem);
            i++;
        }
        cursor.close();
        return getClassAlbums(allPhotos, countAlbums, first_id);
    }

    private List<PhotoAlbum> getClassAlbums(List<PhotoItem> allPhotos, Map<String, PhotoAlbum> countAlbums, String firstImgId) {
        List<PhotoAlbum> albums = new ArrayList<PhotoAlbum>();
        // HashMap iteration has no defined order, so the folder albums come in no fixed sequence.
        // Only the all-photos album has a fixed place.
        for (String key : countAlbums.keySet()) {
            albums.add(countAlbums.get(key));
        }
        PhotoAlbum allBitmaps = new PhotoAlbum();
        allBitmaps.addBitList(allPhotos);
        allBitmaps.setName(getString(R.string.text_all_photo));
        allBitmaps.setCount(allBitmaps.getBitmapList().size() + "");
        // Skipped when there were no images, since parsing an empty id would throw
        // NumberFormatException.
        if (!firstImgId.equals("")) {
            allBitmaps.setBitmap(Integer.parseInt(firstImgId));
        }
        albums.add(0, allBitmaps);
        return albums;
    }

    /**
     * 选择照片夹
     */
    @OnClick(R.id.tv_choose_dir)
    public void onChooseDir(View view) {
        // Data and listener are set on every open, and album taps come back to onItemClick.
        PhotoAlbumPopWindow.getInstance().showPopupViewAtDown(tvChooseDir);
        PhotoAlbumPopWindow.getInstance().setData(mPhotoAlbums);
        PhotoAlbumPopWindow.getInstance().setOnRecycleItemClickListener(this);
    }

    // finish掉activity
    @OnClick(R.id.ll_close)
    public void finishAty(View view) {
        this.finish();
    }

    // 完成
    @OnClick(R.id.tv_selectedConfirm)
    public void complete(View view) {
        // If the preview strip is open, its edited copy replaces the selection; otherwise the
        // grid selection is returned.
        if (mSelectedExtraPathsTest != null && masker.getVisibility() == View.VISIBLE) {
            // This assigns the same list rather than a copy.
            mSelectedExtraPaths = mSelectedExtraPathsTest;
        }
        Intent intent = new Intent();
        intent.putExtra(MyConstant.INTENT_KEY_SELECTED_IMG_PATHS, mSelectedExtraPaths);
        // Callers read the paths with APIs.getPathArrays.
        setResult(MyConstant.RESULT_CODE_SELECTED_IMG_PATHS, intent);
        finish();
    }

    private Bitmap bitmap;
    private int    screenHeight;

    /**
     * Draws the layout at one eighth of its size and blurs it to make the mask background. For
     * example, a 1080x1920 layout gives a 135x240 bitmap. The 0.125 canvas scale matches the shift
     * by 3, so the whole layout fits the smaller bitmap.
     */
    private void buildMask() {
        Bitmap tempBitmap = null;
        try {
            // Recycles the previous blur before a new one replaces it.
            if (bitmap != null && !bitmap.isRecycled())
                bitmap.recycle();
            /**
             * 先把背景内容缩小绘制成快照，再做模糊处理
             */
            int w = layout.getWidth() >> 3;
            int h = layout.getHeight() >> 3;
            tempBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(tempBitmap);
            canvas.scale(0.125f, 0.125f);
            layout.draw(canvas);
            bitmap = BitmapUtils.fastblur(tempBitmap, 1f, 10);
            tempBitmap.recycle();
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError both bitmaps are recycled, so the mask falls back to a
            // transparent background below.
            if (null != tempBitmap && !tempBitmap.isRecycled()) {
                tempBitmap.recycle();
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }

        if (bitmap != null) {
            masker.setBackgroundDrawable(new BitmapDrawable(bitmap));
        } else {
            masker.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    // 显示选中的图片
    @OnClick(R.id.tv_selectedLayout)
    public void showSelectedPic() {
        // The button stays disabled while thumbnails are built. The last thumbnail's UI-thread
        // callback enables it again.
        tvSelectedLayout.setEnabled(false);
        tvSelectedLayout.setPressed(true);
        if (masker.getVisibility() == View.GONE) {
            // The strip edits this copy, so the grid selection is unchanged unless complete takes
            // the copy.
            mSelectedExtraPathsTest = new ArrayList<>();
            for (int i = 0; i < mSelectedExtraPaths.size(); i++) {
                mSelectedExtraPathsTest.add(mSelectedExtraPaths.get(i).toString());
            }
            buildMask();
            masker.setVisibility(View.VISIBLE);
            AnimationKits.startSimpleAlphaAnimation(masker, 0f, 1f, null);
            layoutContain.removeAllViews();
            layoutContain.setVisibility(View.VISIBLE);
            downArrow.setVisibility(View.VISIBLE);
            final int width = ImageViewUtil.getWindowWidth(this) / 4;

            // MaoImageView instances are created off the UI thread. Each one is added to
            // layoutContain through runOnUiThread, because views may only be attached on the UI
            // thread.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    for (int i = 0; i < mSelectedExtraPaths.size(); i++) {
                        final int index = i;
                        final MaoImageView view = new MaoImageView(SelectImageActivity.this, mSelectedExtraPaths.get(i).toString());
                        SelectImageActivity.this.runOnUiThread(new Runnable() {
                            public void run() {

                                layoutContain.addView(view.getView(), width, width);
                                layoutContain.setPadding(0, 10, 10, 10);
                                view.setSelectPicListener(SelectImageActivity.this);
                                // Only the callback for the final path re-enables the button.
                                if (index == mSelectedExtraPaths.size() - 1) {
                                    tvSelectedLayout.setEnabled(true);
                                    tvSelectedLayout.setPressed(false);
                                }
                            }
                        });
                    }
                }
            }).start();
        } else {
            // A second tap closes the strip and discards its edits. It does this by pointing the
            // working list back at mSelectedExtraPaths and restoring the counter from that list.
            masker.setVisibility(View.GONE);
            layoutContain.removeAllViews();
            layoutContain.setVisibility(View.GONE);
            downArrow.setVisibility(View.GONE);
            mSelectedExtraPathsTest = mSelectedExtraPaths;
            getSelectedCount(mSelectedExtraPaths.size());
        }
    }

    @OnClick(R.id.masker)
    public void dismiss() {
        // Tapping the mask closes the strip the same way as the second button tap.
        if (masker.getVisibility() == View.VISIBLE) {
            masker.setVisibility(View.GONE);
            layoutContain.removeAllViews();
            layoutContain.setVisibility(View.GONE);
            downArrow.setVisibility(View.GONE);
            mSelectedExtraPathsTest = mSelectedExtraPaths;
            getSelectedCount(mSelectedExtraPaths.size());
        }
    }

    @Override
    public void onItemClick(View v, int postion) {
        // The position indexes mPhotoAlbums, the same list given to the popup in onChooseDir.
        mCurAlbum = mPhotoAlbums.get(postion);
        tvChooseDir.setText(mCurAlbum.getName() + " (" + mCurAlbum.getCount() + ")");
        mPhotoAdapter.setData(mCurAlbum);
        // Jumps back to the first cell so the new album starts at its top.
        gvPhotoList.setSelection(0);
        PhotoAlbumPopWindow.getInstance().dismissPopupView();
    }

    @Override
    public void onGridItemClickListener(int position, PhotoItem photoItem, PhotoGridItem photoGridItem) {
        List<PhotoItem> photoItems = mCurAlbum.getBitmapList();
        Intent intent = new Intent(this, PictureShowActivity.class);
        // The preview gets the tapped image path and every path of the current album.
        intent.putExtra("curContent", photoItems.get(position).getPath());
        ArrayList<String> allImgPaths = new ArrayList<>();
        for (PhotoItem picItem : photoItems) {
            allImgPaths.add(picItem.getPath());
        }
        intent.putStringArrayListExtra(MyConstant.INTENT_KEY_ALL_IMG_PATH, allImgPaths);
        ArrayList<String> selectedImgPaths = new ArrayList<>();
        // All selected paths are passed to the preview, including those from other albums,
        // because its result replaces the whole selection.
        for (String selectedPath : mSelectedExtraPaths) {
            selectedImgPaths.add(selectedPath);
        }
        intent.putStringArrayListExtra(MyConstant.INTENT_KEY_SELECTED_IMG_PATHS, selectedImgPaths);
        startActivityForResult(intent, PICTURE_SHOW);
    }

    /**
     * Toggles one photo and keeps the paths, matched items, chooseNum and the cell's check mark in
     * step. For example, with chooseNum at 4, tapping an unselected photo only shows the limit
     * toast. Tapping a selected one lowers the count to 3.
     */
    @Override
    public void onGridItemSelectListener(int pos, PhotoItem gridItem, PhotoGridItem photoGridItem) {
        if (gridItem.isSelect()) {
            gridItem.setSelect(false);
            // List.remove removes only the first equal path.
            mSelectedExtraPaths.remove(gridItem.getPath());
            chooseNum--;

            mSelectedExtraImgs.remove(gridItem);
            getSelectedCount(chooseNum);
            if (photoGridItem != null) {
                photoGridItem.setChecked(false);
            }
        } else {
            if (chooseNum >= 4) {
                ToastUtil.show(this, MessageFormat.format(getString(R.string.hint_max_photo_num), 4));
                return;
            }
            gridItem.setSelect(true);
            mSelectedExtraPaths.add(gridItem.getPath());
            mSelectedExtraImgs.add(gridItem);
            chooseNum++;
            getSelectedCount(chooseNum);
            if (photoGridItem != null) {
                photoGridItem.setChecked(true);
            }
        }
        // Redraws the grid so every cell shows its current select flag.
        mPhotoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result from the preview leaves the selection as it was.
        if (requestCode == PICTURE_SHOW && resultCode == MyConstant.RESULT_CODE_SELECTED_IMGS) {
            ArrayList<String> extraPaths = data.getStringArrayListExtra(MyConstant.INTENT_KEY_SELECTED_IMG_PATHS);
            mSelectedExtraPaths = extraPaths;
            if (mSelectedExtraPaths == null) {
                mSelectedExtraPaths = new ArrayList<>();
            }
            // A null extra reaches the else branch there, which sets chooseNum to 0.
            mSelectedExtraImgs = checkExtraImgsSelStatus(mCurAlbum, extraPaths);
            mPhotoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the select flags of all photos from the path list. chooseNum counts every path,
     * including paths that match no photo, while the returned list holds only the matches.
     */
    private ArrayList<PhotoItem> checkExtraImgsSelStatus(PhotoAlbum curAlbum, ArrayList<String> extraPaths) {
        //先清空所有的已经选中标记
        ArrayList<PhotoItem> selectedImgs = new ArrayList<>();
        if (extraPaths != null) {
            chooseNum = extraPaths.size();
            getSelectedCount(chooseNum);
            // This iterates the all-photos album (index 0), which holds every photo of every
            // album, rather than the curAlbum parameter.
            for (PhotoItem photoItem : mPhotoAlbums.get(0).getBitmapList()) {
                // Clearing every flag first makes photos dropped from the list appear unselected.
                photoItem.setSelect(false);
            }
            for (String url : extraPaths) {
                for (PhotoItem photoItem : mPhotoAlbums.get(0).getBitmapList()) {
                    // The break means each path marks at most one photo.
                    if (url.equals(photoItem.getPath())) {
                        photoItem.setSelect(true);
                        selectedImgs.add(photoItem);
                        break;
                    }
                }
            }
        } else {
            chooseNum = 0;
            tvSelectedCount.setText("" + chooseNum);
        }
        return selectedImgs;
    }
}
