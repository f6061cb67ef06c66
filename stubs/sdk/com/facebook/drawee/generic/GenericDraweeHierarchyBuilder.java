/*
 * Stand-in for Fresco (com.facebook.fresco 0.9.0 can't run on a JVM: Fresco.initialize needs
 * com.android.internal.util.Predicate, gone from modern Android, and its image pipeline loads native
 * .so libraries). Only the members the app calls, plus what this stand-in needs to load and draw.
 */
package com.facebook.drawee.generic;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.ScalingUtils;

/** Collects a placeholder and rounding for a new GenericDraweeHierarchy. */
public class GenericDraweeHierarchyBuilder {

    Drawable mPlaceholderImage;
    /**
     * Fresco's own builder defaults the placeholder to CENTER_INSIDE; this stub uses CENTER_CROP,
     * also for a null scale type.
     */
    ScalingUtils.ScaleType mPlaceholderScaleType = ScalingUtils.ScaleType.CENTER_CROP;
    RoundingParams mRoundingParams;

    /** The resources would serve resource-id setters, which the app does not use. */
    public GenericDraweeHierarchyBuilder(Resources resources) {
    }

    public GenericDraweeHierarchyBuilder setRoundingParams(RoundingParams roundingParams) {
        mRoundingParams = roundingParams;
        return this;
    }

    /** Shown until an image arrives, and kept when the load fails. */
    public GenericDraweeHierarchyBuilder setPlaceholderImage(Drawable placeholderDrawable,
            ScalingUtils.ScaleType placeholderImageScaleType) {
        mPlaceholderImage = placeholderDrawable;
        mPlaceholderScaleType = placeholderImageScaleType != null
                ? placeholderImageScaleType : ScalingUtils.ScaleType.CENTER_CROP;
        return this;
    }

    public GenericDraweeHierarchy build() {
        return new GenericDraweeHierarchy(this);
    }
}
