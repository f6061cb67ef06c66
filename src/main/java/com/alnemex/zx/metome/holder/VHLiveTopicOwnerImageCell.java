/*
 * Owner image cell that adds a scaled image and a divider to the followable user cell. setImage
 * loads a width-scaled thumbnail only when its URL changes. setImageLayout sizes the image to a
 * given ratio, and the divider is shown whenever the head is hidden.
 */
package com.alnemex.zx.metome.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.vo.ImageHolder;
import com.alnemex.zx.metome.utils.QiNiuUtils;
import com.alnemex.zx.metome.view.PhotoView;

public class VHLiveTopicOwnerImageCell extends VHLiveTopicFollowableUserCell {
    private ImageHolder image = new ImageHolder();
    private View mDivider;

    public VHLiveTopicOwnerImageCell(View v) {
        super(v);
        try {
            PhotoView imageView = (PhotoView) v.findViewById(R.id.image);
            image.setView(imageView);
        } catch (ClassCastException e) {}
        mDivider = v.findViewById(R.id.divider);
    }

    public void setImage(String path, int maxWidth) {
        PhotoView imageView = image.getView();
        if (imageView != null) {
            // When maxWidth is positive, the thumbnail width is the view width capped by it: a
            // view 1000 wide with max 720 gives 720, while a max of 0 uses 1000.
            String coverPath = QiNiuUtils.getScaleThumbnailUrlWithWidth(path, maxWidth>0?Math.min(imageView.getWidth(), maxWidth):imageView.getWidth());
            if (TextUtils.equals(coverPath, image.getPath()) == false) {
                image.setPath(coverPath);
                imageView.setImageURI(Uri.parse(coverPath));
            }
        }
    }

    /**
     * The width is fixed and the height follows the ratio: w 600 with w2:h2 of 4:3 gives 450.
     */
    public void setImageLayout(int w, double w2, double h2) {
        View imageView = image.getView();
        if (imageView != null) {
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.width = w;
            lp.height = (int)((double)w*h2/w2);
            imageView.requestLayout();
        }
    }

    @Override
    public void showHead(boolean isShow) {
        super.showHead(isShow);
        showView(mDivider, !isShow);
    }
}
