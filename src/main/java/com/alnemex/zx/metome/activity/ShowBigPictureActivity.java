package com.alnemex.zx.metome.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.utils.FileUtils;
import com.alnemex.zx.metome.view.TitleBarView;
import com.alnemex.zx.metome.view.previewpic.PhotoPreview;

import java.io.File;

public class ShowBigPictureActivity extends BaseActivity {


    @InjectView(R.id.titleView)
    TitleBarView titleView;
    @InjectView(R.id.photo_preview)
    LinearLayout mPhotoPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_big_picture);
        initTitle();
        initData();
    }

    private void initTitle() {
        titleView.setLeftBoxListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowBigPictureActivity.this.finish();
            }
        });
    }

    private void initData() {
        PhotoPreview photoPreview = new PhotoPreview(this);
        mPhotoPreview.addView(photoPreview);
        // The file name is fixed rather than passed in the intent, so a caller must write the
        // image there before starting this screen.
        File f = FileUtils.getImagePickerPath(this, "normal_cache.jpg");
        photoPreview.loadImage("file://" + f.getPath());
    }
}
