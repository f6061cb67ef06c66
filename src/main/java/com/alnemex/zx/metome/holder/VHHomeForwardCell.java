/*
 * Followable-user holder for forwarded cards that keeps its own ImageHolder over the image view
 * and overrides setImage and setImageLayout to use it instead of the inherited one.
 */
package com.alnemex.zx.metome.holder;

import android.view.View;
import android.view.ViewGroup;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.vo.ImageHolder;
import com.alnemex.zx.metome.view.PhotoView;

public class VHHomeForwardCell extends VHHomeFollowableUser {
    private ImageHolder image;

    public VHHomeForwardCell(View v, Object anchor) {
        super(v, anchor);

        image = new ImageHolder();
        try {
            PhotoView view = (PhotoView) v.findViewById(R.id.image);
            image.setView(view);
        } catch (ClassCastException e) {}
    }

    @Override
    public void setImage(String url) {
        setImageCenterCrop(image, url);
    }

    @Override
    public void setImageLayout(int imageWidth) {
        PhotoView view = image.getView();
        if(view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = imageWidth;
            // Height is width times 0.618, rounded: width 720 gives 444.96 + 0.5 = 445.46, so 445.
            params.height = (int) (imageWidth * 0.618f + 0.5f);
            view.requestLayout();
        }
    }
}
