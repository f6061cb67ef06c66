/*
 * Stand-in for Fresco (com.facebook.fresco 0.9.0 can't run on a JVM: Fresco.initialize needs
 * com.android.internal.util.Predicate, gone from modern Android, and its image pipeline loads native
 * .so libraries). Only the members the app calls, plus what this stand-in needs to load and draw.
 */
package com.facebook.drawee.drawable;

import android.graphics.Matrix;
import android.graphics.Rect;

public class ScalingUtils {

    /** How a child of a given size is fitted into its parent's bounds. */
    public enum ScaleType {
        /** Scales uniformly until both sides cover the parent, centred; the overflow is cut off. */
        CENTER_CROP;

        /** Sets outTransform to map a childWidth x childHeight child into parentBounds. */
        public Matrix getTransform(Matrix outTransform, Rect parentBounds, int childWidth, int childHeight) {
            float scale = Math.max(parentBounds.width() / (float) childWidth,
                    parentBounds.height() / (float) childHeight);
            outTransform.setScale(scale, scale);
            outTransform.postTranslate(parentBounds.left + (parentBounds.width() - childWidth * scale) / 2f,
                    parentBounds.top + (parentBounds.height() - childHeight * scale) / 2f);
            return outTransform;
        }
    }
}
