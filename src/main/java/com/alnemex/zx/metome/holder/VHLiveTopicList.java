/*
 * Live topic list row with a cover image beside an info frame that holds the title, content, live
 * tag and the like, join and comment counts. The constructor fixes the cover height at 118 dp.
 * updateLayout derives the cover width from that height and gives the rest of the row to the info
 * frame. setCover loads a cropped thumbnail sized to the cover view and skips reloading a URL it
 * already holds.
 */
package com.alnemex.zx.metome.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.vo.ImageHolder;
import com.alnemex.zx.metome.utils.PixelUtil;
import com.alnemex.zx.metome.utils.QiNiuUtils;
import com.alnemex.zx.metome.view.PhotoView;

import java.util.concurrent.CancellationException;

public class VHLiveTopicList extends VHLiveTopicUser {
    private ImageHolder cover = new ImageHolder();
    private TextView titleView;
    private TextView textView;
    private TextView likesView;
    private TextView commentsView;
    private TextView liveTagView;
    private TextView mJoinView;
    private ViewGroup mInfoFrame;

    public VHLiveTopicList(View v) {
        super(v);
        // A cover of another type leaves the holder without a view.
        try {
            PhotoView imageView = (PhotoView) v.findViewById(R.id.cover);
            cover.setView(imageView);
        } catch (ClassCastException e) {}

        try {
            this.titleView = (TextView) v.findViewById(R.id.title);
        } catch (ClassCastException e) {
            this.titleView = null;
        }

        try {
            this.textView = (TextView) v.findViewById(R.id.text);
        } catch (ClassCastException e) {
            this.textView = null;
        }

        try {
            this.liveTagView = (TextView) v.findViewById(R.id.live_tag);
        } catch (ClassCastException e) {
            this.liveTagView = null;
        }

        try {
            this.likesView = (TextView) v.findViewById(R.id.live_likes);
        } catch (CancellationException e) {
            this.likesView = null;
        }

        try {
            this.mJoinView = (TextView) v.findViewById(R.id.live_joins);
        } catch (ClassCastException e) {
            this.mJoinView = null;
        }

        try {
            this.commentsView = (TextView) v.findViewById(R.id.live_comments);
        } catch (ClassCastException e) {
            this.commentsView = null;
        }

        try {
            this.mInfoFrame = (ViewGroup) v.findViewById(R.id.info_frame);
        } catch (ClassCastException e) {
            this.mInfoFrame = null;
        }

        this.mCoverHeight = PixelUtil.dp2px(118);
    }

    /**
     * A width of 0 is ignored. The cover keeps its fixed height and gets a width of height /
     * 0.618, rounded to the nearest pixel: 236 px tall gives 382 px wide. The info frame takes
     * layoutWidth minus that width, e.g. 1080 leaves 698, with weight 0 so LinearLayout uses the
     * width as given.
     */
    public void updateLayout(int layoutWidth) {
        if (layoutWidth != 0) {
            ViewGroup.LayoutParams lp = cover.getView().getLayoutParams();
            if (mCoverHeight > 0) {
                lp.height = mCoverHeight;
                lp.width = (int)((float)lp.height/0.618f+0.5f);
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) mInfoFrame.getLayoutParams();
                llp.width = layoutWidth-lp.width;
                llp.weight = 0.0f;
                llp.height = mCoverHeight;
                itemView.requestLayout();
            }
        }
    }

    /**
     * VISIBLE shows the tag unselected with the live text; any other value selects it and shows
     * the over text.
     */
    public void showTag(int visibility) {
        if (visibility == View.VISIBLE) {
            if (itemView.isSelected() == false) {
                itemView.setSelected(false);
            }
            selectView(liveTagView, false);
            liveTagView.setText(R.string.live_tag_live);
        } else {
            if (itemView.isSelected()) {
                itemView.setSelected(true);
            }
            selectView(liveTagView, true);
            liveTagView.setText(R.string.live_tag_live_over);
        }
    }

    public void setTitle(String title) {
        setText(titleView, title);
    }

    public void setContent(String content) {
        setText(textView, content);
    }

    /**
     * Java runs field initializers before the constructor body, so the 118 dp value assigned in
     * the constructor replaces this 0 and is what updateLayout reads.
     */
    private int mCoverHeight = 0;
    /**
     * The thumbnail URL is built from the view's current width and height, which are 0 before the
     * view has been laid out. The image is reloaded only when the URL differs from the path
     * already held, so rebinding the same cover sends no new request.
     */
    public void setCover(String path) {
        PhotoView imageView = cover.getView();
        if (imageView != null) {
            String coverPath = QiNiuUtils.getCropThumbnailUrl(path, imageView.getWidth(), imageView.getHeight());
            if (TextUtils.equals(coverPath, cover.getPath()) == false) {
                cover.setPath(coverPath);
                imageView.setImageURI(Uri.parse(coverPath));
            }
        }
    }

    public void setLikesNumber(long likes) {
        setNumber(likesView, likes, R.string.live_feelings);
    }

    public void selectLikesView(boolean selected) {
        selectView(likesView, selected);
    }

    public void setJoinNumber(long join) {
        setNumber(mJoinView, join, R.string.live_joins);
    }

    public void selectJoinView(boolean selected) {
        selectView(mJoinView, selected);
    }

    public void setCommentsNumber(long comments) {
        setNumber(commentsView, comments, R.string.live_comments);
    }
}
