/*
 * All placement goes through one Matrix. Gestures from the two detectors become zoomBy or moveBy,
 * each of which post-multiplies the matrix and then calls fixBounds to clamp it against getFrame
 * before applying it. resetMatrix recomputes baseScale and the starting placement whenever the
 * drawable or the size changes, and getScale reports zoom relative to baseScale. A fling hands its
 * velocity to a FlingAnimation that a posted Runnable steps each frame; a finger down or a reset
 * drops it. Subclasses adjust the frame, the fitting rule and tap handling.
 */
package com.alnemex.zx.metome.view.previewpic;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view the user can zoom (pinch, double tap) and move (drag, fling). The picture starts
 * fitted into the frame (the whole view) and can be zoomed up to four times that; it is never
 * moved further than needed to keep the frame filled, or centred when smaller than the frame.
 * It scrolls horizontally while it can, so a ViewPager around it pages only at the image's edges.
 */
public class GestureImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;

    /**
     * Created in the field initializer, which runs only after ImageView's constructor; this is why
     * resetMatrix checks it for null.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Scratch array reused by getScale, so no allocation happens per call.
     */
    private final float[] values = new float[9];
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    /**
     * Scale of the picture as first placed; MSCALE_X divided by this gives the zoom that getScale
     * reports.
     */
    private float baseScale = 1f;
    private FlingAnimation flingAnimation;
    private long lastFrameTime;

    private final Runnable animator = new Runnable() {
        @Override
        public void run() {
            // Read once, so a fling that is replaced or cleared during update is caught by the
            // identity checks below.
            FlingAnimation animation = flingAnimation;
            if (animation == null) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            // Passes the milliseconds since the previous frame; the boolean result says whether to
            // keep stepping.
            boolean again = animation.update(GestureImageView.this, now - lastFrameTime);
            lastFrameTime = now;
            // Only the fling that is still current reschedules or clears itself, so a newer fling
            // or a reset to null is not overwritten.
            if (again && animation == flingAnimation) {
                postOnAnimation(this);
            } else if (animation == flingAnimation) {
                flingAnimation = null;
            }
        }
    };

    public GestureImageView(Context context) {
        super(context);
        init(context);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector report scrolls, flings and taps for the
                // rest of the gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Distances are the previous position minus the current one, so they are negated
                // to move the picture with the finger.
                moveBy(-distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startFling(velocityX, velocityY);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // toggles between the fitted size and twice that, around the tapped point
                float target = getScale() > 1.01f ? 1f : 2f;
                zoomBy(target / getScale(), e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onSingleTap();
                return true;
            }
        });
    }

    /**
     * Area the picture is fitted into and kept against; the whole view here.
     */
    protected RectF getFrame() {
        return new RectF(0, 0, getWidth(), getHeight());
    }

    /**
     * false: the picture starts fully inside the frame; true: it starts covering the frame and may
     * not get smaller than that.
     */
    protected boolean coverFrame() {
        return false;
    }

    protected void onSingleTap() {
        performClick();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetMatrix();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    /**
     * Puts the picture back to its starting size, centred in the frame.
     */
    public void resetMatrix() {
        if (matrix == null) {
            return; // called from the ImageView constructor
        }
        flingAnimation = null;
        Drawable d = getDrawable();
        RectF frame = getFrame();
        matrix.reset();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && frame.width() > 0 && frame.height() > 0) {
            float sx = frame.width() / d.getIntrinsicWidth();
            float sy = frame.height() / d.getIntrinsicHeight();
            // For example, a 1000x500 picture in a 500x500 frame gives sx 0.5 and sy 1: fitting
            // picks 0.5 (500x250), while covering picks 1 (1000x500, cropped at the sides).
            baseScale = coverFrame() ? Math.max(sx, sy) : Math.min(sx, sy);
            matrix.postScale(baseScale, baseScale);
            // Centres the scaled picture; in the fitting example, top = 250 - 125 = 125.
            matrix.postTranslate(frame.centerX() - d.getIntrinsicWidth() * baseScale / 2f,
                    frame.centerY() - d.getIntrinsicHeight() * baseScale / 2f);
        }
        setImageMatrix(matrix);
    }

    /**
     * Zoom relative to the starting size (1 = as first shown).
     */
    public float getScale() {
        matrix.getValues(values);
        return baseScale == 0 ? 1f : values[Matrix.MSCALE_X] / baseScale;
    }

    /**
     * Where the picture is drawn, in view coordinates.
     */
    protected RectF getImageRect() {
        Drawable d = getDrawable();
        RectF rect = new RectF(0, 0, d == null ? 0 : d.getIntrinsicWidth(), d == null ? 0 : d.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }

    protected Matrix getDisplayMatrix() {
        return matrix;
    }

    public void zoomBy(float factor, float focusX, float focusY) {
        if (getDrawable() == null) {
            return;
        }
        float scale = getScale();
        // Clamps the resulting zoom to 1..MAX_ZOOM and recomputes factor so the clamp is exact;
        // for example, at zoom 3.5 a pinch factor of 2 becomes 4 / 3.5.
        float target = Math.max(1f, Math.min(MAX_ZOOM, scale * factor));
        factor = target / scale;
        matrix.postScale(factor, factor, focusX, focusY);
        fixBounds();
    }

    public void moveBy(float dx, float dy) {
        if (getDrawable() == null) {
            return;
        }
        matrix.postTranslate(dx, dy);
        fixBounds();
    }

    private void fixBounds() {
        RectF rect = getImageRect();
        RectF frame = getFrame();
        // Corrections are computed from the picture's rectangle after the change and applied as
        // one translation.
        matrix.postTranslate(correction(rect.left, rect.right, frame.left, frame.right),
                correction(rect.top, rect.bottom, frame.top, frame.bottom));
        setImageMatrix(matrix);
    }

    private static float correction(float start, float end, float frameStart, float frameEnd) {
        // Per axis, a picture no larger than the frame is centred, and a larger one is pulled back
        // only at an edge that has moved inside the frame; for example, frame 0..500 with the
        // picture at 100..1100 gives -100.
        if (end - start <= frameEnd - frameStart) {
            return (frameStart + frameEnd) / 2f - (start + end) / 2f;
        }
        if (start > frameStart) {
            return frameStart - start;
        }
        if (end < frameEnd) {
            return frameEnd - end;
        }
        return 0;
    }

    private void startFling(float velocityX, float velocityY) {
        FlingAnimation animation = new FlingAnimation();
        animation.setVelocityX(velocityX);
        animation.setVelocityY(velocityY);
        animation.setListener(new FlingAnimationListener() {
            @Override
            public void onMove(float x, float y) {
                // Fling steps go through moveBy, so they are clamped exactly like drags.
                moveBy(x, y);
            }

            @Override
            public void onComplete() {
            }
        });
        // Replaces any running fling; the animator's identity check then stops the old one.
        flingAnimation = animation;
        lastFrameTime = SystemClock.uptimeMillis();
        postOnAnimation(animator);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (getDrawable() == null) {
            return false;
        }
        RectF rect = getImageRect();
        RectF frame = getFrame();
        // Allows a one-pixel tolerance against float rounding at an edge; returning false lets an
        // enclosing pager take the swipe.
        return direction < 0 ? rect.left < frame.left - 1 : rect.right > frame.right + 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new touch stops a running fling, because the animator no longer finds its
            // animation current.
            flingAnimation = null;
        }
        if (event.getPointerCount() > 1 && getParent() != null) {
            // a pinch belongs to the picture, not to a pager or list around it
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        // The gesture detector is not fed while pinching, so a pinch is not also read as a drag or
        // fling.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Always consumes the event so both detectors see the whole gesture.
        return true;
    }
}
