/*
 * Collects the user's gender, mental age and constellation, and only then unlocks the next steps.
 * Each choice reads the stored UserInfo, sets one field, saves it back, raises its flag and sends
 * message 1 to the handler. The handler shows the complete-profile link and tip and enables the go
 * button only once all three flags are true. Nothing clears the flags, so once unlocked the
 * controls stay unlocked. The go button clears the "FIRST" preference and opens MainActivity, the
 * title bar's right button opens LoginActivity, and the left button cancels.
 */
package com.alnemex.zx.metome.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnemex.zx.metome.Constant;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.login.LoginActivity;
import com.alnemex.zx.metome.adapter.HorizontalAdapter;
import com.alnemex.zx.metome.bean.UserInfo;
import com.alnemex.zx.metome.utils.ActivityControlUtil;
import com.alnemex.zx.metome.utils.BaseUtil;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.PixelUtil;
import com.alnemex.zx.metome.utils.UserUtil;
import com.alnemex.zx.metome.view.CircleImageView;
import com.alnemex.zx.metome.view.TitleBarView;

/**
 * 设置个人标签activity
 */
public class CreateImageActivity extends Activity implements Constant{
    private String TAG=CreateImageActivity.class.getName();

    /**
     * Keeps -1 unless the launching intent carries a registerType extra.
     */
    private  int registerType=-1;

    /**性别*/
    private RelativeLayout female;
    private RelativeLayout male;
    private ImageView img_female;
    private ImageView img_male;
    private CircleImageView cl_female;
    private CircleImageView cl_male;
    /**心理年龄*/
    private RecyclerView rec_mentalage;
    /**星座*/
    private RecyclerView rec_constellation;

    private TitleBarView titleBar;
    private TextView tip_pop;
    /**完善资料*/
    private TextView tv_perfect;
    /**登录*/
    private Button btn_go;

    /**是否选择性别*/
    private boolean falgGender=false;
    /**心理年龄*/
    private boolean falgMentalage=false;
    /**星座*/
    private boolean falgConstellation=false;

    /**
     * Runs on the main thread, so the click callbacks send message 1 here and the view changes
     * happen after the click handler returns.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // All three choices are needed, so the earlier messages do nothing; for example,
            // choosing gender and mental age leaves btn_go disabled until a constellation is
            // picked.
            if(msg.what==1){
                if(falgMentalage&&falgConstellation&&falgGender){
                    tv_perfect.setVisibility(View.VISIBLE);
                    btn_go.setEnabled(true);
                    tip_pop.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    HorizontalAdapter meAdapter;
    HorizontalAdapter coAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        if(intent.hasExtra("registerType")){
            registerType=intent.getIntExtra("registerType",-1);
        }
        // Registers this activity with ActivityControlUtil before the layout is set.
        ActivityControlUtil.add(this);
        setContentView(R.layout.activity_createimage);
        init();
    }
    private void init(){


        /**性别*/

