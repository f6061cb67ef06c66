/*
 * Stand-in for Fresco (com.facebook.fresco 0.9.0 can't run on a JVM: Fresco.initialize needs
 * com.android.internal.util.Predicate, gone from modern Android, and its image pipeline loads native
 * .so libraries). Only the members the app calls, plus what this stand-in needs to load and draw.
 */
package com.facebook.drawee.generic;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeHierarchy;

/**
 * Shows the placeholder until the controller sets an image, then the image (center-cropped).
 * Both are clipped to the rounding outline, if any, and get its border.
 */
public class GenericDraweeHierarchy implements DraweeHierarchy {

    private final Drawable mPlaceholderImage;
    private final ScalingUtils.ScaleType mPlaceholderScaleType;
    private final RoundingParams mRoundingParams;
    private final RootDrawable mTopLevelDrawable = new RootDrawable();
    private Bitmap mImage;

    GenericDraweeHierarchy(GenericDraweeHierarchyBuilder builder) {
        mPlaceholderImage = builder.mPlaceholderImage;
        mPlaceholderScaleType = builder.mPlaceholderScaleType;
        mRoundingParams = builder.mRoundingParams;
    }

    @Override
    public Drawable getTopLevelDrawable() {
        return mTopLevelDrawable;
    }

    /** Shows the loaded image instead of the placeholder. */
    public void setImage(Bitmap image) {
        // Unlike Fresco, whose setImage takes a Drawable, a progress value and an immediate flag
        // and can fade the image in, this stub takes a Bitmap and shows it at once on the next
        // draw.
        mImage = image;
        mTopLevelDrawable.invalidateSelf();
    }

    /** Back to the placeholder (no image, or the load failed). */
    public void reset() {
        setImage(null);
    }

    /** Draws the hierarchy into its bounds (the view's content area, as ImageView fits it). */
    private class RootDrawable extends Drawable {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Matrix mMatrix = new Matrix();
        private int mAlpha = 255;
        private ColorFilter mColorFilter;

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            if (bounds.isEmpty()) {
                return;
            }
            Bitmap bitmap = mImage;
            // The loaded image is always center-cropped here, while Fresco's hierarchy lets the
            // builder pick the actual image's scale type and only defaults to center-crop.
            ScalingUtils.ScaleType scaleType = ScalingUtils.ScaleType.CENTER_CROP;
            Drawable drawable = null;
            if (bitmap == null) {
                scaleType = mPlaceholderScaleType;
                if (mPlaceholderImage instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) mPlaceholderImage).getBitmap();
                } else {
                    drawable = mPlaceholderImage;
                }
            }
            Path outline = mRoundingParams != null ? outline(bounds, 0) : null;
            if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                shader.setLocalMatrix(scaleType.getTransform(mMatrix, bounds, bitmap.getWidth(), bitmap.getHeight()));
                mPaint.setShader(shader);
                mPaint.setAlpha(mAlpha);
                mPaint.setColorFilter(mColorFilter);
                if (outline != null) {
                    canvas.drawPath(outline, mPaint);
                } else {
                    canvas.drawRect(bounds, mPaint);
                }
                mPaint.setShader(null);
            } else if (drawable != null) {
                int saved = canvas.save();
                if (outline != null) {
                    canvas.clipPath(outline);
                }
                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();
                if (width > 0 && height > 0) {
                    canvas.concat(scaleType.getTransform(mMatrix, bounds, width, height));
                    drawable.setBounds(0, 0, width, height);
                } else {
                    drawable.setBounds(bounds);
                }
                drawable.setAlpha(mAlpha);
                drawable.draw(canvas);
                canvas.restoreToCount(saved);
            }
            if (mRoundingParams != null && mRoundingParams.getBorderWidth() > 0) {
                float width = mRoundingParams.getBorderWidth();
                mBorderPaint.setStyle(Paint.Style.STROKE);
                mBorderPaint.setStrokeWidth(width);
                mBorderPaint.setColor(mRoundingParams.getBorderColor());
                mBorderPaint.setAlpha(Math.round(mBorderPaint.getAlpha() * mAlpha / 255f));
                canvas.drawPath(outline(bounds, width / 2f), mBorderPaint);
            }
        }

        /** The rounded outline of the bounds shrunk by inset on every side. */
        private Path outline(Rect bounds, float inset) {
            RectF rect = new RectF(bounds);
            rect.inset(inset, inset);
            Path path = new Path();
            if (mRoundingParams.getRoundAsCircle()) {
                path.addCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2f,
                        Path.Direction.CW);
            } else {
                float[] radii = mRoundingParams.getCornersRadii().clone();
                for (int i = 0; i < radii.length; i++) {
                    radii[i] = Math.max(0, radii[i] - inset);
                }
                path.addRoundRect(rect, radii, Path.Direction.CW);
            }
            return path;
        }

        @Override
        public void setAlpha(int alpha) {
            mAlpha = alpha;
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mColorFilter = colorFilter;
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
