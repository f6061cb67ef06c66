package com.alvotor.ui;

import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An animated GIF, decoded with android.graphics.Movie. It draws the frame for the time since it
 * was made, stretched to its bounds, and asks to be drawn again while the GIF has more than one
 * frame, so a view showing it keeps it playing in a loop.
 */
public class GifDrawable extends Drawable {

	private final Movie mMovie;
	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	/**
	 * Animation time counts from construction, so each new drawable starts at the first frame.
	 */
	private final long mStartTime = SystemClock.uptimeMillis();

	/**
	 * @param filePath a GIF file on disk
	 * @throws IOException when the file cannot be read or is not a GIF
	 */
	public GifDrawable(String filePath) throws IOException {
		this(new FileInputStream(filePath), filePath);
	}

	/**
	 * @param assetName a GIF in the app's assets
	 */
	public GifDrawable(AssetManager assets, String assetName) throws IOException {
		this(assets.open(assetName), assetName);
	}

	private GifDrawable(InputStream in, String name) throws IOException {
		byte[] data;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1)
				out.write(buffer, 0, count);
			data = out.toByteArray();
		} finally {
			// The stream is closed here even when reading fails, because the public constructors
			// hand it over without closing it.
			in.close();
		}
		// Movie gives null or a zero size for data it cannot decode; both cases become one
		// IOException.
		mMovie = Movie.decodeByteArray(data, 0, data.length);
		if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0)
			throw new IOException("Not a GIF image: " + name);
	}

	@Override
	public void draw(Canvas canvas) {
		int duration = mMovie.duration();
		// Elapsed time modulo the duration loops the animation. For example, 2500 ms into a 1000
		// ms GIF shows the frame at 500 ms. A duration of 0 is drawn at time 0, which avoids
		// dividing by zero.
		mMovie.setTime(duration > 0 ? (int) ((SystemClock.uptimeMillis() - mStartTime) % duration) : 0);

		Rect bounds = getBounds();
		canvas.save();
		canvas.translate(bounds.left, bounds.top);
		// Maps the movie's own size onto the bounds without keeping the aspect ratio. For example,
		// a 100x50 GIF in 200x200 bounds is drawn 2x wider and 4x taller.
		canvas.scale((float) bounds.width() / mMovie.width(), (float) bounds.height() / mMovie.height());
		mMovie.draw(canvas, 0, 0, mPaint);
		canvas.restore();

		// Invalidating from draw requests the next frame at once; with no duration this is
		// skipped, so a still image is not redrawn endlessly.
		if (duration > 0)
			invalidateSelf();
	}

	@Override
	public int getIntrinsicWidth() {
		return mMovie.width();
	}

	@Override
	public int getIntrinsicHeight() {
		return mMovie.height();
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		mPaint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