        female= (RelativeLayout) findViewById(R.id.female);
        male= (RelativeLayout) findViewById(R.id.male);
        img_female= (ImageView) findViewById(R.id.img_female);
        img_male= (ImageView) findViewById(R.id.img_male);
        cl_female= (CircleImageView) findViewById(R.id.cl_female);
        cl_male= (CircleImageView) findViewById(R.id.cl_male);
        /**资料完上之前的提示语*/
        tip_pop= (TextView) findViewById(R.id.tip_pop);
        /**完上资料*/
        tv_perfect= (TextView) findViewById(R.id.tv_perfect);
        tv_perfect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(CreateImageActivity.this, PerfectInfoActivity.class);
                // Uses request code 1, but onActivityResult only delegates to the superclass, so
                // whatever PerfectInfoActivity returns is not acted on.
                startActivityForResult(intent, 1);
            }
        });
        btn_go= (Button) findViewById(R.id.btn_go);
        // Starts disabled; only the handler enables it, after all three choices.
        btn_go.setEnabled(false);
        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences setting=getSharedPreferences("SHARE_APP_TAG", MODE_PRIVATE);
                // commit writes synchronously, so the preference is saved before MainActivity
                // starts; this activity itself is not finished here.
                setting.edit().putBoolean("FIRST", false).commit();

                Intent intent=new Intent(CreateImageActivity.this,MainActivity.class);
                startActivity(intent);
            }
        });
        male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_female.setVisibility(View.GONE);
                img_male.setVisibility(View.VISIBLE);
                //设置圆外面加黄色圆圈
                cl_male.setBorderWidth(PixelUtil.dp2px(2));
                cl_male.setBorderColor(getResources().getColor(R.color.yellow));
                cl_female.setBorderWidth(0);
                // Read-modify-save of the stored profile; gender is saved as the string "10", and
                // the female branch saves "20".
                UserInfo ui=UserUtil.readUserInfo();
                ui.setUser_Gender(10+"");
                UserUtil.saveUserInfo(ui);
                falgGender=true;
                handler.sendEmptyMessage(1);
            }
        });
        female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_male.setVisibility(View.GONE);
                img_female.setVisibility(View.VISIBLE);
                cl_male.setBorderWidth(0);
                cl_female.setBorderWidth(PixelUtil.dp2px(2));
                cl_female.setBorderColor(getResources().getColor(R.color.yellow));
                UserInfo ui=UserUtil.readUserInfo();
                ui.setUser_Gender(20 + "");
                UserUtil.saveUserInfo(ui);
                falgGender=true;
                handler.sendEmptyMessage(1);
            }
        });

        /**心理年龄*/
        rec_mentalage= (RecyclerView) findViewById(R.id.rec_mentalage);
        /**星座*/
        rec_constellation= (RecyclerView) findViewById(R.id.rec_constellation);
        // Each RecyclerView gets its own horizontal LinearLayoutManager, because a layout manager
        // can be attached to only one RecyclerView.
        LinearLayoutManager lg=new LinearLayoutManager(this);
        lg.setOrientation(LinearLayoutManager.HORIZONTAL);
        rec_mentalage.setHasFixedSize(true);
        rec_mentalage.setLayoutManager(lg);

        LinearLayoutManager lg1=new LinearLayoutManager(this);
        lg1.setOrientation(LinearLayoutManager.HORIZONTAL);
        rec_constellation.setHasFixedSize(true);
        rec_constellation.setLayoutManager(lg1);

            // Starts with index -1; the click position indexes a fresh BaseUtil.getMentalageArr()
            // call, so that call must return items in the same order as the list the adapter was
            // built from.
            meAdapter=new HorizontalAdapter(CreateImageActivity.this, BaseUtil.getMentalageArr(),-1,new HorizontalAdapter.OnItemClik() {
            @Override
            public void onItemClik(View view, int position) {
                // Marks the tapped item in the adapter before the choice is saved to the profile.
                meAdapter.setIndex(position);
                LogUtil.e(TAG,"MEADAPTER  :"+BaseUtil.getMentalageArr().get(position));
                UserInfo ui=UserUtil.readUserInfo();
                ui.setUser_Mentalage(BaseUtil.getMentalageArr().get(position));
                UserUtil.saveUserInfo(ui);
                falgMentalage=true;
                handler.sendEmptyMessage(1);
            }
        });
            // Same pattern as the mental age row, using BaseUtil.getConstellation() for both the
            // adapter and the saved value.
            coAdapter=new HorizontalAdapter(CreateImageActivity.this,BaseUtil.getConstellation(),-1,new HorizontalAdapter.OnItemClik() {
            @Override
            public void onItemClik(View view, int position) {
                coAdapter.setIndex(position);
                LogUtil.e(TAG,"COADAPTER  :"+BaseUtil.getConstellation().get(position));
                UserInfo ui=UserUtil.readUserInfo();
                ui.setUser_Constellation(BaseUtil.getConstellation().get(position));
                UserUtil.saveUserInfo(ui);
                falgConstellation=true;
                handler.sendEmptyMessage(1);
            }
        });

        rec_mentalage.setAdapter(meAdapter);
        rec_constellation.setAdapter(coAdapter);

        /**按钮*/
        titleBar= (TitleBarView) findViewById(R.id.titleBar);
        titleBar.setCommonTitle(0, 0, 0);
        titleBar.setBtnLeft(R.drawable.btn_back_all);
        titleBar.setBtnRight(getResources().getString(R.string.account_login));
        titleBar.setTitleText(getResources().getString(R.string.labels_title_one));
        titleBar.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Explicitly reports a cancel to a caller that started this screen for a result.
                setResult(RESULT_CANCELED);
                CreateImageActivity.this.finish();
            }
        });
        titleBar.setBtnRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the login screen without finishing this one, so back returns here with the
                // choices kept.
                Intent intent=new Intent(CreateImageActivity.this,LoginActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
