package com.alnemex.zx.metome.activity.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.login.LoginActivity;
import com.alnemex.zx.metome.fragment.SettingFragment;
import com.alnemex.zx.metome.refactorings.core.CoreActivity;
import com.alnemex.zx.metome.refactorings.fragments.FandGFragment;

/**
 * The chat home (opened from the floating Me button and from chat notifications): two pages, the
 * contacts (friends and groups, FandGFragment) and the user's own page (SettingFragment). Its
 * fragments use it for the loading dialog, for going back and for sending a logged-out user to the
 * login screen.
 */
public class IMActivity extends CoreActivity {

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im);
        viewPager = (ViewPager) findViewById(R.id.vp_im);
        // FragmentPagerAdapter asks getItem only for a page whose fragment the manager does not
        // hold yet. So a page's fragment is made once and then kept.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Page 0 is the contacts; any other position is the own page.
                return position == 0 ? new FandGFragment() : new SettingFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }

    /** From the own page back to the contacts; from the contacts out of the screen. */
    public void back() {
        // Any page after the first goes back to the contacts rather than leaving.
        if (viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(0);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key takes the same path as the fragments' back.
        back();
    }

    /** Sends the user to the login screen and leaves this one. */
    public void gotoLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        // Finished, so going back from the login screen does not return here.
        finish();
    }
}
