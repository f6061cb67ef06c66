/*
 * Animates an image as a bubble that rises through its parent and then starts again from the
 * bottom. A Handler runs the loop. INIT_VIEW shows the view at the parent's bottom edge with a
 * random x. UPDATE_VIEW lifts it by speed pixels every 50 ms. Once the bubble is above 35 dp, a
 * new image, speed and short delay are picked and INIT_VIEW is queued again. Only the one-argument
 * constructor starts the loop, through initView. Detaching clears pending messages and sets
 * loopPaused, and the next attach resumes stepping.
 */
package com.alnemex.zx.metome.view.water;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.PixelUtil;
import com.alnemex.zx.metome.utils.RandomUtils;

public class BubbleImageView extends ImageView{


	protected final String TAG = "WaterAnimView";
	/**计算距离右边的容错距离*/
	private final int BUBBLE_RIGHT_FALUT_TOLERANT = 25;
	/**
	 * Pixels moved per 50 ms tick. With speed 3 the bubble rises 60 px per second. Re-chosen as
	 * getRandom(3)+2 on each start.
	 */
	private int speed = 3;
	/**
	 * The first image is drawn from the whole array; each restart takes its index from
	 * getRandom(2).
	 */
	private int[] resIds = new int[]{R.drawable.water_03, R.drawable.water_04, R.drawable.water_07, R.drawable.water_08,
			R.drawable.water_09, R.drawable.water_10, R.drawable.water_11, R.drawable.water_12, R.drawable.water_13,
			R.drawable.water_14, R.drawable.water_15, R.drawable.water_16, R.drawable.water_17, R.drawable.water_18,
			R.drawable.water_19, R.drawable.water_20};

	private final int INIT_VIEW = 1;
	private final int UPDATE_VIEW = 2;
	/** True when the loop was halted on detach and must resume on the next attach. */
	private boolean loopPaused = false;

	/**
	 * Each handled message queues exactly one next message, so there is a single chain;
	 * onDetachedFromWindow relies on this when it checks hasMessages.
	 */
	private Handler handler = new Handler() {
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case INIT_VIEW:
					try {
						setVisibility(View.VISIBLE);
						// The catch covers a parent that is missing or not a ViewGroup; the height
						// check below still runs afterwards.
						setY(((ViewGroup)getParent()).getMeasuredHeight());
						setX(RandomUtils.getRandom(((ViewGroup)getParent()).getMeasuredWidth() - BUBBLE_RIGHT_FALUT_TOLERANT));
					} catch (Exception e) {
						LogUtil.e(TAG, "" + e.toString());
					}
					break;
				case UPDATE_VIEW:
					setY(getY() - speed);
					break;

				default:
					break;
			}

			// 气泡升到顶部后重新从底部开始
			if (getY() < PixelUtil.dp2px(35.0F)) {
				// Runs after either message. An unmeasured parent of height 0 leaves Y at 0, so
				// the bubble restarts at once. Example: getRandom(10) giving 4 makes the delay
				// (4+1)*10+50 = 100 ms.
				setBackgroundResource(resIds[RandomUtils.getRandom(2)]);
				int delayTime = (RandomUtils.getRandom(10) + 1) * 10 + 50;
				speed = RandomUtils.getRandom(3) + 2;
				handler.sendEmptyMessageDelayed(INIT_VIEW, delayTime);
			} else {
				handler.sendEmptyMessageDelayed(UPDATE_VIEW, 50);
			}
		}
	};

	public BubbleImageView(Context context) {
		super(context);
		initView();
	}

	public BubbleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BubbleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Stepping resumes from the current position, even if an INIT_VIEW was pending at detach.
		if (loopPaused) {
			loopPaused = false;
			handler.sendEmptyMessageDelayed(UPDATE_VIEW, 50);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// The flag is set only when a chain was pending. Removing every message stops the loop
		// while the view is off-window.
		if (handler.hasMessages(INIT_VIEW) || handler.hasMessages(UPDATE_VIEW)) {
			loopPaused = true;
			handler.removeCallbacksAndMessages(null);
		}
		super.onDetachedFromWindow();
	}

	private void initView() {
		setBackgroundResource(resIds[RandomUtils.getRandom(resIds.length)]);
		setVisibility(View.INVISIBLE);
		// Example: getRandom(10) giving 4 makes the first delay (4+1)*100+1000 = 1500 ms, during
		// which the view stays invisible.
		int delayTime = (RandomUtils.getRandom(10) + 1) * 100 + 1000;
		speed = RandomUtils.getRandom(3) + 2;
		handler.sendEmptyMessageDelayed(INIT_VIEW, delayTime);
	}



}
