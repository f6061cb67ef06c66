package com.alnemex.zx.metome.gallery.touchview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.alnemex.zx.metome.view.previewpic.GestureImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Gallery page: a zoomable picture filling the page, given as a bitmap or as a file path / url.
 */
public class FileTouchImageView extends FrameLayout {

    private GestureImageView mImageView;

    public FileTouchImageView(Context context) {
        super(context);
        init(context);
    }

    public FileTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mImageView = new GestureImageView(context);
        // The picture fills the page, so the gesture view gets every touch on it.
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public GestureImageView getImageView() {
        return mImageView;
    }

    public void setBitmap(Bitmap bitmap) {
        mImageView.setImageBitmap(bitmap);
    }

    /**
     * A local path is loaded as a file; an http(s) address as is.
     */
    public void setUrl(String url) {
        if (url == null) {
            // Null clears the picture, so a reused page does not keep showing the previous one.
            mImageView.setImageDrawable(null);
            return;
        }
        String uri = url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://") ? url : "file://" + url;
        ImageLoader.getInstance().displayImage(uri, mImageView);
    }
}
