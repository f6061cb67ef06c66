package com.mitalio.zhuoxinim.activity;

import com.mitalio.zhuoxinim.activity.photo.TakePhotoActivity;

/**
 * The camera screen of the dynamics: takes a photo like TakePhotoActivity (extra "size" in,
 * "big_pic_filename" out).
 */
public class CameraActivity extends TakePhotoActivity {
}
