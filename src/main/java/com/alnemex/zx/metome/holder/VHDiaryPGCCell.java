/*
 * Holder for PGC diary rows: a title plus an image whose drawee hierarchy is replaced with a
 * rounded one before the inherited image load runs.
 */
package com.alnemex.zx.metome.holder;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.utils.FrescoUtils;
import com.alnemex.zx.metome.utils.PixelUtil;
import com.alnemex.zx.metome.view.PhotoView;

/**
 * PGC类型的个人日记条目holder
 */
public class VHDiaryPGCCell extends VHDiary {

    private TextView mText;

    public VHDiaryPGCCell(View view, Object anchor) {
        super(view, anchor);
        try {
            mText = (TextView)view.findViewById(R.id.text);
        } catch (ClassCastException e) {
            mText = null;
        }
    }
    public void setTitle(String title){
        setText(mText, title);
    }

    @Override
    public void setImage(String path) {
        PhotoView photoView = image.getView();
        if (photoView != null) {
            // A fresh rounded hierarchy with R.mipmap.icon and a 5 dp radius is built on every
            // call; it is set before super.setImage so the load draws into it.
            GenericDraweeHierarchy hierarchy =
                    FrescoUtils.createRoundImage(photoView.getResources(), R.mipmap.icon,
                            PixelUtil.dp2px(5.0f));
            photoView.setHierarchy(hierarchy);

            // When the PhotoView is missing, the inherited load is skipped as well.
            super.setImage(path);
        }
    }
}
