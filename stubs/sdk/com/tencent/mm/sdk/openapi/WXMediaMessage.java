/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry): the message
 * of a SendMessageToWX.Req. Only the constructors, fields and method the app uses.
 */
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXMediaMessage {

    /** Marker for what a message carries (WXWebpageObject, WXImageObject). */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** Stores the bitmap as JPEG bytes in thumbData. */
    public void setThumbImage(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            thumbData = null;
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        thumbData = out.toByteArray();
    }
}
