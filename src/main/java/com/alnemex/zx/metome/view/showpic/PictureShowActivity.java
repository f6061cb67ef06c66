/*
 * Shows a swipeable pager of image paths taken from the launching intent, lets the user mark up to
 * four of them, and returns the marked paths as the activity result. selectedIndex tracks the page
 * on screen and is read by the title-bar toggle, the status icon and the download code. A mask
 * built from a blurred snapshot lists the selected images as thumbnails. Taps on those thumbnails
 * edit a working copy, mSelectedImgTest, which finishAty commits and dismiss drops. Downloads go
 * through the system DownloadManager, and its completion broadcast stops the spinner.
 */
package com.alnemex.zx.metome.view.showpic;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alnemex.zx.metome.MyConstant;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.gallery.touchview.FileTouchImageView;
import com.alnemex.zx.metome.utils.AnimationKits;
import com.alnemex.zx.metome.utils.BitmapUtils;
import com.alnemex.zx.metome.utils.ImageViewUtil;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.StringUtils;
import com.alnemex.zx.metome.utils.ToastUtil;
import com.alnemex.zx.metome.view.MaoImageView;
import com.alnemex.zx.metome.view.TitleBarView;
import com.alnemex.zx.metome.view.indicator.CirclePageIndicator;
import com.alnemex.zx.metome.view.previewpic.PhotoViewPagerAdapter;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * 查看图片的详情
 */
public class PictureShowActivity extends BaseActivity implements View.OnClickListener,MyConstant,ViewPager.OnPageChangeListener,MaoImageView.OnSelectPicListener{
    private static final String TAG = PictureShowActivity.class.getSimpleName();

    @InjectView(R.id.vp_base_app)
    ViewPager vpBaseApp;
    @InjectView(R.id.cpi_indicator)
    CirclePageIndicator cpiIndicator;

    @InjectView(R.id.iv_download)
    ImageView ivDownload;

    @InjectView(R.id.ll_bottom)
    RelativeLayout llBottom;

    @InjectView(R.id.iv_loading)
    ImageView ivLoading;
    @InjectView(R.id.titleView)
    TitleBarView titleView;
    @InjectView(R.id.ok_botton)
    View mOKButton;

    @InjectView(R.id.tv_selectedCount)
    TextView tvSelectedCount;

    @InjectView(R.id.tv_selectedLayout)
    RelativeLayout tvSelectedLayout;

    @InjectView(R.id.tv_selectedConfirm)
    TextView tvSelectedConfirm;


    @InjectView(R.id.layout)
    View layout;
    @InjectView(R.id.masker)
    View masker;
    @InjectView(R.id.layout_contain)
    LinearLayout layoutContain;

    @InjectView(R.id.down_arrow)
    ImageView downArrow;

   private ArrayList<String> mAllViewImgs = new ArrayList<>(); //可浏览的图片
   private ArrayList<String> mSelectedImgs = new ArrayList<>(); //已选图片
   /**
    * Stays null until the mask is first opened. After that it is either a copy of mSelectedImgs or
    * the same list object, as set by showSelectedPic and dismiss.
    */
   private ArrayList<String> mSelectedImgTest; //测试已选图片用数组

   /**
    * Index into mAllViewImgs of the image being acted on. It is updated by page changes and by
    * thumbnail taps.
    */
   private int selectedIndex = 0;
   private boolean isViewDownload;
    // activity object
    private Context context;

