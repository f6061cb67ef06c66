package com.alnemex.zx.metome.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.alnemex.zx.metome.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Helpers for the share flows: a share card view is drawn into a bitmap, which is either turned
 * into WeChat thumbnail bytes or cached to the fixed share file the QQ share reads.
 */
public class ShareUtil {

    /**
     * Draws the view at its laid-out size, scaled by scale. Returns null when the view has no size
     * yet or the bitmap cannot be allocated.
     */
    public static Bitmap buildImage(View view, float scale) {
        // A scale of zero or below would give an empty bitmap, so it is rejected early.
        if (view == null || scale <= 0) {
            return null;
        }
        int w = view.getWidth();
        int h = view.getHeight();
        // Rounded to the nearest pixel: width 101 at scale 0.5 gives 50.5 + 0.5, so 51.
        int bw = (int) (w * scale + 0.5f);
        int bh = (int) (h * scale + 0.5f);
        // A view that is not laid out yet has width or height 0, and the result is null.
        if (bw <= 0 || bh <= 0) {
            return null;
        }
        try {
            Bitmap bmp = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            // The canvas is scaled so the view draws at its own size into the scaled bitmap.
            canvas.scale(scale, scale);
            view.draw(canvas);
            return bmp;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap buildImage(View view) {
        return buildImage(view, 1.0f);
    }

    /**
     * Writes the bitmap as PNG to FileUtils.getShareCropImgPath(), replacing the previous file.
     * The bitmap is left for the caller to recycle.
     */
    public static boolean cacheImage(Bitmap bmp) {
        if (bmp == null || bmp.isRecycled()) {
            return false;
        }
        FileOutputStream fos = null;
        try {
            File file = new File(FileUtils.getShareCropImgPath());
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality of 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    // A failure on close is ignored; the data was already flushed and true is
                    // still returned.
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * JPEG bytes of the bitmap, as WeChat wants for thumbData; recycles the bitmap when
     * needRecycle is true.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        // bmp must not be null or recycled, because compress needs its pixels.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // JPEG keeps no alpha, so transparent areas lose their transparency.
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, output);
        // The bitmap is recycled only after compress has read it.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
