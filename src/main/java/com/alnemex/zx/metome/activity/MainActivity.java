/*
 * Runs the app's main screen: a ViewPager of four fragments driven by a custom bottom tab bar,
 * plus a floating create menu shown over a blurred snapshot. Each tab has an id from 1 to 5, where
 * 3 is a placeholder with no page, and a fid that is its pager position; `switchTab`, `selectTag`
 * and `findTabIndex` translate between the two. At start a boot fragment is shown and the menu
 * opens after 100 ms; the first time the menu closes, the boot fragment is detached, the pager
 * appears and the home tab is selected. `mCurFrag` and `mCurIndex` track the visible page, so
 * back-to-top buttons and fragment animation follow page changes, menu toggles and ScrollInfo
 * events. The chosen emotion text is cached statically and stored in SharedPreferences through
 * `APIs`.
 */
package com.alnemex.zx.metome.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.live.CreateLiveTopicActivity;
import com.alnemex.zx.metome.activity.ugc.PublishUgcWriteTextActivity;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.bean.ScrollInfo;
import com.alnemex.zx.metome.bean.vo.EmotionConfirm;
import com.alnemex.zx.metome.bean.vo.EmotionGoClick;
import com.alnemex.zx.metome.fragment.DiaryFragment;
import com.alnemex.zx.metome.fragment.HomeFragment;
import com.alnemex.zx.metome.fragment.LiveFragment;
import com.alnemex.zx.metome.fragment.MineFragment;
import com.alnemex.zx.metome.holder.VCIFeelInput;
import com.alnemex.zx.metome.holder.VHBase;
import com.alnemex.zx.metome.utils.AnimationKits;
import com.alnemex.zx.metome.utils.BitmapUtils;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.MeAnimViewControler;
import com.alnemex.zx.metome.utils.UserUtil;
import com.alnemex.zx.metome.utils.UMengUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class MainActivity extends BaseActivity {
    /**
     * Fragment ids are pager positions and indexes into `mFrags`, and FID_NUM is the page count.
     */
    public static final int FID_HOME = 0;
    public static final int FID_LIVE = 1;
    public static final int FID_DIARY = 2;
    public static final int FID_MINE = 3;
    public static final int FID_NUM = 4;
    /**
     * Fid of the placeholder tab; any fid not below `mFrags.length` (4) is treated as having no
     * page.
     */
    public static final int FID_EMPTY = 7;
    private static final int DEFAULT_START_PAGE = 1;

    /**
     * Tab id (not fid) of the selected tab; 0 matches no tab, so no tab is marked selected until
     * the first `selectTag` call.
     */
    private int checkedLayout = 0;
    private Fragment[] mFrags;
    /**
     * Fragment and fid of the visible page; `onPageSelected` updates both together, and
     * `instantiateItem` replaces `mCurFrag` with the instance the pager really uses.
     */
    private Fragment mCurFrag = null;
    private int mCurIndex = 0;
    /**
     * Time of the last back press that showed the leave toast; a second press within 2000 ms
     * exits.
     */
    private long mLastBackTime = 0;

    @InjectView(R.id.ll_boot)
    View root;
    @InjectView(R.id.screenshot)
    View mScreenShot;
    @InjectView(R.id.tab_bar)
    LinearLayout tabBar;
    @InjectView(R.id.ll_main_bar)
    View bar;
    @InjectView(R.id.real_bar)
    View mRealBar;

    @InjectView(R.id.create_btn)
    View createBtn;

    @InjectView(R.id.create_live_frame)
    View createLiveFrame;
    @InjectView(R.id.create_live_btn)
    View createLiveBtn;
    @InjectView(R.id.create_live_btn_text)
    View mCLText;

    @InjectView(R.id.create_diary_frame)
    View createDiaryFrame;
    @InjectView(R.id.create_diary_btn)
    View createDiaryBtn;
    @InjectView(R.id.create_diary_btn_text)
    View mCDText;

    @InjectView(R.id.masker)
    View masker;

    @InjectView(R.id.main_page)
    View mMainPage;
    @InjectView(R.id.slogen)
    TextView mSlogen;

    @InjectView(R.id.home_page_container)
    ViewPager mHomePager;
    /**
     * Created in `init` and destroyed in `onDestroy`; `showCreateMenu` fills it with the saved
     * emotion text each time the menu opens.
     */
    VCIFeelInput mIFeelInput;

    private Fragment mBootFragment;
    private Bitmap bitmap;

    /**
     * Static cache shared by all instances and by `APIs.getEmotion`; null means it has not been
     * read from preferences yet.
     */
    private static String sSlogenText;
    /**
     * Sorted by tab id in `confirmTabs`, which is also the order of their views in `tabBar`.
     */
    ArrayList<TabElement> elements;

    /**
     * `cx` and `cy` are the centre of the create button, horizontally from `createBtn` and
     * vertically from `mRealBar`; `disx` and `disy` are the menu frames' offsets from that centre,
     * set in `relocateFloatMenus` and reused by the show and hide animations.
     */
    private int cx;
    private int cy;
    private int disx;
    private int disy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // `init` uses views such as `tabBar`, `mHomePager` and `masker`, so it must follow
        // `setContentView`.
        init();
        getSharedPreferences("SP Emotion", Context.MODE_PRIVATE);
        // Must come after `init`, which looks up `mBootFragment`; without that fragment,
        // `showBootUI` does nothing.
        showBootUI();
        // Posted with a 100 ms delay, so the menu opens after `onCreate` returns; passing true
        // means the call only opens the menu and never closes it.
        root.postDelayed(new Runnable() {
            @Override
            public void run() {
                showCreateMenu(true);
            }
        }, 100);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // If the menu is open, closing it here also performs the one-time boot removal when that
        // is still pending.
        hideCreateMenu();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // `bar` gets `mRealBar`'s measured height, which is only known once the window is laid
        // out; the menu frames are then placed against the real sizes.
        ViewGroup.LayoutParams lp = bar.getLayoutParams();
        lp.height = mRealBar.getHeight();
        bar.requestLayout();
        relocateFloatMenus();
    }

    private void showBootUI() {
        if (mBootFragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.show(mBootFragment);
            ft.commit();
        }
    }

    /**
     * Returns true only on the first call while a boot fragment exists; every later call returns
     * false and changes nothing.
     */
    private boolean removeBootUI() {
        boolean removed = true;
        if (mBootFragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.hide(mBootFragment);
            ft.detach(mBootFragment);
            ft.commit();
            // Clearing `mBootFragment` is what lets `onPageSelected` and ScrollInfo handling start
            // updating the tabs.
            mBootFragment = null;
            VHBase.showView(mHomePager, true);
        } else {
            removed = false;
        }
        return removed;
    }

    private void relocateFloatMenus() {
        int left = createBtn.getLeft();
        int right = createBtn.getRight();
        int top = mRealBar.getTop();
        int bottom = mRealBar.getBottom();
        cx = (right + left) / 2;
        cy = (top + bottom) / 2;
        int dis = getResources().getDimensionPixelOffset(R.dimen.create_btn_distance);
        // Puts both frames on a circle of radius `dis` around (`cx`, `cy`), 22.5° either side of
        // straight up. Example: with `dis` = 100 px, `disx` = 38 and `disy` = 92 after int
        // truncation, so the live frame centres at (`cx` − 38, `cy` − 92) and the diary frame at
        // (`cx` + 38, `cy` − 92).
        disx = (int) (dis * Math.sin(Math.PI / 8));
        disy = (int) (dis * Math.cos(Math.PI / 8));
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) createLiveFrame.getLayoutParams();
        // Subtracting half the width and height puts the frame's centre, not its corner, on the
        // computed point; the frames' layout params must be MarginLayoutParams or the cast throws.
        mlp.leftMargin = cx - disx - createLiveFrame.getWidth() / 2;
        mlp.topMargin = cy - disy - createLiveFrame.getHeight() / 2;
        createLiveFrame.requestLayout();

        ViewGroup.MarginLayoutParams diaryMlp = (ViewGroup.MarginLayoutParams) createDiaryFrame.getLayoutParams();
        diaryMlp.leftMargin = cx + disx - createDiaryFrame.getWidth() / 2;
        diaryMlp.topMargin = cy - disy - createDiaryFrame.getHeight() / 2;
        createDiaryFrame.requestLayout();
    }

    private void init() {
        elements = new ArrayList<TabElement>();
        // Indexed by fid, so each fragment sits at the pager position equal to its fid.
        mFrags = new Fragment[FID_NUM];
        FragmentManager fm = getSupportFragmentManager();
        mBootFragment = fm.findFragmentById(R.id.fragment_boot);
        mFrags[FID_DIARY] = new DiaryFragment();
        mFrags[FID_HOME] = new HomeFragment();
        mFrags[FID_MINE] = new MineFragment();
        mFrags[FID_LIVE] = new LiveFragment();
        // 微博
        createTab(4, FID_DIARY, R.drawable.home_page_icon_blog_state, R.string.main_blog);
        createTab(1, FID_HOME, R.drawable.home_page_icon_home_state, R.string.main_home);
        createTab(5, FID_MINE, R.drawable.home_page_icon_mine_state, R.string.main_mine);
        // Tab id 3 gets no page, icon or text; its container starts selected, so clicking it only
        // closes the menu.
        createTab(3, FID_EMPTY, 0, 0);
        createTab(2, FID_LIVE, R.drawable.home_page_icon_kingdom_state, R.string.main_live);
        // Sorting by id gives the bar order home, live, placeholder, diary, mine; skipping the
        // placeholder, this matches fid order 0–3, which `switchTab` relies on.
        confirmTabs();
        // The pager stays hidden until `removeBootUI` shows it.
        VHBase.showView(mHomePager, false);
        mHomePager.setAdapter(new FragmentPagerAdapter(fm) {

            @Override
            public int getCount() {
                return FID_NUM;
            }

            @Override
            public Fragment getItem(int position) {
                return mFrags[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // FragmentPagerAdapter may return an existing fragment that the FragmentManager
                // restored, rather than the one from `getItem`, so `mFrags` and, when it pointed
                // at the old object, `mCurFrag` are switched to the instance actually shown.
                Fragment f = (Fragment) super.instantiateItem(container, position);
                if (mCurFrag == mFrags[position]) {
                    mCurFrag = f;
                }
                mFrags[position] = f;
                return f;
            }
        }
        );
        mHomePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // While the boot fragment is still up, tab selection and back-to-top state are
                // left unchanged.
                if (mBootFragment == null) {
                    selectTag(findTabIndex(position));
                    // On leaving the old page, its back-to-top button is hidden and home or diary
                    // animation is paused; the live branch changes nothing.
                    if (mCurFrag != null && mCurIndex >= 0) {
                        findTab(mCurIndex).showBackToTopButton(false);
                        if (mCurIndex == FID_HOME) {
                            ((HomeFragment) mCurFrag).setAnimatable(false);
                        } else if (mCurIndex == FID_DIARY) {
                            ((DiaryFragment) mCurFrag).setAnimatable(false);
                        } else if (mCurIndex == FID_LIVE) {
                        }
                    }
                    mCurFrag = mFrags[position];
                    mCurIndex = position;
                    // On entering the new page, its back-to-top button follows that fragment's own
                    // `isTopEn` state and home or diary animation resumes.
                    if (mCurIndex == FID_HOME) {
                        HomeFragment f = (HomeFragment) mCurFrag;
                        findTab(mCurIndex).showBackToTopButton(f.isTopEn());
                        f.setAnimatable(true);
                    } else if (mCurIndex == FID_DIARY) {
                        DiaryFragment f = (DiaryFragment) mCurFrag;
                        findTab(mCurIndex).showBackToTopButton(f.isTopEn());
                        f.setAnimatable(true);
                    } else if (mCurIndex == FID_LIVE) {
                        findTab(mCurIndex).showBackToTopButton(((LiveFragment)mCurFrag).isTopEn());
                    }
                }
                LogUtil.e("MineFragment", "onPageSelected "+position);
                // Position 3 is FID_MINE; its user info is refreshed every time that page is
                // selected.
                if (position == 3) {
                    MineFragment mine = (MineFragment) mCurFrag;
                    mine.refreshUserInfo();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When scrolling settles, the current page's button and animation are restored;
                // while dragging or settling, they are hidden or paused as in `onPageSelected`.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (mCurIndex == FID_HOME) {
                        HomeFragment f = (HomeFragment) mCurFrag;
                        findTab(mCurIndex).showBackToTopButton(f.isTopEn());
                        f.setAnimatable(true);
                    } else if (mCurIndex == FID_DIARY) {
                        DiaryFragment f = (DiaryFragment) mCurFrag;
                        findTab(mCurIndex).showBackToTopButton(f.isTopEn());
                        f.setAnimatable(true);
                    } else if (mCurIndex == FID_LIVE) {
                        findTab(mCurIndex).showBackToTopButton(((LiveFragment)mCurFrag).isTopEn());
                    }
                } else {
                    if (mCurFrag != null && mCurIndex >= 0) {
                        findTab(mCurIndex).showBackToTopButton(false);
                        if (mCurIndex == FID_HOME) {
                            ((HomeFragment) mCurFrag).setAnimatable(false);
                        } else if (mCurIndex == FID_DIARY) {
                            ((DiaryFragment) mCurFrag).setAnimatable(false);
                        } else if (mCurIndex == FID_LIVE) {
                        }
                    }
                }
            }
        });
        // Home is the starting page before any `onPageSelected` call, so its animation is turned
        // on at once.
        mCurFrag = mFrags[FID_HOME];
        mCurIndex = FID_HOME;
        ((HomeFragment)mCurFrag).setAnimatable(true);
        masker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The mask consumes every touch by returning true, so views under it get none;
                // only ACTION_DOWN closes the menu, once per gesture.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideCreateMenu();
                }
                return true;
            }
        });
        mIFeelInput = new VCIFeelInput(root, this);
        VHBase.showView(mMainPage, false);
    }

    private void createTab(int index, int fid, int rid, int tid) {
        // A `tid` of 0 means no label, so no string resource is read for it.
        elements.add(new TabElement(tid == 0 ? null : getString(tid), rid, index, fid));
    }

    /**
     * `tabId` is a tab id (1–5), not a fid; an unknown id is ignored.
     */
    public void setTabTips(int tabId, boolean b) {
        TabElement oe = null;
        for (TabElement e : elements) {
            if (e.id == tabId) {
                oe = e;
                break;
            }
        }
        if (oe != null) {
            oe.hotspotView.setVisibility(b ? View.VISIBLE : View.GONE);
        }
    }

    private void confirmTabs() {
        Collections.sort(elements, new Comparator<TabElement>() {
            @Override
            public int compare(TabElement lhs, TabElement rhs) {
                // Ascending by tab id; plain subtraction cannot overflow for ids 1–5.
                return lhs.id - rhs.id;
            }
        });
        for (TabElement tab : elements) {
            tabBar.addView(tab.containerView);
        }
    }

    /**
     * Example: on the first menu close, `switchTab(1)` calls this with `checkedLayout` 0; no old
     * tab matches, home is selected, and its fid 0 has a page, so `checkedLayout` stays 1.
     */
    private void selectTag(int index) {
        if (checkedLayout != index) {
            final int oi = checkedLayout;
            checkedLayout = index;
            TabElement oe = null;
            TabElement ne = null;
            for (TabElement e : elements) {
                if (e.id == oi) {
                    oe = e;
                    break;
                }
            }
            for (TabElement e : elements) {
                if (e.id == index) {
                    ne = e;
                    break;
                }
            }
            if (ne != null) {
                if (oe != null) {
                    if (oe.fid < mFrags.length) {
                        oe.setSelected(false);
                    }
                }
                ne.setSelected(true);
                // Both returns keep `checkedLayout` at the new id.
                if (oe != null && oe.fid == ne.fid) {
                    return;
                }
                if (ne.fid < mFrags.length) {
                    return;
                } else {
                    // A tab without a page (fid ≥ 4, the placeholder) is not kept as the checked
                    // id, so `checkedLayout` goes back to the previous tab.
                    checkedLayout = oi;
                }
            }
        }
    }

    /**
     * Maps a tab id to a pager position by counting tabs before it and subtracting placeholders.
     * Example: for id 4, tabs 1, 2 and 3 come first and 3 is empty, so `i` = 3, `skip` = 1 and the
     * pager moves to position 2, the diary page; id 5 gives 4 − 1 = 3.
     */
    private void switchTab(int index) {
        hideCreateMenu();
        selectTag(index);
        int i = 0;
        int skip = 0;
        for (TabElement tab : elements) {
            if (tab.id == index) {
                mHomePager.setCurrentItem((i-skip), true);
                mHomePager.getAdapter().notifyDataSetChanged();
                break;
            }
            if (tab.fid == FID_EMPTY) skip++;
            i++;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean z = false;
        long now = new Date().getTime();
        // Back first closes an open menu; otherwise it needs two presses within 2000 ms to exit,
        // with a toast on the first press.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (masker.getVisibility() == View.VISIBLE) {
                hideCreateMenu();
                z = true;
            } else if (now - mLastBackTime < 2000) {
                tack.exit();
                z = super.onKeyDown(keyCode, event);
            } else {
                mLastBackTime = now;
                Toast.makeText(this, R.string.main_leave_message, Toast.LENGTH_SHORT).show();
            }
        }
        // Keys other than back return false without calling super.
        return z;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mIFeelInput.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment in `mFrags` gets every result, so each must filter by `requestCode`;
        // results from the live topic screen started with request 101 arrive here.
        for (Fragment fragment : mFrags) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Sets the mask background to a blurred, downscaled drawing of `mScreenShot`, or to a fully
     * transparent colour if no bitmap could be made.
     */
    private void buildMask() {
        Bitmap tempBitmap = null;
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                // The previous blur is released before a new one is built.
                bitmap.recycle();
            }
            bitmap = null;
            // Example: a 1080 × 1920 view gives a 135 × 240 bitmap, and the canvas scale of 0.125
            // shrinks the drawing to fit it; RGB_565 uses 2 bytes per pixel instead of 4.
            int w = mScreenShot.getWidth() >> 3;
            int h = mScreenShot.getHeight() >> 3;
            tempBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(tempBitmap);
            canvas.scale(0.125f, 0.125f);
            mScreenShot.draw(canvas);
            // The small copy is blurred with `BitmapUtils.fastblur`, and the result is kept in
            // `bitmap` while the temporary is recycled.
            bitmap = BitmapUtils.fastblur(tempBitmap, 1.0f, 10);
            tempBitmap.recycle();
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError both bitmaps are released, which leaves `bitmap` null and
            // selects the transparent fallback below.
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
            masker.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    private void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(root.getWindowToken(), 0);
    }

    private void hideCreateMenu() {
        hideInputMethod();
        // Only the input method is hidden when the menu is already closed.
        if (masker.getVisibility() == View.VISIBLE) {
            // `removeBootUI` nulls `mBootFragment` before `switchTab` runs, so the
            // `hideCreateMenu` call nested in `switchTab` sees it return false and does not loop.
            if (removeBootUI()) {
                switchTab(1);
            }
            AnimationKits.startSimpleAlphaAnimation(masker, 1, 0, null);
            masker.setVisibility(View.GONE);
            createBtn.setSelected(false);
            // Each frame slides by its offset from (`cx`, `cy`) as set in `relocateFloatMenus`,
            // diary by −`disx`/`disy` and live by +`disx`/`disy`; the input² interpolator eases
            // in, e.g. 0.5 → 0.25.
            AnimationKits.startSimpleTranslateAbsAnimation(createDiaryFrame, 0, -disx, 0, disy, 150, 1, 0, null, new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    return input * input;
                }
            });
            AnimationKits.startSimpleTranslateAbsAnimation(createLiveFrame, 0, disx, 0, disy, 150, 1, 0, null, new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    return input * input;
                }
            });
            AnimationKits.startDotFadeOutAnimation(createDiaryBtn, 0, 180, 150);
            AnimationKits.startDotFadeOutAnimation(createLiveBtn, 0, -180, 150);
            AnimationKits.startSimpleRotateAnimationFill(
                    createBtn,
                    45,
                    0,
                    250);
            createLiveBtn.setVisibility(View.INVISIBLE);
            createDiaryBtn.setVisibility(View.INVISIBLE);
            AnimationKits.cancelAnimation(mCDText);
            AnimationKits.cancelAnimation(mCLText);
            VHBase.showViewLite(mCDText, false);
            VHBase.showViewLite(mCLText, false);
            VHBase.showView(mMainPage, false);
            // The page animation paused when the menu opened is resumed.
            if (mCurIndex == FID_HOME) {
                HomeFragment f = (HomeFragment)mCurFrag;
                f.setAnimatable(true);
            } else if (mCurIndex == FID_DIARY) {
                DiaryFragment f = (DiaryFragment)mCurFrag;
                f.setAnimatable(true);
            }

        }
    }

    /**
     * Opens the menu when it is hidden; when it is visible, closes it only if `sw` is false, so
     * false toggles and true only opens.
     */
    public void showCreateMenu(boolean sw) {
        // The frames are placed first, so the fly-out offsets match the current layout.
        relocateFloatMenus();
        if (masker.getVisibility() != View.VISIBLE) {
            // The blur is drawn while the menu is still hidden, so it captures the page beneath.
            buildMask();
            VHBase.showView(mMainPage, true);
            masker.setVisibility(View.VISIBLE);
                    createBtn.setSelected(true);
                    AnimationKits.startSimpleAlphaAnimation(masker, 0, 1, null);
                    createDiaryBtn.setVisibility(View.VISIBLE);
                    createLiveBtn.setVisibility(View.VISIBLE);
                    // The frames overshoot and settle: sqrt(input/0.7) rises from 0 to 1 by input
                    // 0.7; after that the parabola gives 1.0125 at 0.7, peaks at 1.125 at 0.85 and
                    // returns to 1.0125 at 1.0.
                    AnimationKits.startSimpleTranslateAbsAnimation(createDiaryFrame, -disx, 0, disy, 0, 250, 0, 1, null, new Interpolator() {
                        @Override
                        public float getInterpolation(float input) {
                            float rtn;
                            if (input < 0.7f) {
                                rtn = (float) Math.sqrt(input/0.7f);
                            } else {
                                rtn =  -5*(input - 0.85f) * (input - 0.85f) + 1.125f;
                            }
                            return rtn;
                        }
                    });
                    AnimationKits.startSimpleTranslateAbsAnimation(createLiveFrame, disx, 0, disy, 0, 250, 0, 1, null, new Interpolator() {
                        @Override
                        public float getInterpolation(float input) {
                            float rtn;
                            if (input < 0.7f) {
                                rtn = (float) Math.sqrt(input/0.7f);
                            } else {
                                rtn =  -5*(input - 0.85f) * (input - 0.85f) + 1.125f;
                            }
                            return rtn;

                        }
                    });
                    AnimationKits.startDotFadeInAnimation(createDiaryBtn, -180, 0, 350);
                    AnimationKits.startDotFadeInAnimation(createLiveBtn, 180, 0, 350);
                    AnimationKits.startSimpleRotateAnimationFill(
                            createBtn,
                            0,
                            45,
                            250);
                    VHBase.showView(mCLText, true);

                    // The labels wait for the first half of the 500 ms, then rise with sqrt((input
                    // − 0.5)/0.5); e.g. input 0.75 gives about 0.707.
                    AnimationKits.startSimpleTranslateAnimation(mCLText, 0, 0, -1, 0, 500, 0, 1, null, new Interpolator() {
                        @Override
                        public float getInterpolation(float input) {
                            if (input < 0.5f)
                                return 0;
                            else {
                                float p = (input - 0.5f) / 0.5f;
                                return (float) Math.sqrt(p);
                            }
                        }
                    });
                    VHBase.showView(mCDText, true);
                    AnimationKits.startSimpleTranslateAnimation(mCDText, 0, 0, -1, 0, 500, 0, 1, null, new Interpolator() {
                        @Override
                        public float getInterpolation(float input) {
                            if (input < 0.5f)
                                return 0;
                            else {
                                float p = (input - 0.5f) / 0.5f;
                                return (float) Math.sqrt(p);
                            }
                        }
                    });

                    // Prefills the input with the cached or saved emotion text, which is "" if
                    // none was ever saved.
                    mIFeelInput.setInputText(APIs.getEmotion(this));
                    // The current home or diary page's animation is paused while the menu covers
                    // it.
                    if (mCurIndex == FID_HOME) {
                        HomeFragment f = (HomeFragment)mCurFrag;
                        f.setAnimatable(false);
                    } else if (mCurIndex == FID_DIARY) {
                        DiaryFragment f = (DiaryFragment)mCurFrag;
                        f.setAnimatable(false);
                    }

        } else {
            if (!sw) {
                hideCreateMenu();
            }
        }
    }

    @OnLongClick({R.id.create_btn})
    public boolean onViewLongClick(View view) {
        // A long press on the create button only opens the menu and never toggles it closed.
        switch (view.getId()) {
            case R.id.create_btn:
                showCreateMenu(true);
                break;
        }
        return true;
    }

    @OnClick({R.id.create_btn, R.id.create_live_btn, R.id.create_diary_btn})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.create_btn:
                UMengUtils.clickOnEvent(this, UMengUtils.home_create_c);
                ((DiaryFragment)mFrags[FID_DIARY]).showSendDiaryLayout();
                showCreateMenu(false);
                break;
            case R.id.create_live_btn:
                // Tab id 2 is the live tab, selected before the live topic screen opens with
                // request code 101.
                switchTab(2);
                UMengUtils.clickOnEvent(MainActivity.this, UMengUtils.home_second_live_c);
                CreateLiveTopicActivity.APIs.startForResult(MainActivity.this, 101);
                hideCreateMenu();
                break;
            case R.id.create_diary_btn:
                // Tab id 4 is the diary tab, selected before the text publishing screen opens.
                switchTab(4);
                UMengUtils.clickOnEvent(MainActivity.this, UMengUtils.home_second_diary_c);
                PublishUgcWriteTextActivity.APIs.start(MainActivity.this);
                hideCreateMenu();
                break;
        }
    }

    /**
     * Puts the Me figure back to the default look of the saved user's gender ("20" female, else male): body and
     * normal face. Does nothing before the figure is created.
     */
    public static void setDefaultMeType() {
        MeAnimViewControler me = MeAnimViewControler.getInstance();
        if (me.getMeAnimView() == null) {
            return;
        }
        com.alnemex.zx.metome.bean.UserInfo user = UserUtil.readUserInfo();
        boolean female = user != null && "20".equals(user.getUser_Gender());
        me.setBody(female ? 0 : 1);
        me.setFace(female ? 22 : 0);
    }

    public View getRootView() {
        return root;
    }

    public void onEventMainThread(EmotionConfirm event) {
        // Only events whose group id equals this activity's `hashCode` are handled, so other
        // instances ignore them.
        if (event.getGroupId() == hashCode()) {
            // An empty emotion shows the default slogan; otherwise the emotion is wrapped into the
            // second slogan in the theme colour.
            if (TextUtils.isEmpty(event.getEmotion())) {
                mSlogen.setText(R.string.main_page_slogen);
            } else {
                VHBase.setWrappedColorText(mSlogen,
                        event.getEmotion(),
                        R.string.main_page_slogen2,
                        getResources().getColor(R.color.theme_main_view));
            }
            // Cached and saved even when empty, so `getEmotion` returns the empty choice
            // afterwards; `commit` writes synchronously.
            sSlogenText = event.getEmotion();
            SharedPreferences sp = getSharedPreferences("SP Emotion", Context.MODE_PRIVATE);
            sp.edit().putString("k1", event.getEmotion()).commit();
        }
    }

    public void onEventMainThread(EmotionGoClick event) {
        // Closes the menu, switches to the home tab and then calls `swtichToPrivateServicePage` on
        // the home fragment.
        if (event.getGroupId() == hashCode()) {
            hideCreateMenu();
            switchTab(1);
            ((HomeFragment) mFrags[MainActivity.FID_HOME]).swtichToPrivateServicePage();
        }
    }

    /**
     * One bottom-bar tab: its inflated views, its bar position `id` and its page `fid`.
     */
    class TabElement {
        private View containerView;
        private TextView textView;
        private ImageView iconView;
        private ImageView hotspotView;
        private View mBackToTopBtn;
        private int id;
        private int fid;

        TabElement(String text, int icon, int id, int fid) {
            LayoutInflater li = LayoutInflater.from(MainActivity.this);
            // Inflated with `tabBar` as parent for layout params but not attached, so
            // `confirmTabs` can add the views in sorted order.
            containerView = li.inflate(R.layout.activity_main_label_item, tabBar,
                    false);
            textView = (TextView) containerView.findViewById(R.id.text);
            iconView = (ImageView) containerView.findViewById(R.id.icon);
            hotspotView = (ImageView) containerView.findViewById(R.id.hot_spot);
            mBackToTopBtn = containerView.findViewById(R.id.back_to_top);
            hotspotView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(text)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
            }
            iconView.setImageResource(icon);
            // A tab without an icon is the placeholder; marking it selected makes its click
            // listener only close the menu.
            if (icon == 0) {
                containerView.setSelected(true);
            }
            this.id = id;
            this.fid = fid;
            mBackToTopBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Scrolls whichever supported fragment is current, regardless of which tab's
                    // button was pressed.
                    if (mCurFrag instanceof HomeFragment) {
                        ((HomeFragment)mCurFrag).scrollToTop();
                    } else if (mCurFrag instanceof LiveFragment) {
                        ((LiveFragment)mCurFrag).scrollToTop();
                    } else if (mCurFrag instanceof DiaryFragment) {
                        ((DiaryFragment)mCurFrag).scrollToTop();
                    }
                }
            });
            // Hidden at start; the page-change and ScrollInfo handlers show it.
            VHBase.showViewLite(mBackToTopBtn, false);
            containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An unselected tab logs its analytics event by id and switches to its page; a
                    // click on the selected tab just closes the menu.
                    if (!v.isSelected()) {
                        int tabIndex = TabElement.this.id;
                        if (tabIndex == 1) {
                            UMengUtils.clickOnEvent(MainActivity.this, UMengUtils.home_page_c);
                        } else if (tabIndex == 2) {
                            UMengUtils.clickOnEvent(MainActivity.this, UMengUtils.home_live_c);
                        } else if (tabIndex == 4) {
                            UMengUtils.clickOnEvent(MainActivity.this, UMengUtils.home_diary_c);
                        } else if (tabIndex == 5) {
                            UMengUtils.clickOnEvent(MainActivity.this, UMengUtils.home_mine_c);
                        }
                        switchTab(TabElement.this.id);
                    } else {
                        hideCreateMenu();
                    }
                }
            });
        }

        public void setSelected(boolean selected) {
            containerView.setSelected(selected);
        }

        public void markHotspot(boolean mark) {
        }

        public void showBackToTopButton(boolean s){
            VHBase.showViewLite(mBackToTopBtn, s);
        }
    }

    /**
     * Looks up by fid, not tab id, and returns null when no tab has that fid.
     */
    public TabElement findTab(int fid) {
        for (TabElement element : elements) {
            if (element.fid == fid)
                return element;
        }
        return null;
    }

    public void showHomeBackToTop(boolean show) {
        // The home button is shown only while home is the current page and is otherwise forced
        // off.
        if (mFrags[FID_HOME] == mCurFrag) {
            findTab(FID_HOME).showBackToTopButton(show);
        } else {
            findTab(FID_HOME).showBackToTopButton(false);
        }
    }

    /**
     * Maps a fid to its tab id, falling back to the current `checkedLayout` so `selectTag` changes
     * nothing when there is no match.
     */
    private int findTabIndex(int fid) {
        for (TabElement tab : elements) {
            if (tab.fid == fid) {
                return tab.id;
            }
        }
        return checkedLayout;
    }

    public void onEventMainThread(ScrollInfo si) {
        // Ignored unless tagged for this instance and the boot fragment is gone.
        if (si.getGroupId() == hashCode()) {
            // boot fragment has been removed
            if (mBootFragment == null && mCurIndex >= 0) {
                // A scroll from the current fragment itself sets its tab's button directly.
                if (si.getFrom() == mCurFrag.hashCode()) {
                    findTab(mCurIndex).showBackToTopButton(si.isTopEn());
                } else {
                    // scroll coming from a page nested inside the home fragment
                    if (mCurFrag == mFrags[FID_HOME] && ((HomeFragment)mCurFrag).isCurrentScrollInfo(si.getFrom())) {
                        findTab(mCurIndex).showBackToTopButton(si.isTopEn());
                    }
                }
            }
        }
    }

    /**
     * Static access to the emotion text stored under key "k1" in the "SP Emotion" preferences.
     */
    public static class APIs {

        /**
         * Reads preferences only while the static cache is null; after that the cached value is
         * returned, defaulting to "".
         */
        public static String getEmotion(Context context) {
            if (sSlogenText == null) {
                SharedPreferences sp = context.getSharedPreferences("SP Emotion", Context.MODE_PRIVATE);
                sSlogenText = sp.getString("k1", "");
            }
            return sSlogenText;
        }

        /**
         * Removes every entry in the "SP Emotion" preferences with a synchronous `commit`.
         */
        public static void clearData(Context context) {
            SharedPreferences sp = context.getSharedPreferences("SP Emotion", Context.MODE_PRIVATE);
            sp.edit().clear().commit();
        }
    }
}