    /**
     * Blurred background of the mask. It is recycled before each rebuild.
     */
    private Bitmap bitmap;
    /**
     * Id returned by DownloadManager.enqueue, or -1 before any download is queued. The receiver
     * compares incoming completion ids against it.
     */
    private  long mDownloadReference=-1;
    // rotating animation of the loading icon
    private RotateAnimation loadingAnim;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pictures);
        initTitleListener();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers on every resume so that a completion arriving while the screen is shown can
        // hide the spinner.
        IntentFilter intentFilter  = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(receiver,intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (receiver!=null) {
           unregisterReceiver(receiver);
        }
    }
    private void initTitleListener() {
        // The left box closes the screen without setting a result.
        titleView.setLeftBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PictureShowActivity.this.finish();
            }
        });

        // The right box toggles the current page's path in mSelectedImgs and swaps the icon to
        // match.
        titleView.setRightBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = mAllViewImgs.get(selectedIndex);
                boolean isSelected = false;
                for (String tempUrl : mSelectedImgs) {
                    if (url.equals(tempUrl)) {
                        isSelected = true ;
                        break ;
                    }
                }
                if (isSelected) {
                    mSelectedImgs.remove(url);
                    titleView.setRightBox(R.mipmap.btn_selectphoto_normal);
                } else {
                    // The cap is four. When four are already selected, a toast is shown and the
                    // method returns before the count label is refreshed.
                    if (4 <= mSelectedImgs.size()) {
                        ToastUtil.show(context, MessageFormat.format(getString(R.string.hint_max_photo_num), 4));
                        return;
                    } else {
                        mSelectedImgs.add(mAllViewImgs.get(selectedIndex));
                        titleView.setRightBox(R.mipmap.btn_selectphoto_press);
                    }
                }
                getSelectedCount(mSelectedImgs.size());
            }
        });
    }

    /**
     * Without intent extras nothing is loaded, the pager gets no adapter and loadingAnim stays
     * null.
     */
    public void initView() {
        this.context = this;
       Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String content = bundle.getString("curContent");  //当前进来的
            // Both lists are replaced by the ones passed in the intent, so the empty lists created
            // at declaration are used only when there are no extras.
            mAllViewImgs = bundle.getStringArrayList(INTENT_KEY_ALL_IMG_PATH);
            mSelectedImgs = bundle.getStringArrayList(INTENT_KEY_SELECTED_IMG_PATHS);

            // Finds the page matching curContent. If no path equals it, selectedIndex stays 0 and
            // the pager opens on the first image.
            int length = mAllViewImgs.size();
            for (int i = 0 ; i < length ; ++i) {
               if (mAllViewImgs.get(i).equals(content)) {
                  selectedIndex = i ;
                  break ;
               }
            }

            setViewPagerAdapter();
            // The dot indicator is configured only when there is more than one image.
            if (mAllViewImgs.size() > 1) {
                CirclePageIndicator circlePageIndicator = (CirclePageIndicator) findViewById(R.id.cpi_indicator);
                circlePageIndicator.setViewPager(vpBaseApp);
                circlePageIndicator.setStrokeWidth(0);
                circlePageIndicator.setRadius(getResources().getDimension(R.dimen.circle_page_radius_small_width));
                circlePageIndicator.setStrokeColor(getResources().getColor(R.color.circle_page_select));
                circlePageIndicator.setFillColor(getResources().getColor(R.color.circle_page));
                circlePageIndicator.setPageColor(getResources().getColor(R.color.circle_page_select));
            }
            getSelectedCount(mSelectedImgs.size());
            // showDownloadingView starts this animation, so it must be loaded before any download
            // begins.
            loadingAnim = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotating);
            loadSelectedStatusView(selectedIndex);
        }
    }


   //接受点击图标的通知
    @Override
    public void onSelectPicListener(String pic, boolean tag) {
          int length = mAllViewImgs.size();
          for (int i = 0 ; i < length ; ++i) {
             if (mAllViewImgs.get(i).equals(pic)) {
                selectedIndex = i ;
                 break;
             }
          }
        String url = mAllViewImgs.get(selectedIndex);
        if (tag) {
            mSelectedImgTest.add(url);
        } else {
            mSelectedImgTest.remove(url);
        }

        // The current count is read back from the label text, so the label must always hold a
        // plain integer. getSelectedCount guarantees this.
        int count = Integer.parseInt(tvSelectedCount.getText().toString());
        if (tag) {
            getSelectedCount(count+1);
        } else {
            getSelectedCount(count-1);
        }
    }

    /**
     * Writes count into the label and enables the summary layout. A count of zero or less shows
     * "0" and leaves the layout disabled and drawn as pressed.
     */
    private void getSelectedCount(int count) {
        if (count > 0) {
            tvSelectedLayout.setEnabled(true);
            tvSelectedLayout.setPressed(false);
            tvSelectedCount.setText(""+count);
        } else {
            tvSelectedLayout.setEnabled(false);
            tvSelectedLayout.setPressed(true);
            tvSelectedCount.setText("0");
        }
    }

    private void setViewPagerAdapter() {
        PhotoViewPagerAdapter pagerAdapter = new PhotoViewPagerAdapter(this, mAllViewImgs);
        vpBaseApp.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive in the pager.
        vpBaseApp.setOffscreenPageLimit(3);
        // The jump to the starting page happens before this activity is added as a listener, so
        // onPageSelected does not run for it. initView paints that page's status instead.
        vpBaseApp.setCurrentItem(selectedIndex);
        vpBaseApp.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        selectedIndex = i;   //当前选中的index
        loadSelectedStatusView(selectedIndex);

        // The download bar is shown only for paths containing "?", the same marker downloadPic
        // splits on.
        if (mAllViewImgs.get(selectedIndex).contains("?")) {
            llBottom.setVisibility(View.VISIBLE);
        } else {
            llBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClick(View v) {
       // Routes clicks by id: the bottom bar downloads, the summary layout toggles the mask, and
       // the confirm text returns the result.
       switch (v.getId()) {
           case R.id.ll_bottom:
             downloadPic();
               break;
           case R.id.tv_selectedLayout:
                showSelectedPic();
               break;
           case R.id.tv_selectedConfirm:
                finishAty();
               break;
       }
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //check if the broadcast message is for our Enqueued download
            long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Only the completion whose id equals mDownloadReference shows the saved toast and
            // hides the spinner.
            if (mDownloadReference == referenceId) {
               ToastUtil.show(PictureShowActivity.this, "保存成功！");
                hideDownloadingView();
            }
        }
    };





    /**
     * Acts only while the mask is visible. It clears the thumbnails and points mSelectedImgTest at
     * the mSelectedImgs object itself, which drops any thumbnail edits made since the mask opened.
     */
    @OnClick(R.id.masker)
    public void dismiss() {
        if (masker.getVisibility() == View.VISIBLE) {
            masker.setVisibility(View.GONE);
            layoutContain.removeAllViews();
            layoutContain.setVisibility(View.GONE);
            downArrow.setVisibility(View.GONE);
            mSelectedImgTest = mSelectedImgs;
            getSelectedCount(mSelectedImgs.size());
        }
    }

    private void showSelectedPic() {
        // The layout stays disabled until the last thumbnail has been added on the UI thread.
        tvSelectedLayout.setEnabled(false);
        tvSelectedLayout.setPressed(true);

        if (masker.getVisibility() == View.GONE) {
            // Thumbnail taps edit this fresh copy, so mSelectedImgs keeps the committed selection
            // until finishAty.
            mSelectedImgTest = new ArrayList<>();
            for (int i=0;i<mSelectedImgs.size();i++){
                mSelectedImgTest.add(mSelectedImgs.get(i).toString());
            }

            // The blurred snapshot of layout is built first and then used as the mask background.
            buildMask();
            masker.setVisibility(View.VISIBLE);
            AnimationKits.startSimpleAlphaAnimation(masker, 0, 1.0f, null);
            layoutContain.removeAllViews();
            layoutContain.setVisibility(View.VISIBLE);
            downArrow.setVisibility(View.VISIBLE);
            // Each thumbnail is a square one quarter of the window width.
            final int width = ImageViewUtil.getWindowWidth(this) / 4;
            // Each MaoImageView is constructed on a background thread. Adding it to the layout is
            // posted to the UI thread, one post per selected path.
            new Thread(new Runnable() {
                @Override
                public void run() {
                   for (int i = 0; i < mSelectedImgs.size(); i++) {
                       final int index = i;
                       final MaoImageView maoImageView = new MaoImageView(PictureShowActivity.this, mSelectedImgs.get(i).toString());
                       runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               layoutContain.addView(maoImageView.getView(), width, width);
                               layoutContain.setPadding(0, 10, 10, 10);
                               maoImageView.setSelectPicListener(PictureShowActivity.this);
                               // The post for the last path re-enables the summary layout. With an
                               // empty selection no post runs, and the layout stays disabled.
                               if (index == mSelectedImgs.size() - 1) {
                                   tvSelectedLayout.setEnabled(true);
                                   tvSelectedLayout.setPressed(false);
                               }
                           }
                       });
                   }
                }
            }).start();
        } else {
            // A second press while the mask is shown closes it, the same way dismiss does.
            masker.setVisibility(View.GONE);
            layoutContain.removeAllViews();
            layoutContain.setVisibility(View.GONE);
            downArrow.setVisibility(View.GONE);
            mSelectedImgTest = mSelectedImgs;
            getSelectedCount(mSelectedImgs.size());
        }
    }
    /**
     * Draws layout into a bitmap one eighth of its size in each dimension and blurs the result.
     * For example, a 1080x1920 layout gives a 135x240 bitmap, and the 0.125 canvas scale fits the
     * whole layout into it.
     */
    private void buildMask() {
        Bitmap temp = null;
        try {
            if (bitmap != null && !bitmap.isRecycled()){
                bitmap.recycle();
            }
            int w = layout.getWidth() >> 3;//bitmap的宽高
            int h = layout.getHeight() >> 3;
            temp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(temp);
            canvas.scale(0.125f, 0.125f);
            layout.draw(canvas);
            bitmap = BitmapUtils.fastblur(temp, 1.0F, 10);
            temp.recycle();
        } catch (OutOfMemoryError e) {
            if ((temp != null) && (!temp.isRecycled())) {
                temp.recycle();
            }
            if (bitmap != null && !bitmap.isRecycled()){
                bitmap.recycle();
                bitmap = null ;
            }
        }
        if (bitmap != null) {
            masker.setBackgroundDrawable(new BitmapDrawable(bitmap));
        } else {
            masker.setBackgroundDrawable(new ColorDrawable(0));
        }
    }


    /**
     * Shows the pressed icon when the path at selectedIndex is in mSelectedImgs, and the normal
     * icon otherwise.
     */
    private void loadSelectedStatusView(int selectedIndex) {
        String picUrl = mAllViewImgs.get(selectedIndex);
        if (mSelectedImgs.contains(picUrl)) {
            titleView.setRightBox(R.mipmap.btn_selectphoto_press);
        } else {
            titleView.setRightBox(R.mipmap.btn_selectphoto_normal);
        }
    }

    private void downloadPic() {
        showDownloadingView();
        String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DCIM + File.separator;
        String fileName = System.currentTimeMillis() + ".jpg";
        String orignPicUrl;
        String  picUrl = mAllViewImgs.get(selectedIndex);
        if (picUrl.contains("?")) {
            String[] sArray = picUrl.split("\\?");
            orignPicUrl =sArray[0];
            if (sArray[0].contains("/")) {
               String[] s2Array = sArray[0].split("/");
               fileName = s2Array[s2Array.length-1];
            }
        } else {
            orignPicUrl = picUrl;
        }

        // Checks the same DCIM folder and name that setDestinationInExternalPublicDir writes to.
        boolean isExsit = fileIsExists(filepath + fileName);
        if (isExsit) {
            ToastUtil.show(PictureShowActivity.this, "本地已存在！");
            hideDownloadingView();
        }  else {
            if (StringUtils.isEmpty(orignPicUrl)) {
                LogUtil.e(TAG, "[ " + TAG + " - downloadPic] orignPicUrl is empty!");
                hideDownloadingView();
            } else {
                try {
                    String serviceString = Context.DOWNLOAD_SERVICE;
                    DownloadManager downloadManager;
                    downloadManager = (DownloadManager) getSystemService(serviceString);
                    Uri uri = Uri.parse(orignPicUrl);
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DCIM, fileName);
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    // The stored id lets the receiver recognise this download's completion. Any
                    // exception during the request is only printed.
                    mDownloadReference = downloadManager.enqueue(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows the spinning loading icon and disables the download area.
     */
    private void showDownloadingView() {
        ivLoading.setVisibility(View.VISIBLE);
        ivLoading.startAnimation(loadingAnim);
        llBottom.setEnabled(false);
    }

    private void hideDownloadingView() {
        ivLoading.clearAnimation();
        ivLoading.setVisibility(View.GONE);
        llBottom.setEnabled(true);
    }

    /**
     * Commits the thumbnail edits when the mask has been opened, then returns the selected paths
     * under INTENT_KEY_SELECTED_IMG_PATHS.
     */
    private void finishAty() {
        if (mSelectedImgTest != null) {
            mSelectedImgs = mSelectedImgTest ;
        }

        Intent intent = new Intent();
        intent.putExtra(INTENT_KEY_SELECTED_IMG_PATHS, mSelectedImgs);
        setResult(RESULT_CODE_SELECTED_IMGS, intent);
        finish() ;
    }

    @Override
    public void finish() {
        super.finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void recycle(ViewGroup vg) {
        if (vg instanceof ViewGroup) {
            int count = vg.getChildCount();
            for (int i = 0; i < count; i++) {
                if (vg.getChildAt(i) instanceof FileTouchImageView) {
                    FileTouchImageView img = (FileTouchImageView) vg.getChildAt(i);
                }
            }
        }
    }

    /**
     * Returns true only when the file exists. An exception while checking gives false.
     */
    private boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (f.exists()) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
