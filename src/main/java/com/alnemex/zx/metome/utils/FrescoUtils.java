/*
 * Builds Fresco drawee hierarchies that show a center-cropped placeholder drawable while an image
 * loads, optionally with rounded corners or a bordered circle. getRadius computes the default
 * corner radius once and caches it in roundRaiuds, which the builders without a radius parameter
 * share.
 */
package com.alnemex.zx.metome.utils;

import android.content.res.Resources;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

public class FrescoUtils {

	/**
	 * A negative value means the radius is not yet computed, and getRadius replaces it on first
	 * use.
	 */
	private static float roundRaiuds = -1;

	public static GenericDraweeHierarchy createRoundImage(Resources resources,
			int defaultPicId, float radius) {

		// Every corner gets the same radius, in pixels.
		RoundingParams roundingParams = RoundingParams.fromCornersRadius(radius);

		GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(
				resources);

		builder.setRoundingParams(roundingParams).setPlaceholderImage(
				resources.getDrawable(defaultPicId),
				ScalingUtils.ScaleType.CENTER_CROP);
		GenericDraweeHierarchy hierarchy = builder.build();

		return hierarchy;
	}

	public static GenericDraweeHierarchy createRoundImage(Resources resources,
			int defaultPicId) {
		return createRoundImage(resources, defaultPicId, getRadius());
	}
	
	public static GenericDraweeHierarchy createSpecialRoundImage(Resources resources,
			int defaultPicId) {
		float radius = getRadius();
		// Radii run top-left, top-right, bottom-right, bottom-left, so only the two right-hand
		// corners are rounded.
		RoundingParams roundingParams = RoundingParams.
				fromCornersRadii(0, radius, radius, 0);
		GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(
				resources);
		builder.setRoundingParams(roundingParams)
		 	   .setPlaceholderImage(resources.getDrawable(defaultPicId),
		 			   ScalingUtils.ScaleType.CENTER_CROP);
		GenericDraweeHierarchy hierarchy = builder.build();
		return hierarchy;
	}

	private static float getRadius() {
		// Lazily caches PixelUtil.dp2px(3f), so later calls reuse the stored value.
		if (roundRaiuds < 0) {
			roundRaiuds = PixelUtil.dp2px(3f);
		}
		return roundRaiuds;
	}

	public static GenericDraweeHierarchy createRoundImageWithBorder(
			Resources resources, int defaultPicId, int borderColor,
			int borderWidth) {

		// Shape and border come from createRoundParams, so this view is drawn as a circle whatever
		// its size.
		RoundingParams roundingParams = createRoundParams(resources,
				borderColor, borderWidth);

		GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(
				resources);

		builder.setRoundingParams(roundingParams).setPlaceholderImage(
				resources.getDrawable(defaultPicId),
				ScalingUtils.ScaleType.CENTER_CROP);
		GenericDraweeHierarchy hierarchy = builder.build();

		return hierarchy;
	}

	/**
	 * No rounding is applied here; only the placeholder is set.
	 */
	public static GenericDraweeHierarchy createHierarchyImage(
			Resources resources, int defaultPicId) {

		GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(
				resources);

		builder.setPlaceholderImage(resources.getDrawable(defaultPicId),
				ScalingUtils.ScaleType.CENTER_CROP);
		GenericDraweeHierarchy hierarchy = builder.build();

		return hierarchy;
	}

	public static RoundingParams createRoundParams(Resources resources,
			int borderColor, int borderWidth) {

		RoundingParams roundParams = RoundingParams.asCircle();

		// borderColor is a color resource id resolved through Resources, while borderWidth is
		// passed on as is.
		roundParams.setBorder(resources.getColor(borderColor), borderWidth);

		return roundParams;
	}
}
