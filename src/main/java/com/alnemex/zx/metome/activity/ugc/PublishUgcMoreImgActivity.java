/*
 * Lets the user pick images from the device's MediaStore, grouped by folder, and returns the
 * chosen file paths to the caller. Grid selection is capped at four. onCreate reads every image
 * into per-bucket albums plus an all-photos album at index 0, then fills the grid with that first
 * album. Grid taps toggle the selection kept in mSelectedExtraPaths, mSelectedExtraImgs and
 * chooseNum. A thumbnail strip over a blurred mask edits a separate copy in
 * mSelectedExtraPathsTest. The preview screen's result replaces the selection, and complete sends
 * the paths back through setResult. A shared album pop-up singleton is initialised with this
 * activity and released in onDestroy.
 */
package com.alnemex.zx.metome.activity.ugc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import com.alnemex.zx.metome.utils.UMengUtils;
import com.alnemex.zx.metome.view.MaoImageView;
import com.alnemex.zx.metome.view.showpic.PictureShowActivity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 选择图片页面
 */
public class PublishUgcMoreImgActivity extends BaseActivity implements OnRecycleItemClickListener, PhotoGridAdappter.OnGridItemSelectListener, PhotoGridAdappter.OnGridItemClickListener, MaoImageView.OnSelectPicListener {
    private final static String TAG = PublishUgcMoreImgActivity.class.getSimpleName();

