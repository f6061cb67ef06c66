package com.alnemex.zx.metome.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.SimpleDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fresco image view. Besides the SimpleDraweeView calls it can load a uri with a listener that is
 * told when the image arrives or fails.
 */
public class PhotoView extends SimpleDraweeView {

    public PhotoView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Like setImageURI(Uri, Object), with a controller listener attached to the new controller.
     */
    @SuppressWarnings("unchecked")
    public void setImageURI(Uri uri, Object callerContext, ControllerListener listener) {
        SimpleDraweeControllerBuilder builder = getControllerBuilder()
                .setCallerContext(callerContext)
                .setUri(uri)
                .setOldController(getController());
        // Other builder types have no listener setter; the image then loads without callbacks.
        boolean withListener = builder instanceof AbstractDraweeControllerBuilder;
        if (withListener) {
            ((AbstractDraweeControllerBuilder) builder).setControllerListener(listener);
        }
        // The listener goes onto this controller and stays on it after the builder is cleared
        // below.
        setController(builder.build());
        if (withListener) {
            // the builder belongs to this view; later plain setImageURI calls get no listener
            ((AbstractDraweeControllerBuilder) builder).setControllerListener(null);
        }
    }
}
