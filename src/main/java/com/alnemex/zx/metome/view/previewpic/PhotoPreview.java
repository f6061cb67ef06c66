package com.alnemex.zx.metome.view.previewpic;

import android.content.Context;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Full-size zoomable preview of one picture, loaded from a uri ("file://...", "http://...").
 */
public class PhotoPreview extends GestureImageView {

    public PhotoPreview(Context context) {
        super(context);
        // Fills its parent, so the frame (the whole view) is the full preview area even when added
        // without layout params.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void loadImage(String uri) {
        // The picture appears once the loader sets it on this view.
        ImageLoader.getInstance().displayImage(uri, this);
    }
}
