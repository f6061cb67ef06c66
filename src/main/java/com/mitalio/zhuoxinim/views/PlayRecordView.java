package com.mitalio.zhuoxinim.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The speaker sign of a voice message: a dot and three sound waves, opening to the right in a
 * received bubble and to the left in a sent one. While the voice plays the waves come up one
 * after another; stopped, all three show.
 */
public class PlayRecordView extends View {
	private static final long FRAME_MS = 300;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private boolean received = true;
	private boolean playing;
	private int waves = 3;

	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			waves = waves % 3 + 1;
			invalidate();
			postDelayed(this, FRAME_MS);
		}
	};

	public PlayRecordView(Context context) {
		this(context, null);
	}

	public PlayRecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	public void startPlay(boolean isReceived) {
		received = isReceived;
		if (!playing) {
			playing = true;
			waves = 1;
			postDelayed(step, FRAME_MS);
		}
		invalidate();
	}

	public void stopPlay(boolean isReceived) {
		received = isReceived;
		playing = false;
		removeCallbacks(step);
		waves = 3;
		invalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(step);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (20 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight(), w = getWidth();
		float step = Math.min(w, h) / 3.5f;
		float cx = received ? step / 2 : w - step / 2, cy = h / 2;
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(cx, cy, step / 3, paint);
		paint.setStyle(Paint.Style.STROKE);
		for (int i = 1; i <= waves; i++) {
			float r = step * i;
			oval.set(cx - r, cy - r, cx + r, cy + r);
			canvas.drawArc(oval, received ? -45 : 135, 90, false, paint);
		}
	}
}
