package com.mitalio.zhuoxinim.activity.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alnemex.zx.metome.utils.CameraUtil;
import com.alvotor.common.ImageUtil;
import com.mitalio.zhuoxinim.entities.Size;
import com.mitalio.zhuoxinim.utilities.FileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Takes a photo with the camera app and returns its file as "big_pic_filename". When the caller
 * asks for a size (extra "size", a list of Size; the first counts) the photo is scaled to fit in
 * it and saved as a copy. Cancelled, or with no camera app, it finishes with no result.
 */
public class TakePhotoActivity extends Activity {
	private static final int REQUEST_CAMERA = 1;
	private String photoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity was recreated while the camera app was open. The camera is not opened
		// again; the saved path receives the result.
		if (savedInstanceState != null) {
			photoPath = savedInstanceState.getString("photo_path");
			return;
		}
		try {
			photoPath = new FileUtils().createImageFile().getAbsolutePath();
			CameraUtil.openCamera(this, REQUEST_CAMERA, photoPath);
		} catch (Exception e) {
			e.printStackTrace();
			// Finishing here returns no result to the caller.
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photo_path", photoPath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A path is returned only if the camera reported success and the file exists.
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && photoPath != null && new File(photoPath).exists()) {
			String result = photoPath;
			Size size = requestedSize();
			if (size != null) {
				// Example: "/p/IMG_1.jpg" with size 640x480 becomes "/p/IMG_1_640x480.jpg". The
				// original photo is kept.
				String scaled = photoPath.replace(".jpg", "_" + size.width + "x" + size.height + ".jpg");
				if (ImageUtil.CompressImageAndSave(photoPath, scaled, 90, size.width, size.height) != null) {
					// If scaling fails, the unscaled photo is returned instead.
					result = scaled;
				}
			}
			setResult(RESULT_OK, new Intent().putExtra("big_pic_filename", result));
		}
		finish();
	}

	@SuppressWarnings("unchecked")
	private Size requestedSize() {
		Object sizes = getIntent().getSerializableExtra("size");
		// Anything that is not a non-empty ArrayList means no size was asked for.
		if (sizes instanceof ArrayList && !((ArrayList<Size>) sizes).isEmpty()) {
			return ((ArrayList<Size>) sizes).get(0);
		}
		return null;
	}
}
