/*
 * setMovieResource decodes a raw resource into a Movie, clears the start time and requests layout.
 * onMeasure then sizes the view to the movie plus padding, and onDraw picks the frame from the
 * time elapsed since the first draw and schedules the next frame. When decoding fails, mMovie is
 * null, so the view measures as a plain View and draws nothing.
 */
package com.alnemex.zx.metome.view.meanim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF from res/raw in a loop, scaled to fit the view and centred.
 */
public class GifView extends View {

    /**
     * Loop length used when the movie reports a duration of 0 or less, so the modulo in onDraw
     * never divides by zero.
     */
    private static final int DEFAULT_DURATION = 1000;
    private Movie mMovie;
    private long mMovieStart;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMovieResource(int rawId) {
        InputStream in = null;
        try {
            in = getResources().openRawResource(rawId);
            mMovie = Movie.decodeStream(in);
        } catch (RuntimeException | UnsatisfiedLinkError e) {
            // unknown resource, or no native GIF decoder: show nothing
            mMovie = null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        // 0 means not started: the next draw takes its own time as frame zero.
        mMovieStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(resolveSize(mMovie.width() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(mMovie.height() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        int duration = mMovie.duration() > 0 ? mMovie.duration() : DEFAULT_DURATION;
        // Elapsed time wraps at the duration; for example, 2500 ms into a 1000 ms loop shows the
        // frame at 500 ms.
        mMovie.setTime((int) ((now - mMovieStart) % duration));

        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The smaller ratio keeps the whole movie inside; for example, a 200x100 GIF in a 300x300
        // area scales by 1.5 to 300x150 and is shifted 75 down.
        float scale = Math.min(w / mMovie.width(), h / mMovie.height());
        canvas.save();
        canvas.translate(getPaddingLeft() + (w - mMovie.width() * scale) / 2f, getPaddingTop() + (h - mMovie.height() * scale) / 2f);
        canvas.scale(scale, scale);
        mMovie.draw(canvas, 0, 0);
        canvas.restore();
        // Frames are only scheduled while the view is VISIBLE, so the loop stops drawing on its
        // own when hidden.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
