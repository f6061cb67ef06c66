/*
 * Crop screen for a live topic's cover. It reads an optional image path from the launching intent
 * and puts the confirm label on the right title text. It then hands the path to the base class's
 * album view and setup. APIs.startForResult opens it for a result and adds the path extra only
 * when the path is non-empty.
 */
package com.alnemex.zx.metome.activity.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.base.BasePicCapActivity;
import com.alnemex.zx.metome.utils.UMengUtils;

/**
 * 裁剪图片
 */
public class CreateLivePicCapActivity extends BasePicCapActivity {
    private static final String TAG = CreateLivePicCapActivity.class
            .getSimpleName();

    private String imagePath = "";
    @InjectView(R.id.tv_right)
    TextView tvRight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_live_pic_cap);
        // 获取跳转参数
        if (!TextUtils.isEmpty(getIntent().getStringExtra("path"))) {
            imagePath = getIntent().getStringExtra("path");
        }

        initTitle();
        initAlbumView(imagePath);
        initBase();
    }

    @Override
    public void corpImage(View view) {
        // The base crop runs first and the click is logged afterwards.
        super.corpImage(view);
        UMengUtils.clickOnEvent(this, UMengUtils.pic_complete_c);
    }

    public void initTitle() {
        tvRight.setText(getString(R.string.text_confirm));
    }

    public static class APIs {
        /**
         * 跳转到裁剪页面
         */
        public static void startForResult(Activity aty, int rc, String path) {
            Intent intent = new Intent(aty, CreateLivePicCapActivity.class);
            if (!TextUtils.isEmpty(path))
                intent.putExtra("path", path);
            aty.startActivityForResult(intent, rc);
        }
    }
}
