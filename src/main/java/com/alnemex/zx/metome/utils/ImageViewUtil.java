package com.alnemex.zx.metome.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Bitmap helpers for picking and framing cover pictures.
 */
public class ImageViewUtil {

    /** Longest side a picked picture is decoded to. */
    private static final int MAX_DECODE_SIDE = 1280;

    private ImageViewUtil() {
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Decodes the picture file at path, sampled down so that its longer side is not much above
     * 1280 pixels; null when the file cannot be decoded.
     */
    public static Bitmap getimage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the size and allocates no pixels. For an unreadable file outWidth
        // is -1, the loop does not run, and the second decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longest = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Powers of two only, matching what the decoder uses. Example: 4000x3000 gives 4000/2 =
        // 2000 >= 1280, so sample 2; 4000/4 = 1000 stops the loop. Result is 2000x1500, so the
        // longer side stays below 2560.
        while (longest / (sample * 2) >= MAX_DECODE_SIDE) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * bitmap stretched to newWidth x newHeight.
     */
    public static Bitmap zoomImg(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Each axis is scaled on its own, so the aspect ratio changes unless the new size keeps
        // it.
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * A copy of background with front drawn scaled by scale and centred on it.
     */
    public static Bitmap mergeBitmap(Bitmap front, Bitmap background, float scale) {
        // ARGB_8888 keeps the transparent parts of front blending over the background, whatever
        // config the background has.
        Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(background, 0, 0, null);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Translation comes after scaling, so it is not scaled itself. Example: background 400
        // wide, front 200 at scale 1.5 gives 300 wide, offset (400 - 300) / 2 = 50.
        matrix.postTranslate((background.getWidth() - front.getWidth() * scale) / 2f,
                (background.getHeight() - front.getHeight() * scale) / 2f);
        canvas.drawBitmap(front, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * A copy of background with front drawn at its own size, centred (a larger front is cut to
     * the background's frame).
     */
    public static Bitmap mergeBitmap2(Bitmap front, Bitmap background) {
        return mergeBitmap(front, background, 1f);
    }
}
