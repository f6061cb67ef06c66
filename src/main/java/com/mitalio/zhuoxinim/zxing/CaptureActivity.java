package com.mitalio.zhuoxinim.zxing;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * "扫一扫": scans a QR code (such as MyQRCodeActivity's) with the camera. The app carries no QR
 * decoder, so nothing can be read here: the screen says so and returns no result.
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView hint = new TextView(this);
		hint.setGravity(Gravity.CENTER);
		hint.setText("无法识别二维码");
		setContentView(hint);
		setResult(RESULT_CANCELED);
	}
}
