/*
 * Rings an alarm as soon as the screen is built: initView starts a repeating vibration and the
 * looping default ringtone, then waits for a gesture on the slide area. The touch listener records
 * the Y of the press and, on release, stops both and finishes only if the finger ended higher than
 * it started. startAlarm sets the vibrator and player fields and stopAlarm reads them, so stopping
 * assumes starting already happened; onDestroy repeats the stop for any other exit.
 */
package com.alnemex.zx.metome.activity.calendar;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.base.BaseActivity;

import java.io.IOException;

/**
 * Full-screen alarm that vibrates and plays the default ringtone until the user swipes upward on
 * the slide area or the screen is destroyed.
 */
public class AlarmOperationActivity extends BaseActivity implements View.OnClickListener {
	protected static final String TAG = AlarmOperationActivity.class.getSimpleName();

	private MediaPlayer mMediaPlayer;
	private Vibrator vibrator;

	/**
	 * These hold the Y of the latest touch event and of the last ACTION_DOWN; comparing them on
	 * ACTION_UP decides the swipe direction.
	 */
	private float currentY;
	private float startY;

	private FrameLayout fl_slideAraa;
	private TextView tv_alarmOperationTips;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_alarm_operation);
		initView();
	}

	private void initView() {
		fl_slideAraa = (FrameLayout) findViewById(R.id.fl_slideAraa);
		tv_alarmOperationTips = (TextView) findViewById(R.id.tv_alarmOperationTips);

		fl_slideAraa.setClickable(true);
		fl_slideAraa.setLongClickable(true);
		fl_slideAraa.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				Log.i(TAG, "touching...");
				// The cast to int drops the fractional pixel, so both the press and the release
				// positions compare as whole pixels.
				currentY = (int) event.getY();

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startY = currentY;
					tv_alarmOperationTips.setText("上拉上拉！！！");
					break;
				case MotionEvent.ACTION_MOVE:
					Log.i(TAG, "[initView - moving]");
					tv_alarmOperationTips.setText("松开我试试！");
					break;
				case MotionEvent.ACTION_UP:
					// Example: a press at y=500 and a release at y=420 give 80 > 0, so the alarm
					// stops; a release at y=520 gives -20, and only the wrong-direction tip is
					// shown.
					if (startY - currentY > 0) {
						stopAlarm();
						tv_alarmOperationTips.setText("日程提醒已取消。。。");
						finish();
					} else {
						tv_alarmOperationTips.setText("方向滑错了！");
					}
					break;
				}

				// Returning false leaves the event unconsumed, so the view's own clickable
				// handling still sees it.
				return false;
			}
		});

		startAlarm(this);
	}

	@Override
	protected void onDestroy() {
		stopAlarm();
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onClick(View v) {
	}

	private void startAlarm(Context ctx) {
		vibrate(ctx);
		startAudio(ctx);
	}

	private void stopAlarm() {
		stopVibrate();
		stopAudio();
	}

	private void vibrate(Context context) {
		vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

		// 等待100ms、震动400ms、等待100ms，震动1000ms
		long[] pattern = { 100, 400, 100, 1000 };
		// Repeat index 0 loops the whole pattern from its start until cancel is called.
		vibrator.vibrate(pattern, 0);
	}

	public void stopVibrate() {
		vibrator.cancel();
	}

	private void startAudio(Context ctx) {
		mMediaPlayer = MediaPlayer.create(ctx, getSystemDefultRingtoneUri(ctx));
		// Looping keeps the ringtone playing until stopAudio() is called on an upward swipe or in
		// onDestroy.
		mMediaPlayer.setLooping(true);
		try {
			mMediaPlayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mMediaPlayer.start();
	}

	private Uri getSystemDefultRingtoneUri(Context ctx) {
		return RingtoneManager.getActualDefaultRingtoneUri(ctx, RingtoneManager.TYPE_RINGTONE);
	}

	private void stopAudio() {
		mMediaPlayer.stop();
	}
}
