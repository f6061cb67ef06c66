/*
 * Shows a two-page contacts screen with a friends page and a groups page in a ViewPager, two
 * buttons that switch between them, and a title bar with back and add actions. onCreateView
 * inflates the layout, binds the views, builds the add popup through initMenu, then installs the
 * pager adapter and a page listener. Button taps and swipes both update currentPage and call
 * setSelection, so the button styling follows the visible page. onDestroyView releases the bound
 * views; the other lifecycle overrides only log around their super calls.
 */
package com.alnemex.zx.metome.refactorings.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.AddFriendActivity;
import com.alnemex.zx.metome.activity.ChooseFriendToGroupActivity;
import com.alnemex.zx.metome.activity.im.AddGroupActivity;
import com.alnemex.zx.metome.adapter.DayFragmentAdapter;
import com.alnemex.zx.metome.fragment.FriendFragment;
import com.alnemex.zx.metome.fragment.GroupFragment;
import com.alnemex.zx.metome.utils.IntentUtils;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class FandGFragment extends Fragment {

    @InjectView(R.id.friendBtn)
    TextView friendBtn;
    @InjectView(R.id.groupBtn)
    TextView groupBtn;
    @InjectView(R.id.viewPager)
    ViewPager viewPager;
    @InjectView(R.id.title_bar)
    TitleBarView titleBar;

    /**
     * Rebuilt on each onCreateView, using the child fragment manager.
     */
    private MyPagerAdapter pagerAdapter;
    /**
     * Built by initMenu before the title bar's add button can be tapped, because that button's
     * listener dereferences it.
     */
    private PopupWindow popupWindow;

    /**
     * Index of the page the buttons are styled for: 0 is friends and 1 is groups.
     */
    private int currentPage = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.e("FandGFragment", "onCreateView");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_f_and_g, container, false);
        // Must run before any bound field is used, because titleBar, viewPager and the buttons are
        // null until it does.
        ButterKnife.inject(this, view);
        initMenu();
        titleBar.setTitleText("通讯录");
        titleBar.setBtnLeft(R.drawable.btn_back_all);
        titleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the hosting activity rather than only removing this fragment.
                getActivity().finish();
            }
        });
        titleBar.setBtnRight(R.drawable.btn_add_all);
        titleBar.setBtnRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the add menu anchored just below the tapped title bar button.
                popupWindow.showAsDropDown(v);
            }
        });
        // The child fragment manager nests the page fragments inside this fragment, so they are
        // tied to its lifecycle.
        pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both page fragments alive, so swiping never
        // destroys a page's view.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);
        currentPage = 0;
        // The listener is added after this, so the first page's styling is set here directly
        // rather than through onPageSelected.
        setSelection(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Skips restyling when the reported page is already the styled one. For example,
                // tapping the groups button while on page 0 can reach here with position 1 and
                // currentPage 0, which restyles once.
                if (position != currentPage) {
                    setSelection(position);
                    currentPage = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        return view;
    }

    /**
     * Sets currentPage and the styling itself, so the buttons are correct even if the pager
     * reports no page change.
     */
    @OnClick(R.id.friendBtn)
    void onFriendBtn() {
        viewPager.setCurrentItem(0);
        currentPage = 0;
        setSelection(currentPage);
    }

    @OnClick(R.id.groupBtn)
    void onGroupBtn() {
        viewPager.setCurrentItem(1);
        currentPage = 1;
        setSelection(currentPage);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        LogUtil.e("FandGFragment", "onDestroyView");
    }

    /**
     * The parameter shadows the field. A value of 0 marks friends as selected, and any other value
     * marks groups. The selected button gets white text on a yellow background; the other gets
     * yellow text on a white one.
     */
    private void setSelection(int currentPage) {
        if (currentPage == 0) {
            friendBtn.setTextColor(getResources().getColor(R.color.white));
            groupBtn.setTextColor(getResources().getColor(R.color.yellow));
            friendBtn.setBackgroundResource(R.drawable.f_and_g_switch_yellow_left);
            groupBtn.setBackgroundResource(R.drawable.f_and_g_switch_white_right);
        } else {
            groupBtn.setTextColor(getResources().getColor(R.color.white));
            friendBtn.setTextColor(getResources().getColor(R.color.yellow));

            groupBtn.setBackgroundResource(R.drawable.f_and_g_switch_yellow_right);
            friendBtn.setBackgroundResource(R.drawable.f_and_g_switch_white_left);
        }
    }

    /**
     * A fixed list of two page fragments, each created once in the constructor. Index 0 is
     * FriendFragment and 1 is GroupFragment, matching the button indices used by onFriendBtn and
     * onGroupBtn.
     */
    private static class MyPagerAdapter extends FragmentPagerAdapter {

        private DayFragmentAdapter.OnReloadListener mListener;
        private List<Fragment> fragments = new ArrayList<>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments.add(new FriendFragment());
            fragments.add(new GroupFragment());
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instance for a position every time; any position outside 0 to 1
            // throws IndexOutOfBoundsException.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Builds the add popup from pop_recent_chat, whose three entries start the new-group,
     * add-friend and add-group screens.
     */
    private void initMenu() {
        View contentView = View.inflate(getActivity(), R.layout.pop_recent_chat, null);
        TextView menu1 = (TextView) contentView.findViewById(R.id.menu1);
        TextView menu2 = (TextView) contentView.findViewById(R.id.menu2);
        TextView menu3 = (TextView) contentView.findViewById(R.id.menu3);
        menu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChooseFriendToGroupActivity.class);
                // Passes REQUEST_NEW_GROUP under the key "requestNum" to the chooser activity.
                intent.putExtra("requestNum", ChooseFriendToGroupActivity.REQUEST_NEW_GROUP);
                startActivity(intent);
                // Dismissed after starting the activity so the menu is not still open on return.
                popupWindow.dismiss();
            }
        });
        menu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddFriendActivity.class);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        menu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startActivity(getActivity(), AddGroupActivity.class);
            }
        });

        // The fourth argument makes the popup focusable, so it takes key events such as back.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // PopupWindow needs a non-null background to handle back-key and outside-touch dismissal
        // on older Android versions; a transparent one keeps the layout's own look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);

    }

    /**
     * This and the following overrides only log, so removing them changes nothing but the log
     * output.
     */
    @Override
    public void onStart() {
        super.onStart();
        LogUtil.e("FandGFragment", "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("FandGFragment", "onResume");

    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.e("FandGFragment", "onPause");
    }

    @Override
    public void onStop() {
        LogUtil.e("FandGFragment", "onStop");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        LogUtil.e("FandGFragment", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        LogUtil.e("FandGFragment", "onDetach");
        super.onDetach();
    }
}
