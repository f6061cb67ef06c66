/*
 * A SimpleDraweeView subclass that adds no behavior of its own; each of its five constructors only
 * passes its arguments to the matching superclass constructor, so it can be used from code or from
 * XML layouts.
 */
package com.alnemex.zx.metome.view.showpic;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class DraweeImgView extends SimpleDraweeView{
    public DraweeImgView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public DraweeImgView(Context context) {
        super(context);
    }

    public DraweeImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraweeImgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DraweeImgView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


}
