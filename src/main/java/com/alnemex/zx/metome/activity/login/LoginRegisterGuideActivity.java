/*
 * Shows a guide screen with login and register buttons over a fading mask, a looping frame
 * animation and a counter whose number keeps creeping upward. onCreate reads the stored number,
 * sets the layout, wires the buttons and starts both animations. While the screen is visible,
 * onResume starts a self-reposting Runnable on the handler that raises the number and pushes it to
 * the counter at random intervals. onPause stops that loop and writes the number back under the
 * same preference key, so the next visit continues from a higher value. A click opens the register
 * or login screen.
 */
package com.alnemex.zx.metome.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.InjectView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.register.RegisterIdentifyingActivity;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.view.NumberCounterView;

/**
 * 登录引导的界面
 */
public class LoginRegisterGuideActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.btn_login_guide)
    Button btnLoginGuide;
    @InjectView(R.id.btn_register_guide)
    Button btnRegisterGuide;
    @InjectView(R.id.counter)
    NumberCounterView counter;
    @InjectView(R.id.bg_masker)
    ImageView bgMasker;
    @InjectView(R.id.world)
    ImageView world;
    /**
     * Start value used when nothing is stored yet; onCreate and onResume overwrite it from
     * preferences.
     */
    private long number = 112343812319L;
    /**
     * Created in onCreate on the main thread, so tickRun always runs there and can touch the
     * counter view.
     */
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Resources res = getResources();

        handler = new Handler();
        SharedPreferences sp = getSharedPreferences("SP Welcome", Context.MODE_PRIVATE);
        // Falls back to the field's start value when key "k1" has never been written.
        number = sp.getLong("k1", number);

        setContentView(R.layout.activity_login_guide);
        // The bound view fields are read right after setContentView, so they must be bound by that
        // call.
        btnLoginGuide.setOnClickListener(this);
        btnRegisterGuide.setOnClickListener(this);

        // Fades the mask from 0.6 to 0.3 alpha over 2 s; setFillAfter keeps it at 0.3 once the
        // fade ends instead of jumping back.
        AlphaAnimation aa = new AlphaAnimation(0.6f, 0.3f);
        aa.setDuration(2000);
        aa.setFillAfter(true);
        aa.setFillEnabled(true);
        bgMasker.startAnimation(aa);

        // Frames 01 to 31 play forward, then 30 down to 02 play back, giving 60 frames of 66 ms
        // each, about 3.96 s per cycle, before the loop restarts at 01.
        AnimationDrawable ad = new AnimationDrawable();
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_01), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_02), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_03), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_04), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_05), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_06), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_07), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_08), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_09), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_10), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_11), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_12), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_13), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_14), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_15), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_16), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_17), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_18), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_19), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_20), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_21), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_22), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_23), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_24), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_25), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_26), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_27), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_28), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_29), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_30), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_31), 66);

        // 循环后半截：倒放(跳过第一帧和最后一帧)
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_30), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_29), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_28), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_27), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_26), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_25), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_24), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_23), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_22), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_21), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_20), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_19), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_18), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_17), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_16), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_15), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_14), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_13), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_12), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_11), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_10), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_09), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_08), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_07), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_06), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_05), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_04), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_03), 66);
        ad.addFrame(res.getDrawable(R.mipmap.jump_start01_02), 66);
        // Repeats the forward-and-back sequence until stopped, so the motion swings back and forth
        // without a jump.
        ad.setOneShot(false);

        world.setImageDrawable(ad);

        ad.start();
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two buttons are ignored.
        switch (v.getId()) {
            case R.id.btn_register_guide:
                // 启动注册的页面
                Intent intent = new Intent(this, RegisterIdentifyingActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_login_guide:
                // 启动登录
                Intent loginIntent = new Intent(this, LoginActivity.class);
                startActivity(loginIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Each run raises number, shows it, and schedules itself again, forming a loop that lasts
     * until onPause removes it.
     */
    private Runnable tickRun = new Runnable() {
        @Override
        public void run() {
            // Drops any pending copy of itself first, so a direct call from onResume while a post
            // is queued still leaves only one loop.
            handler.removeCallbacks(this);
            // 数子增加
            if (number < Long.MAX_VALUE / 2) {
                // Adds 1 or 11 with equal chance, for example 100 becomes 101 or 111.
                number += 10 * (Math.random() > 0.5 ? 1 : 0) + 1;
            }
            counter.setNumber(number);
            // Next tick comes 300 to 999 ms later, since the cast truncates 700 times a value in
            // [0, 1) to 0..699.
            handler.postDelayed(this, 300 + (long) (700 * Math.random()));
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the pending tick stops the counter while the screen is not visible; commit
        // writes the value synchronously before onPause returns.
        handler.removeCallbacks(tickRun);
        SharedPreferences sp = getSharedPreferences("SP Welcome", Context.MODE_PRIVATE);
        sp.edit().putLong("k1", number).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The loop starts before number is reseeded, so the first tick shows the old value plus 1
        // or 11, and later ticks continue from the reseeded value.
        tickRun.run();
        SharedPreferences sp = getSharedPreferences("SP Welcome", Context.MODE_PRIVATE);
        // Reseeds from the saved value plus 0 to 9,999,999, so the count jumps forward on every
        // resume.
        number = sp.getLong("k1", 112343812319L) + (long) (10000000 * Math.random());
    }

    @Override
    protected void onDestroy() {
        // Detaches the animation from the view before the activity is torn down, so the ImageView
        // no longer holds the 60 frames.
        world.setImageDrawable(null);
        super.onDestroy();
    }
}