    private PhotoAlbum mCurAlbum;//用来区分当前查看的是什么相册类型
    private List<PhotoAlbum> mPhotoAlbums;//本地所有图片相册集合
    /**
     * Number of selected images. It is reset to the path count in checkExtraImgsSelStatus, moved
     * by one per grid toggle, and compared against the limit of four.
     */
    private int chooseNum = 0;//已选择图片数
    /**
     * Null until the strip is first opened. It then holds an element-by-element copy of
     * mSelectedExtraPaths. After the strip closes, it holds that same list object. complete
     * prefers it whenever it is non-null.
     */
    private ArrayList<String> mSelectedExtraPathsTest;
    private ArrayList<PhotoItem> mSelectedExtraImgs = new ArrayList<>();//额外选择的图片 用于判断显示
    /**
     * Overwritten in initData by the caller's intent extra. Grid toggles and the preview result
     * then write into it.
     */
    private ArrayList<String> mSelectedExtraPaths = new ArrayList<>();
    private PhotoAlbumRecycleAdapter mAlbumRecycleAdapter;
    private int screenHeight;
    @InjectView(R.id.back_imageView)
    ImageView backImageView;
    @InjectView(R.id.ll_close)
    LinearLayout llClose;
    @InjectView(R.id.tv_choose_dir)
    TextView tvChooseDir;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.ll_right)
    LinearLayout llRight;
    @InjectView(R.id.gv_photo_list)
    GridView gvPhotoList;
    @InjectView(R.id.tv_selectedConfirm)
    TextView tvSelectedConfirm;
    @InjectView(R.id.ll_bottom)
    RelativeLayout llBottom;
    @InjectView(R.id.tv_selectedCount)
    TextView tvSelectedCount;
    @InjectView(R.id.layout)
    View layout;
    @InjectView(R.id.down_arrow)
    ImageView downArrow;
    @InjectView(R.id.masker)
    View masker;
    @InjectView(R.id.tv_selectedLayout)
    RelativeLayout tvSelectedLayout;
    /**
     * Blurred snapshot used as the mask background. buildMask recycles it before making a new one.
     */
    private Bitmap bitmap;
    @InjectView(R.id.layout_contain)
    LinearLayout layoutContain;
    private LayoutInflater inflater;

    /**
     * Column order matters, because getPhotoAlbum reads by index: 1 path, 3 id, 4 bucket id, 5
     * bucket name, 6 modified date.
     */
    private static final String[] STORE_IMAGES = {//查询图片时 指定字段
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.LONGITUDE,
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_MODIFIED,};

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_create_ugc_more_imgs);
        tvRight.setVisibility(View.GONE);
        // initAlbums must run before initData, which reads mPhotoAlbums.get(0).
        initAlbums();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Releases the shared pop-up singleton that initAlbums initialised with this activity.
        PhotoAlbumPopWindow.getInstance().release();
        super.onDestroy();
    }

       /*初始化相册控件*/

    private void initAlbums() {
        mPhotoAlbums = getPhotoAlbum();
        // The pop-up is only initialised here. It gets the album list later, in onChooseDir.
        PhotoAlbumPopWindow.getInstance();
        PhotoAlbumPopWindow.init(this);
    }

    public void initData() {
        screenHeight = ScreenUtils.getScreenHeight(this);
        // Index 0 always exists: getClassAlbums inserts the all-photos album even when no image is
        // found.
        mCurAlbum = mPhotoAlbums.get(0);
        mSelectedExtraPaths = getIntent().getStringArrayListExtra(MyConstant.INTENT_KEY_SELECTED_IMG_PATHS);
        // Marks the incoming paths as selected and sets chooseNum and the counter from their
        // count.
        mSelectedExtraImgs = checkExtraImgsSelStatus(mCurAlbum, mSelectedExtraPaths);
        mPhotoAdapter = new PhotoGridAdappter(this, mCurAlbum, null, 2);
        mPhotoAdapter.setSelectTag("select_more");
        gvPhotoList.setAdapter(mPhotoAdapter);
        mPhotoAdapter.setOnItemSelectListener(this);
        mPhotoAdapter.setOnItemClickListener(this);
        // Shows the album name with its image count, e.g. Camera (12).
        tvChooseDir.setText(mCurAlbum.getName() + " (" + mCurAlbum.getCount() + ")");
    }


    /**
     * Count above zero enables the strip button and shows the number. Zero or a negative count
     * disables it, shows it pressed and writes 0.
     */
    private void getSelectedCount(int count) {
        if (count > 0) {
            tvSelectedLayout.setEnabled(true);
            tvSelectedLayout.setPressed(false);
            tvSelectedCount.setText(count + "");
        } else {
            tvSelectedLayout.setEnabled(false);
            tvSelectedLayout.setPressed(true);
            tvSelectedCount.setText("0");
        }
    }

    @Override
    public void onSelectPicListener(String pic, boolean tag) {//点击缩略图旁的删除图标
        // Reads the count back from the label, which getSelectedCount always writes as a plain
        // integer. Only the strip copy changes; mSelectedExtraPaths and chooseNum stay as they
        // were. For example, label 3 and one deselect give 2.
        int count = Integer.parseInt(tvSelectedCount.getText().toString());
        if (tag) {//选择了
            mSelectedExtraPathsTest.add(pic);
            count++;
            getSelectedCount(count);
        } else {
            mSelectedExtraPathsTest.remove(pic);
            count--;
            getSelectedCount(count);
        }
    }

    @SuppressLint("DefaultLocale")
    private List<PhotoAlbum> getPhotoAlbum() {
        // Sorted by modified date, newest first, so the first row is the most recent image.
        Cursor cursor = MediaStore.Images.Media.query(getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, STORE_IMAGES, "", MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        List<PhotoItem> allPhotos = new ArrayList<>();//所有图片的list
        Map<String, PhotoAlbum> countAlbums = new HashMap();//所有相册集合
        int i = 0;
        String id, path, dir_id, dir, first_id = "";
        long date;
        while (cursor.moveToNext()) {
            id = cursor.getString(3);
            path = cursor.getString(1);
            dir_id = cursor.getString(4);
            dir = cursor.getString(5);
            date = cursor.getLong(6);
            // first_id keeps the newest image's id as the all-photos cover. It stays empty when
            // the cursor has no rows.
            if (i == 0) first_id = id;
            PhotoItem photoItem = new PhotoItem(Integer.valueOf(id), path);
            // Groups by bucket id, not by name, so two folders with the same display name stay
            // separate albums. The first and thus newest image of a bucket becomes its cover.
            if (!countAlbums.containsKey(dir_id)) {
                PhotoAlbum eachAlbum = new PhotoAlbum();//封装相册实体
                eachAlbum.setName(dir);
                eachAlbum.setBitmap(Integer.parseInt(id));
                eachAlbum.setCount("1");
                eachAlbum.getBitmapList().add(photoItem);
                countAlbums.put(dir_id, eachAlbum);
            } else {
                PhotoAlbum eachAlbum = countAlbums.get(dir_id);
                // The count is stored as a string, so it is parsed, incremented and stored back;
                // "4" becomes "5".
                eachAlbum.setCount(String.valueOf(Integer.parseInt(eachAlbum.getCount()) + 1));
                eachAlbum.getBitmapList().add(photoItem);
            }
            // The same PhotoItem object is placed both in its bucket album and in allPhotos.
            allPhotos.add(photoItem);
            i++;
        }
        cursor.close();
        return getClassAlbums(allPhotos, countAlbums, first_id);
    }

    /**
     * Bucket albums come out in HashMap key order, not by date or name. The all-photos album is
     * inserted in front afterwards.
     */
    private List<PhotoAlbum> getClassAlbums(List<PhotoItem> allPhotos, Map<String, PhotoAlbum> countAlbums, String firstImgId) {
        List<PhotoAlbum> albums = new ArrayList<>();
        Iterable it = countAlbums.keySet();
        for (Object key : it) albums.add(countAlbums.get(key));
        PhotoAlbum allBitmaps = new PhotoAlbum();//全部相册封面实体
        allBitmaps.addBitList(allPhotos);
        allBitmaps.setName(getString(R.string.text_all_photo));
        allBitmaps.setCount("" + allBitmaps.getBitmapList().size());
        // With no images the id is empty, so the cover is left unset rather than parsing an empty
        // string.
        if (!firstImgId.equals("")) allBitmaps.setBitmap(Integer.parseInt(firstImgId));
        albums.add(0, allBitmaps);
        return albums;
    }


    /*
    * 点击后 弹出相册列表
    * */
    @OnClick(R.id.tv_choose_dir)
    public void onChooseDir(View view) {
        PhotoAlbumPopWindow.getInstance().showPopupViewAtDown(tvChooseDir);
        PhotoAlbumPopWindow.getInstance().setData(mPhotoAlbums);
        // Picking an album then arrives in onItemClick with that album's position in mPhotoAlbums.
        PhotoAlbumPopWindow.getInstance().setOnRecycleItemClickListener(this);
    }

    @OnClick(R.id.ll_close)
    public void finishAty(View view) {
        finish();
    }

    @OnClick(R.id.tv_selectedConfirm)
    public void complete(View view) {
        // If the strip was opened, its edited copy replaces the grid selection.
        if (mSelectedExtraPathsTest != null) mSelectedExtraPaths = mSelectedExtraPathsTest;
        UMengUtils.clickOnEvent(this, UMengUtils.more_pic_complete_c);
        Intent intent = new Intent();
        intent.putExtra(MyConstant.INTENT_KEY_SELECTED_IMG_PATHS, mSelectedExtraPaths);
        // The result code is MyConstant.RESULT_CODE_SELECTED_IMG_PATHS, not RESULT_OK, so the
        // caller must check for that code.
        setResult(MyConstant.RESULT_CODE_SELECTED_IMG_PATHS, intent);
        finish();
    }


    @OnClick(R.id.tv_selectedLayout)
    public void showSelectedPic() {
        // Disabled while the strip changes. When opening, the task that adds the last thumbnail
        // re-enables it, so with no paths it stays disabled. When closing, getSelectedCount
        // re-enables it if any path is selected.
        tvSelectedLayout.setEnabled(false);
        tvSelectedLayout.setPressed(true);
        // Mask visibility serves as the strip's open or closed flag: GONE means closed, so this
        // branch opens it.
        if (masker.getVisibility() == View.GONE) {//第一次点击显示
            // Copies the paths so strip edits leave mSelectedExtraPaths untouched until complete
            // adopts the copy.
            mSelectedExtraPathsTest = new ArrayList<>();
            for (int a = 0; a < this.mSelectedExtraPaths.size(); a++)
                this.mSelectedExtraPathsTest.add(this.mSelectedExtraPaths.get(a).toString());
            buildMask();
            masker.setVisibility(View.VISIBLE);
            AnimationKits.startSimpleAlphaAnimation(masker, 0, 1, null);
            layoutContain.removeAllViews();
            layoutContain.setVisibility(View.VISIBLE);
            downArrow.setVisibility(View.VISIBLE);
            // Each thumbnail is a square a quarter of the window width, e.g. 270 px on a 1080 px
            // wide window.
            final int width = ImageViewUtil.getWindowWidth(this) / 4;
            // Thumbnails are created on a worker thread. Each one is attached to layoutContain
            // through runOnUiThread, in path order.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < mSelectedExtraPaths.size(); i++) {
                        // index is copied to a final local so each posted task can tell whether it
                        // adds the last thumbnail.
                        final int index = i;
                        final MaoImageView view = new MaoImageView(PublishUgcMoreImgActivity.this, mSelectedExtraPaths.get(i).toString());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                layoutContain.addView(view.getView(), width, width);
                                layoutContain.setPadding(0, 10, 10, 10);
                                // Toggles on a thumbnail come back through onSelectPicListener.
                                view.setSelectPicListener(PublishUgcMoreImgActivity.this);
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
            masker.setVisibility(View.GONE);
            layoutContain.removeAllViews();
            layoutContain.setVisibility(View.GONE);
            downArrow.setVisibility(View.GONE);
            // Closing discards strip edits: the copy becomes the same list as mSelectedExtraPaths,
            // and the counter is reset from it.
            mSelectedExtraPathsTest = mSelectedExtraPaths;
            getSelectedCount(this.mSelectedExtraPaths.size());
        }
    }

    @OnClick(R.id.masker)
    public void dismiss() {
        // Same closing steps as the second branch of showSelectedPic. A tap while the mask is
        // hidden changes nothing.
        if (masker.getVisibility() == View.VISIBLE) {
            masker.setVisibility(View.GONE);
            layoutContain.removeAllViews();
            layoutContain.setVisibility(View.GONE);
            downArrow.setVisibility(View.GONE);
            mSelectedExtraPathsTest = mSelectedExtraPaths;
            getSelectedCount(this.mSelectedExtraPaths.size());
        }
    }


    /**
     * 模糊背景图片
     */
    private void buildMask() {
        // Draws layout at one eighth scale into a small RGB_565 bitmap and blurs that, which keeps
        // the blur cheap. For example, a 1080 by 1920 layout gives a 135 by 240 bitmap.
        Bitmap tempBitmap = null;
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            int w = layout.getWidth() >> 3;
            int h = layout.getHeight() >> 3;
            tempBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(tempBitmap);
            canvas.scale(1 / 8f, 1 / 8f);
            layout.draw(canvas);
            bitmap = BitmapUtils.fastblur(tempBitmap, 1, 10);
            tempBitmap.recycle();
        } catch (OutOfMemoryError e) {
            if (tempBitmap != null && !tempBitmap.isRecycled()) {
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
            // ColorDrawable(0) is fully transparent.
            masker.setBackgroundDrawable(new ColorDrawable(0));
        }
    }//模糊背景图片end

      /*弹出照片列表回调 选择新的相册时*/

    private PhotoGridAdappter mPhotoAdapter;//GridView的适配器

    @Override
    public void onItemClick(View view, int position) {
        // position indexes mPhotoAlbums as handed to the pop-up in onChooseDir; 0 is all photos.
        mCurAlbum = mPhotoAlbums.get(position);
        tvChooseDir.setText(mCurAlbum.getName() + " (" + mCurAlbum.getCount() + ")");
        mPhotoAdapter.setData(mCurAlbum);
        gvPhotoList.setSelection(0);//加载到首行
        PhotoAlbumPopWindow.getInstance().dismissPopupView();
    }

    /*GridView ItemClick回调*/
    @Override
    public void onGridItemClickListener(int position, PhotoItem bitmap, PhotoGridItem view) {
        // Sends the preview the tapped path, every path of the current album and the selected
        // paths, then waits for REQ_CODE_SELECTED_IMGS.
        List<PhotoItem> photoItems = mCurAlbum.getBitmapList();
        Intent intent = new Intent(this, PictureShowActivity.class);
        // position indexes the current album's list, so the grid must show that album's photos in
        // the same order.
        intent.putExtra("curContent", photoItems.get(position).getPath());
        ArrayList<String> allImgPaths = new ArrayList<>();
        Iterator<PhotoItem> iterator = photoItems.iterator();
        while (iterator.hasNext()) {
            PhotoItem picItem = iterator.next();
            allImgPaths.add(picItem.getPath());
        }
        intent.putStringArrayListExtra(MyConstant.INTENT_KEY_ALL_IMG_PATH, allImgPaths);
        // Selected paths come from mSelectedExtraImgs, so only paths matched to an image in the
        // all-photos album are sent.
        iterator = mSelectedExtraImgs.iterator();
        ArrayList<String> selectedImgPaths = new ArrayList<>();
        while (iterator.hasNext()) {
            PhotoItem picItem = iterator.next();
            selectedImgPaths.add(picItem.getPath());
        }
        intent.putStringArrayListExtra(MyConstant.INTENT_KEY_SELECTED_IMG_PATHS, selectedImgPaths);
        startActivityForResult(intent, MyConstant.REQ_CODE_SELECTED_IMGS);
    }

    /*GridView 选择回调*/
    @Override
    public void onGridItemSelectListener(int pos, PhotoItem gridItem, PhotoGridItem photoGridItem) {
        // Each toggle updates the item's flag, mSelectedExtraPaths, mSelectedExtraImgs and
        // chooseNum together, then the counter and the cell's check mark.
        if (gridItem.isSelect()) {  //如果已经选中
            gridItem.setSelect(false);
            mSelectedExtraPaths.remove(gridItem.getPath());
            chooseNum--;
            mSelectedExtraImgs.remove(gridItem);
            getSelectedCount(chooseNum);
            // photoGridItem may be null; then only the data changes, and notifyDataSetChanged
            // redraws the grid.
            if (photoGridItem != null) photoGridItem.setChecked(false);
        } else {
            // With chooseNum at 4, a fifth pick only shows a toast with 4 filled into the hint,
            // and nothing else changes.
            if (chooseNum >= 4) {
                ToastUtil.show(this, MessageFormat.format(getString(R.string.hint_max_photo_num), 4));
                return;
            }
            gridItem.setSelect(true);
            mSelectedExtraPaths.add(gridItem.getPath());
            mSelectedExtraImgs.add(gridItem);
            chooseNum++;
            getSelectedCount(chooseNum);
            if (photoGridItem != null) photoGridItem.setChecked(true);
        }
        mPhotoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling setResult, so the caller gets no paths.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The updated path list from the preview replaces the selection entirely.
        if (requestCode == MyConstant.REQ_CODE_SELECTED_IMGS && resultCode == MyConstant.RESULT_CODE_SELECTED_IMGS) {
            ArrayList<String> extraPaths = data.getStringArrayListExtra(MyConstant.INTENT_KEY_SELECTED_IMG_PATHS);
            mSelectedExtraPaths = extraPaths;
            // The strip copy is replaced only if the strip has been opened, so null keeps meaning
            // never opened for complete.
            if (mSelectedExtraPathsTest != null) mSelectedExtraPathsTest = extraPaths;
            // Recomputes the selection marks, chooseNum and mSelectedExtraImgs from the returned
            // paths.
            mSelectedExtraImgs = checkExtraImgsSelStatus(mCurAlbum, extraPaths);
            mPhotoAdapter.notifyDataSetChanged();
        }
    }

    private ArrayList<PhotoItem> checkExtraImgsSelStatus(PhotoAlbum curAlbum, ArrayList<String> extraPaths) {
        // chooseNum counts every path, including one with no matching photo. For example, three
        // paths where only two match give chooseNum 3 but two returned items.
        chooseNum = extraPaths.size();
        getSelectedCount(chooseNum);
        // Works on the all-photos album (index 0), which holds every photo of every album, not on
        // the curAlbum parameter. Marks on all photos are cleared first, then re-applied per path,
        // taking the first match.
        for (PhotoItem item : mPhotoAlbums.get(0).getBitmapList()) {
            item.setSelect(false);
        }
        ArrayList<PhotoItem> selectedImgs = new ArrayList<>();
        for (String url : extraPaths) {
            for (PhotoItem photoItem : mPhotoAlbums.get(0).getBitmapList()) {
                if (url.equals(photoItem.getPath())) {
                    photoItem.setSelect(true);
                    selectedImgs.add(photoItem);
                    break;
                }
            }
        }
        // The returned items follow the order of extraPaths.
        return selectedImgs;
    }
}
