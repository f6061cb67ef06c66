/*
 * Lets the user pick a device photo, adjust it in a cropper and return the crop to the caller.
 * Photos are read from MediaStore newest first and grouped into one album per folder, plus an
 * all-photos album kept at index 0. Each album's list starts with a null placeholder, so grid
 * position 0 opens the camera and real photos begin at index 1. After a capture, the file is
 * media-scanned, and the scan callback reloads the albums through a handler. initBase must run
 * before the album popup is used. cropImage saves the album and image positions in UserPreferences
 * before returning the crop.
 */
package com.alnemex.zx.metome.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.alnemex.zx.metome.MyConstant;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.adapter.pickimg.PhotoAlbumRecycleAdapter;
import com.alnemex.zx.metome.adapter.pickimg.PhotoGridAdappter;
import com.alnemex.zx.metome.adapter.pickimg.PhotoGridItem;
import com.alnemex.zx.metome.bean.showpic.PhotoAlbum;
import com.alnemex.zx.metome.bean.showpic.PhotoItem;
import com.alnemex.zx.metome.listener.OnRecycleItemClickListener;
import com.alnemex.zx.metome.pop.PhotoAlbumPopWindow;
import com.alnemex.zx.metome.utils.BitmapUtils;
import com.alnemex.zx.metome.utils.CameraUtil;
import com.alnemex.zx.metome.utils.FileUtils;
import com.alnemex.zx.metome.utils.ImageViewUtil;
import com.alnemex.zx.metome.utils.ScreenUtils;
import com.alnemex.zx.metome.utils.UserPreferences;
import com.alnemex.zx.metome.view.clipview.CropperView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 照片获取基类
 */
public class BasePicCapActivity extends BaseActivity implements OnRecycleItemClickListener, PhotoGridAdappter.OnGridItemSelectListener, MediaScannerConnection.OnScanCompletedListener {
    private static final String TAG = BasePicCapActivity.class.getSimpleName();

    /**
     * getPhotoAlbum reads these columns by position (1 path, 3 id, 4 folder id, 5 folder name), so
     * reordering this array changes what it reads.
     */
    private static final String[] STORE_IMAGES = {
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.LONGITUDE,
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
    };
    @InjectView(R.id.gv_photo_list)
    GridView gvPhotoList;
    @InjectView(R.id.cv_preview_img)
    protected CropperView cvPreviewImg;
    private LayoutInflater inflater;
    private List<PhotoAlbum> mPhotoAlbums;
    private PhotoAlbum mCurrAlbum;
    private PhotoGridAdappter mPhotoAdapter;
    /**
     * Path of the pending camera capture; while it is empty, initAlbumView previews the album's
     * first photo instead.
     */
    protected String tpRawImgFilePath = "";
    private PhotoItem mSelectedImg;
    private PhotoAlbumRecycleAdapter mAlbumRecycleAdapter;
    /**
     * Index 1 is the first real photo, because index 0 of every album list holds the null
     * placeholder.
     */
    private static final int DEFAULT_SELECTED_INDEX = 1;
    private int screenHeight;
    private int albumPosition;
    /**
     * -1 means no grid position has been recorded yet, and cropImage then keeps the previously
     * stored image selection.
     */
    private int imagePosition = -1;

    @InjectView(R.id.back_imageView)
    ImageView backImageView;
    @InjectView(R.id.ll_close)
    LinearLayout llClose;
    @InjectView(R.id.tv_choose_dir)
    TextView tvChooseDir;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Every exit path goes through here, including close, back and a successful crop, so the popup
     * singleton and the cropper are released each time the screen closes.
     */
    @Override
    public void finish() {
        PhotoAlbumPopWindow.getInstance().release();
        cvPreviewImg.release();
        System.gc();
        super.finish();
    }


