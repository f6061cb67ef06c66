/*
 * Shows a two-page contacts screen, with friends on one page and groups on the other, for a
 * Classification passed in the launching Intent. If the Intent has none, the activity finishes at
 * once. The pager adapter builds one FriendFragment and one GroupFragment from that
 * classification. currentPage records which page the two header buttons currently highlight.
 * Swipes reach setSelection through the page-change listener and taps reach it through onFriendBtn
 * and onGroupBtn, and both paths keep currentPage and the button styling in step.
 */
package com.alnemex.zx.metome.activity.classification.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.refactorings.core.CoreActivity;
import com.alnemex.zx.metome.bean.classification.Classification;
import com.alnemex.zx.metome.fragment.FriendFragment;
import com.alnemex.zx.metome.fragment.GroupFragment;

import java.util.ArrayList;
import java.util.List;

public class FAGContactsActivity extends CoreActivity {

    @InjectView(R.id.friendBtn)
    TextView friendBtn;
    @InjectView(R.id.groupBtn)
    TextView groupBtn;
    @InjectView(R.id.viewPager)
    ViewPager viewPager;

    private Classification classification;

    private MyPagerAdapter pagerAdapter;
    private int currentPage = 0;
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_and_group);
        Intent intent = getIntent();
        if(intent.hasExtra("classification"))
        {
            // The extra must hold a Classification, since the cast fails on any other
            // Serializable.
            classification = (Classification)intent.getSerializableExtra("classification");
        }
        // This also covers an extra that is present but null. initView is skipped in that case, so
        // no fragment is ever built without a classification.
        if(classification == null){
            finish();
        }else{
            initView();
        }
    }

    private void initView() {
        aQuery = new AQuery(this);

        initTitleView();

        initContentView();

    }

    /**
     * Stores the shared title-bar views in the inherited fields, then shows the back button and
     * title, hides both right-hand texts and the right image, and sets the contacts title text.
     */
    private void initTitleView() {
        back = (LinearLayout) findViewById(R.id.ll_back);
        title = (TextView) findViewById(R.id.tv_title);
        right = (TextView) findViewById(R.id.tv_right);
        right2 = (TextView) findViewById(R.id.tv_right2);
        rightImage = (LinearLayout) findViewById(R.id.ll_right);
        showBackTitle();
        showTitle();
        hideRight();
        hideRight2();
        hideRightImage();
        title.setText(getString(R.string.im_contacts));
    }

    private void initContentView() {
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        // There are only two pages, so this limit keeps both fragments attached and neither is
        // rebuilt when switching.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        // The page-change listener is added below, after this point, so the first highlight has to
        // be applied directly here.
        currentPage = 0;
        setSelection(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The check skips restyling when a button tap has already moved currentPage to
                // this page.
                if(position != currentPage){
                    setSelection(position);
                    currentPage = position;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick(R.id.friendBtn)
    void onFriendBtn(){
        viewPager.setCurrentItem(0);
        currentPage = 0;
        setSelection(currentPage);
    }

    @OnClick(R.id.groupBtn)
    void onGroupBtn(){
        viewPager.setCurrentItem(1);
        currentPage = 1;
        setSelection(currentPage);
    }

    /**
     * Page 0 styles the friend button as selected. Any other value, including 1, styles the group
     * button as selected.
     */
    private void setSelection(int page){
        if(page == 0){
            friendBtn.setTextColor(getResources().getColor(R.color.white));
            groupBtn.setTextColor(getResources().getColor(R.color.yellow));
            friendBtn.setBackgroundResource(R.drawable.f_and_g_switch_yellow_left);
            groupBtn.setBackgroundResource(R.drawable.f_and_g_switch_white_right);
        }else{
            groupBtn.setTextColor(getResources().getColor(R.color.white));
            friendBtn.setTextColor(getResources().getColor(R.color.yellow));
            groupBtn.setBackgroundResource(R.drawable.f_and_g_switch_yellow_right);
            friendBtn.setBackgroundResource(R.drawable.f_and_g_switch_white_left);
        }
    }


    /**
     * Both fragments are created once in the constructor, and getItem hands back those same
     * instances, so getCount is always 2. The class is non-static so it can read the activity's
     * classification, which is already non-null whenever initContentView runs.
     */
    class MyPagerAdapter extends FragmentPagerAdapter{

        private List<Fragment> fragments = new ArrayList<>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(FriendFragment.newInstance(classification));
            fragments.add(GroupFragment.newInstance(classification));
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
