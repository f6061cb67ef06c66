/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry): an image to
 * share. The bitmap's pixels are taken at construction (the app recycles the bitmap afterwards).
 */
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    /** PNG bytes of the bitmap given to the constructor, or null when there was none. */
    public byte[] imageData;

    public WXImageObject(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            imageData = out.toByteArray();
        }
    }
}
