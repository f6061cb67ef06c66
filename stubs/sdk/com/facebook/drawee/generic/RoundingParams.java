/*
 * Stand-in for Fresco (com.facebook.fresco 0.9.0 can't run on a JVM: Fresco.initialize needs
 * com.android.internal.util.Predicate, gone from modern Android, and its image pipeline loads native
 * .so libraries). Only the members the app calls, plus what this stand-in needs to load and draw.
 */
package com.facebook.drawee.generic;

/** How a hierarchy rounds what it draws: per-corner radii or a circle, with an optional border. */
public class RoundingParams {

    private boolean mRoundAsCircle;
    /** Eight values (x and y per corner) clockwise from the top left, as Path.addRoundRect takes them. */
    private final float[] mCornersRadii = new float[8];
    private int mBorderColor;
    private float mBorderWidth;

    public static RoundingParams fromCornersRadius(float radius) {
        return fromCornersRadii(radius, radius, radius, radius);
    }

    /** Radii of the corners clockwise from the top left. */
    public static RoundingParams fromCornersRadii(float topLeft, float topRight, float bottomRight,
            float bottomLeft) {
        RoundingParams params = new RoundingParams();
        float[] radii = {topLeft, topRight, bottomRight, bottomLeft};
        for (int i = 0; i < 4; i++) {
            params.mCornersRadii[2 * i] = params.mCornersRadii[2 * i + 1] = Math.max(0, radii[i]);
        }
        return params;
    }

    /** A circle of the smaller side, centred; corner radii are ignored. */
    public static RoundingParams asCircle() {
        RoundingParams params = new RoundingParams();
        params.mRoundAsCircle = true;
        return params;
    }

    /** A border of the given color value and width in pixels, drawn inside the rounded outline. */
    public RoundingParams setBorder(int color, float width) {
        mBorderColor = color;
        // A negative width becomes 0 here, unlike Fresco, whose setBorder throws
        // IllegalArgumentException.
        mBorderWidth = Math.max(0, width);
        return this;
    }

    public boolean getRoundAsCircle() {
        return mRoundAsCircle;
    }

    public float[] getCornersRadii() {
        return mCornersRadii;
    }

    public int getBorderColor() {
        return mBorderColor;
    }

    public float getBorderWidth() {
        return mBorderWidth;
    }
}
