/*
 * Hosts four home feed pages in a ViewPager with a tab strip: hot, crawler, latest and following.
 * The pages are created once in the constructor and handed out by a FragmentPagerAdapter.
 * instantiateItem swaps in any instance the child manager restored instead. mCurFrag tracks the
 * page on screen so scrollToTop, isTopEn, isCurrentScrollInfo and setAnimatable reach it. A page
 * change updates mCurFrag, logs an analytics event and tells MainActivity whether to show
 * back-to-top. Animations are switched off while the pager is dragged or settling.
 */
package com.alnemex.zx.metome.fragment;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.astuetz.PagerSlidingTabStrip;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.MainActivity;
import com.alnemex.zx.metome.base.BaseFragment;
import com.alnemex.zx.metome.utils.UMengUtils;

public class HomeFragment extends BaseFragment {

    @InjectView(R.id.tabs)
    PagerSlidingTabStrip mTab;
    @InjectView(R.id.container)
    ViewPager mViewPager;

    /**
     * Last selected index. It survives view recreation, so the pager reopens on the same page.
     */
    private int mSelection = 0;
    /**
     * Position order: 0 hot, 1 systems (crawler), 2 news (latest), 3 following.
     */
    private HomePageFragment mUgcHotsFragment;
    private HomePageFragment mUgcSystemsFragment;
    private HomePageFragment mUgcNewsFragment;
    private HomePageFragment mFollowingFragment;
    private HomePageFragment mCurFrag = null;

    /**
     * Built up front so getItem and mCurFrag have instances before the pager asks for any page.
     */
    public HomeFragment() {
        mUgcHotsFragment = HomePageHotFragment.newInstance();
        mUgcSystemsFragment = HomePageCrawlerFragment.newInstance();
        mUgcNewsFragment = HomePageLatestFragment.newInstance();
        mFollowingFragment = HomePageFollowingFragment.newInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_control, container, false);

        ButterKnife.inject(this, view);

        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;

                switch (position) {
                    case 1:
                        fragment = mUgcSystemsFragment;
                        break;
                    case 2:
                        fragment = mUgcNewsFragment;
                        break;
                    case 3:
                        fragment = mFollowingFragment;
                        break;
                    // Any position outside 1–3 falls through to the hot page.
                    default:
                    case 0:
                        fragment = mUgcHotsFragment;
                }

                return fragment;

            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // super may return a fragment the child manager already holds, not the one getItem
                // would create.
                Object item = super.instantiateItem(container, position);
                // The child manager may hand back pages restored from saved state, so the fields
                // follow the pages actually shown.
                HomePageFragment fragment = (HomePageFragment) item;
                HomePageFragment old;
                switch (position) {
                    case 1:
                        old = mUgcSystemsFragment;
                        mUgcSystemsFragment = fragment;
                        break;
                    case 2:
                        old = mUgcNewsFragment;
                        mUgcNewsFragment = fragment;
                        break;
                    case 3:
                        old = mFollowingFragment;
                        mFollowingFragment = fragment;
                        break;
                    default:
                    case 0:
                        old = mUgcHotsFragment;
                        mUgcHotsFragment = fragment;
                }
                // If the current page pointed at the replaced instance, it is moved to the live
                // one.
                if (mCurFrag == old) {
                    mCurFrag = fragment;
                }
                return item;
            }

            @Override
            public int getCount() {
                return 4;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                String retVal;

                switch (position) {
                    case 1:
                        retVal = getString(R.string.personal_service);
                        break;
                    case 2:
                        retVal = getString(R.string.latest);
                        break;
                    case 3:
                        retVal = getString(R.string.following);
                        break;
                    default:
                    case 0:
                        retVal = getString(R.string.hot);
                        break;
                }

                return retVal;
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mSelection = position;
                // Animations are turned off on the outgoing page, then turned back on at 586 for
                // the newly selected one.
                setAnimatable(false);
                switch (position) {
                    case 0:
                        mCurFrag = mUgcHotsFragment;
                        UMengUtils.clickOnEvent(getActivity(), UMengUtils.home_hot_c);
                        break;
                    case 1:
                        mCurFrag = mUgcSystemsFragment;
                        UMengUtils.clickOnEvent(getActivity(), UMengUtils.home_systems_c);
                        break;
                    case 2:
                        mCurFrag = mUgcNewsFragment;
                        UMengUtils.clickOnEvent(getActivity(), UMengUtils.home_news_c);
                        break;
                    case 3:
                        mCurFrag = mFollowingFragment;
                        UMengUtils.clickOnEvent(getActivity(), UMengUtils.home_attentions_c);
                        break;
                }

                ((MainActivity) getActivity()).showHomeBackToTop(isTopEn());
                setAnimatable(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Idle turns animations on. Dragging or settling turns them off.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    setAnimatable(true);
                } else {
                    setAnimatable(false);
                }
            }
        });

        // The hot page counts as current until the user switches pages.
        mCurFrag = mUgcHotsFragment;
        Resources res = getResources();
        mTab.setViewPager(mViewPager);
        mTab.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        mTab.setTextSize(res.getDimensionPixelSize(R.dimen.font_normal_fix));
        mTab.setTextColorStateList(res.getColorStateList(R.color.tab_color_list));
        // Reopens the remembered page without a slide animation.
        mViewPager.setCurrentItem(mSelection, false);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    public void swtichToPrivateServicePage() {
        // Position 1 is the crawler page.
        mViewPager.setCurrentItem(1);
        // The page asks for the emotion only when it loads, so it reloads for the one just confirmed.
        if (mUgcSystemsFragment.getView() != null) {
            // If the page has no view yet, its first load on creation reads the emotion anyway.
            mUgcSystemsFragment.onRefresh();
        }
    }

    public void scrollToTop() {
        if (mCurFrag != null) {
            mCurFrag.scrollToTop();
        }
    }

    public boolean isTopEn(){
        return mCurFrag == null ? false : mCurFrag.isTopEn();
    }

    public boolean isCurrentScrollInfo(int from){
        // Matches the fragment hash sent in ScrollInfo, so only the visible page's scrolls count.
        return mCurFrag != null && mCurFrag.hashCode() == from;
    }

    public void setAnimatable(boolean en) {
        if (mCurFrag != null) {
            mCurFrag.setAnimatable(en);
        }
    }
}