    /**
     * The scan callback may arrive off the main thread, so the reload is posted to this handler,
     * which runs on the thread that created the activity. After the reload, the captured photo is
     * previewed and index 1 is marked as selected.
     */
    Handler albumScanCmpHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            initAlbums();
            initAlbumView(tpRawImgFilePath);
            if (mPhotoAdapter != null) {
                mPhotoAdapter.setSelectTag("select_more");
                mPhotoAdapter.notifyDataSetChanged();
                imagePosition = DEFAULT_SELECTED_INDEX;
            }
        }
    };

    /**
     * A saved album index is used as stored. If the albums have changed since it was saved, the
     * index may point at a different album; an out-of-range index falls back to all photos.
     */
    protected void initAlbumView(String path) {
        initAlbums();

        screenHeight = ScreenUtils.getScreenHeight(this);
        String albumsPos = UserPreferences.getInstance().getAlbumSelect(this);
        // The saved string is parsed with Integer.parseInt, so a non-numeric value throws
        // NumberFormatException here.
        if (!TextUtils.isEmpty(albumsPos) && Integer.parseInt(albumsPos) < mPhotoAlbums.size()) {
            albumPosition = Integer.parseInt(albumsPos);
            mCurrAlbum = mPhotoAlbums.get(Integer.parseInt(albumsPos));
        } else {
            // mPhotoAlbums always contains at least the all-photos album added by getClassAlbums,
            // so index 0 exists even when the device has no images.
            mCurrAlbum = mPhotoAlbums.get(0);
            albumPosition = 0;
        }
        // The adapter is created only once; later calls give it the current album's data.
        if (mPhotoAdapter == null) {
            mPhotoAdapter = new PhotoGridAdappter(this, mCurrAlbum, null, DEFAULT_SELECTED_INDEX);
        } else {
            mPhotoAdapter.setData(mCurrAlbum);
        }
        gvPhotoList.setAdapter(mPhotoAdapter);
        mPhotoAdapter.setOnItemSelectListener(this);

        // The label shows the name and the count string, for example "Camera (12)".
        tvChooseDir.setText(mCurrAlbum.getName() + " (" + mCurrAlbum.getCount() + ")");

        if (!TextUtils.isEmpty(path)) {
            updatePreviewImg(path);
        } else {
            // A size of 1 means the list holds only the placeholder, so the preview is left
            // unchanged.
            if (mCurrAlbum.getBitmapList().size() > 1) {
                mSelectedImg = mCurrAlbum.getBitmapList().get(DEFAULT_SELECTED_INDEX);
                updatePreviewImg(mSelectedImg.getPath());
            }
        }
    }

    protected void initAlbums() {
        mPhotoAlbums = getPhotoAlbum();
    }

    @SuppressLint("DefaultLocale")
    private List<PhotoAlbum> getPhotoAlbum() {
        // The selection is empty and rows are sorted by date modified, descending, so the first
        // row is the most recently modified image.
        Cursor cursor = MediaStore.Images.Media.query(getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, STORE_IMAGES, "", MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        List<PhotoItem> allPhotos = new ArrayList<>();
        Map<String, PhotoAlbum> countAlbums = new HashMap<>();
        int i = 0;
        String first_id = "";
        while (cursor.moveToNext()) {
            String id = cursor.getString(3);
            String path = cursor.getString(1);
            String dir_id = cursor.getString(4);
            String dir = cursor.getString(5);

            // The counter exists only to capture the first row's id, which becomes the cover of
            // the all-photos album.
            if (i == 0) {
                first_id = id;
            }
            PhotoItem photoItem = new PhotoItem(Integer.valueOf(id), path);

            // The first photo of a folder creates its album with the placeholder followed by that
            // photo and a count of "1". Later photos add to the count as a string, for example "3"
            // becomes "4", so folder counts exclude the placeholder.
            if (!countAlbums.containsKey(dir_id)) {
                PhotoAlbum eachAlbum = new PhotoAlbum();
                eachAlbum.setName(dir);
                eachAlbum.setBitmap(Integer.parseInt(id));
                eachAlbum.setCount("1");
                eachAlbum.getBitmapList().add(null);
                eachAlbum.getBitmapList().add(photoItem);
                countAlbums.put(dir_id, eachAlbum);
            } else {
                PhotoAlbum eachAlbum = countAlbums.get(dir_id);
                eachAlbum.setCount(String.valueOf(Integer.parseInt(eachAlbum.getCount()) + 1));
                eachAlbum.getBitmapList().add(photoItem);
            }

            allPhotos.add(photoItem);
            i++;
        }

        // The all-photos list gets the same leading null as the folder lists, keeping position 0
        // as the camera cell.
        allPhotos.add(0, null);
        cursor.close();
        return getClassAlbums(allPhotos, countAlbums, first_id);
    }

    private List<PhotoAlbum> getClassAlbums(List<PhotoItem> allPhotos, Map<String, PhotoAlbum> countAlbums, String firstImgId) {
        List<PhotoAlbum> albums = new ArrayList<>();
        // HashMap iteration order is unspecified, so folder albums after index 0 have no fixed
        // order between reloads.
        Iterator it = countAlbums.keySet().iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            albums.add(countAlbums.get(key));
        }

        PhotoAlbum allBitmaps = new PhotoAlbum();
        allBitmaps.addBitList(allPhotos);
        allBitmaps.setName(getString(R.string.text_all_photo));
        // This count is the list size, not a running tally as for the folders, so its value
        // depends on what addBitList put in the list.
        allBitmaps.setCount("" + allBitmaps.getBitmapList().size());
        // With no images, firstImgId stays empty and the all-photos album gets no cover id.
        if (!firstImgId.equals("")) allBitmaps.setBitmap(Integer.parseInt(firstImgId));
        albums.add(0, allBitmaps);
        return albums;
    }

    /**
     * Sets up the album popup singleton with this activity, then requests camera and storage
     * permission together if either one is missing.
     */
    protected void initBase() {
        PhotoAlbumPopWindow.getInstance();
        PhotoAlbumPopWindow.init(this);

        // 权限验证
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, MyConstant.REQUEST_CODE_FOR_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is read in step with permissions by the counter i.
        if (requestCode == MyConstant.REQUEST_CODE_FOR_PERMISSION) {
            int i = 0;
            for (String permission : permissions) {
                boolean granted;
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                } else {
                    granted = false;
                }
                if (!granted) {
                    if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                        // 存储权限被拒绝
                    } else if (Manifest.permission.CAMERA.equals(permission)) {
                        // 相机权限被拒绝
                    }
                }
                i++;
            }
        }
    }


    /**
     * ImageViewUtil.getimage decodes the file; a null bitmap or an OutOfMemoryError leaves the
     * previous preview in place.
     */
    private void updatePreviewImg(String s) {
        try {
            Bitmap bitmap = ImageViewUtil.getimage(s);
            if (bitmap != null) {
                cvPreviewImg.setImageBitmap(bitmap);
            }
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    @OnClick(R.id.ll_close)
    public void finishAty(View view) {
        finish();
    }

    /**
     * The saved album index overrides albumPosition before the popup opens, and this activity
     * receives the click on the chosen album.
     */
    @OnClick(R.id.tv_choose_dir)
    public void onChooseDir(View view) {
        if (!TextUtils.isEmpty(UserPreferences.getInstance().getAlbumSelect(this))) {
            albumPosition = Integer.parseInt(String.valueOf(UserPreferences.getInstance().getAlbumSelect(this)));
        }

        PhotoAlbumPopWindow.getInstance().setData(mPhotoAlbums);
        PhotoAlbumPopWindow.getInstance().setOnRecycleItemClickListener(this);
        PhotoAlbumPopWindow.getInstance().showPopupViewAtDown(tvChooseDir);
    }

    /**
     * The new capture path is stored first, so onActivityResult scans the same file the camera
     * wrote.
     */
    @Optional
    @OnClick(R.id.ll_bottom_right)
    public void takePhoto(View view) {
        tpRawImgFilePath = FileUtils.getTakePhotoImgPath();
        CameraUtil.openCamera(this, MyConstant.REQ_CODE_OPEN_CAMERA, tpRawImgFilePath);
    }

    @OnClick(R.id.ll_right)
    public void corpImage(View view) {
        cropImage();
    }

    /**
     * String.valueOf of an int is never empty, so both isEmpty checks pass every time and
     * albumPosition is always saved. With imagePosition at -1, the stored image index is written
     * back with its own value, so it stays as it was. A null crop, or an IOException while
     * writing, returns no result and leaves the screen open.
     */
    private void cropImage() {
        if (!TextUtils.isEmpty(String.valueOf(albumPosition))) {
            UserPreferences.getInstance().saveAlbumSelect(this, String.valueOf(albumPosition));
        }

        if (!TextUtils.isEmpty(String.valueOf(imagePosition))) {
            if ("-1".equals(String.valueOf(imagePosition))) {
                if (!TextUtils.isEmpty(UserPreferences.getInstance().getImageSelect(this))) {
                    UserPreferences.getInstance().saveImageSelect(this, String.valueOf(UserPreferences.getInstance().getImageSelect(this)));
                }
            } else {
                UserPreferences.getInstance().saveImageSelect(this, String.valueOf(imagePosition));
            }
        }

        Bitmap bitmap = cvPreviewImg.getCroppedBitmap();
        if (bitmap != null) {
            try {
                String path = FileUtils.getOriUgcFirstCropImg();
                File file = new File(path);
                // Written as quality 90. The caller receives the path and the crop scale as a
                // string.
                BitmapUtils.writeBitmapToFile(bitmap, file, 90);

                Intent intent = new Intent();
                intent.putExtra(MyConstant.INTENT_KEY_CROP_IMG_PATH, path);
                intent.putExtra(MyConstant.INTENT_KEY_CROP_IMG_PATH_SCALE, cvPreviewImg.getScale() + "");
                setResult(MyConstant.RESULT_CODE_CROP_IMG_PATH, intent);

                finish();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * position indexes mPhotoAlbums directly, the same list that onChooseDir handed to the popup.
     */
    @Override
    public void onItemClick(View view, int position) {
        mCurrAlbum = mPhotoAlbums.get(position);

        tvChooseDir.setText(mCurrAlbum.getName() + " (" + mCurrAlbum.getCount() + ")");

        // A size above 1 means the picked album has a real photo at index 1. The all-photos
        // album may hold only the placeholder.
        if (mCurrAlbum.getBitmapList().size() > 1) {
            mSelectedImg = mCurrAlbum.getBitmapList().get(DEFAULT_SELECTED_INDEX);
            updatePreviewImg(mSelectedImg.getPath());
        }

        // Switching album scrolls the grid to the top and resets the selection to index 1;
        // albumPosition is persisted only when cropImage runs.
        mPhotoAdapter.setSelectTag("album_click");
        mPhotoAdapter.setData(mCurrAlbum);
        gvPhotoList.setSelection(0);
        albumPosition = position;
        imagePosition = DEFAULT_SELECTED_INDEX;

        PhotoAlbumPopWindow.getInstance().dismissPopupView();
    }

    /**
     * pos 0 is the placeholder cell and opens the camera; any other position previews that photo
     * and records it as imagePosition.
     */
    @Override
    public void onGridItemSelectListener(int pos, PhotoItem gridItem, PhotoGridItem photoGridItem) {
        if (pos == 0) {
            tpRawImgFilePath = FileUtils.getTakePhotoImgPath();
            CameraUtil.openCamera(this, MyConstant.REQ_CODE_OPEN_CAMERA, tpRawImgFilePath);
        } else {
            mSelectedImg = gridItem;
            mPhotoAdapter.setSelectedPanelIndex(pos);
            mPhotoAdapter.setSelectTag("select_clck");
            mPhotoAdapter.notifyDataSetChanged();

            updatePreviewImg(gridItem.getPath());
            gvPhotoList.smoothScrollToPosition(pos);
            imagePosition = pos;
        }
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The capture is scanned only when the camera returned RESULT_OK and storage is present;
     * otherwise a toast is shown and no reload follows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The new file is scanned first so the album reload can see it.
        if (requestCode == MyConstant.REQ_CODE_OPEN_CAMERA && resultCode == RESULT_OK) {
            if (FileUtils.hasSdcard()) {
                MediaScannerConnection.scanFile(this, new String[]{tpRawImgFilePath}, null, this);
            } else {
                Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        albumScanCmpHandler.sendEmptyMessage(0);
    }
}
