/*
 * Live topic cell built on the followable user cell, with a cover image, a title and a live status
 * tag. setLayout gives the cover a height that matches the device width at the source's aspect
 * ratio. setLiveStatus switches the tag's selected state and text.
 */
package com.alnemex.zx.metome.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.vo.ImageHolder;
import com.alnemex.zx.metome.view.PhotoView;

public class VHLiveTopicCoverCell extends VHLiveTopicFollowableUserCell {
    private ImageHolder cover = new ImageHolder();
    private TextView mTitle;
    private TextView liveTagView;

    public VHLiveTopicCoverCell(View v) {
        super(v);

        // A cover of another type leaves the holder without a view, which setLayout checks for.
        try {
            PhotoView imageView = (PhotoView) v.findViewById(R.id.cover);
            cover.setView(imageView);
        } catch (ClassCastException e) {

        }

        try {
            this.liveTagView = (TextView) v.findViewById(R.id.live_tag);
        } catch (ClassCastException e) {
            this.liveTagView = null;
        }

        try {
            this.mTitle = (TextView) v.findViewById(R.id.title);
        } catch (ClassCastException e) {
            this.mTitle = null;
        }
    }

    public void setCover(String path) {
        setImageCenterCrop(cover, path);
    }

    /**
     * Only the height is set, so the cover keeps the source's aspect ratio at the device width: a
     * width of 1080 with w 4 and h 3 gives 810.
     */
    public void setLayout(int widthDevice, double w, double h) {
        View imageView = cover.getView();
        if (imageView != null) {
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.height = (int)(widthDevice* h/ w);
            imageView.requestLayout();
        }
    }

    public void setLiveStatus(boolean live) {
        // A topic that is not live gets a selected tag with the over text, and a live topic gets
        // an unselected tag with the live text.
        selectView(liveTagView, !live);
        if (liveTagView == null) return;
        if (live) {
            setText(liveTagView, liveTagView.getContext().getString(R.string.live_tag_live));
        } else {
            setText(liveTagView, liveTagView.getContext().getString(R.string.live_tag_live_over));
        }
    }

    public void setTitle(String title) {
        setText(mTitle, title);
    }
}
