package com.alvotor.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.alvotor.R;

/**
 * A MaskImageView (so SetUrl loads the image) drawn inside rounded corners, or inside an oval, with
 * an optional border, as set by the cornerRadius, oval, borderWidth and borderColor attributes.
 * Without them the image is drawn square and borderless.
 */
public class RoundedImageView extends MaskImageView {

	private float mCornerRadius = 0;
	private boolean mOval = false;
	private float mBorderWidth = 0;
	private int mBorderColor = Color.BLACK;

	private final Path mClipPath = new Path();
	private final RectF mRect = new RectF();
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// recycle returns the array for reuse, so every attribute must be read before that call.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyle, 0);
		mCornerRadius = a.getDimension(R.styleable.RoundedImageView_cornerRadius, 0);
		mBorderWidth = a.getDimension(R.styleable.RoundedImageView_borderWidth, 0);
		mBorderColor = a.getColor(R.styleable.RoundedImageView_borderColor, Color.BLACK);
		mOval = a.getBoolean(R.styleable.RoundedImageView_oval, false);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The shape covers the content area, inset by half the border so the stroke stays inside
		// the view.
		float inset = mBorderWidth / 2;
		// For example, a 4px border insets the shape 2px, and the stroke, centred on the path,
		// spans from the padding edge to 4px inside it.
		mRect.set(getPaddingLeft() + inset, getPaddingTop() + inset,
				getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
		// The path is rebuilt on every draw, so changes to size or padding need no extra call.
		mClipPath.reset();
		if (mOval) {
			mClipPath.addOval(mRect, Path.Direction.CW);
		} else {
			// A radius of 0 gives plain square corners.
			mClipPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
		}

		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		// The border is drawn after restore, on the same path, so the stroke itself is not
		// clipped.
		canvas.restore();

		if (mBorderWidth > 0) {
			mBorderPaint.setStyle(Paint.Style.STROKE);
			mBorderPaint.setStrokeWidth(mBorderWidth);
			mBorderPaint.setColor(mBorderColor);
			canvas.drawPath(mClipPath, mBorderPaint);
		}
	}
}
