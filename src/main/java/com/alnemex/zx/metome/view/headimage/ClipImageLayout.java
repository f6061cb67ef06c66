/*
 * Stacks a ClipZoomImageView and a ClipImageBorderView, both filling the layout, and adds the
 * border view last so it draws on top. clip() hands the work to the zoom view. The zoom view's
 * click callback is passed on to an optional BackClick listener.
 */
package com.alnemex.zx.metome.view.headimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 图片裁剪ViewGroup
 */
public class ClipImageLayout extends RelativeLayout implements ClipZoomImageView.CallBackClick {


    private ClipZoomImageView mZoomImageView;
    private ClipImageBorderView mClipImageView;

    private int mHorizontalPadding = 0;
    private int mVerticalPadding = 0;

    private BackClick mBack;

    public void setmBack(BackClick mBack) {
        this.mBack = mBack;
    }

    public ImageView getZoomImageView() {
        return mZoomImageView;
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        // Clears existing children so that a repeated init call does not stack duplicate views.
        this.removeAllViews();
        mZoomImageView = new ClipZoomImageView(context);
        mClipImageView = new ClipImageBorderView(context);

        android.view.ViewGroup.LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        this.addView(mZoomImageView, lp);
        this.addView(mClipImageView, lp);
        // 计算padding的px
        mHorizontalPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, mHorizontalPadding, getResources()
                        .getDisplayMetrics());
        // The field is converted from dp to px just above and handed to both children;
        // setHorizontalPadding only stores the value, so a new value reaches the children only
        // through a later init.
        mZoomImageView.setHorizontalPadding(mHorizontalPadding);
        mClipImageView.setHorizontalPadding(mHorizontalPadding);
        mZoomImageView.setmCallBack(this);
    }

    public void setHorizontalPadding(int mHorizontalPadding) {
        this.mHorizontalPadding = mHorizontalPadding;
    }

    /**
     * 裁切图片
     *
     * @return
     */
    public Bitmap clip() {
        return mZoomImageView.clip();
    }

    @Override
    public void click() {
        // Null when setmBack was never called; the click is then ignored.
        if (mBack != null) {
            mBack.onPopClick();
        }
    }

    public interface BackClick {
        void onPopClick();
    }


}
