/*
 * Common holder for home-feed cards: it keeps the card's anchor, list position and OriUgc item,
 * and turns clicks and long clicks into UgcClick and UgcLongClick events posted through
 * EventBusUtil. The constructor hooks the root view to both senders and wraps the image view in an
 * ImageHolder. It also hooks the like, comment and subscribe views of a VCHomeStatistic to the
 * same click sender, so one event type covers them all and the view id tells them apart.
 * setItemPosition and setItem must run on bind so events carry current data; the other setters
 * forward to the image or the statistics.
 */
package com.alnemex.zx.metome.holder;

import android.view.View;
import android.view.ViewGroup;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.ugc.OriUgc;
import com.alnemex.zx.metome.bean.vo.ImageHolder;
import com.alnemex.zx.metome.bean.vo.UgcClick;
import com.alnemex.zx.metome.bean.vo.UgcLongClick;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.view.PhotoView;

public class VHHomeBase extends VHBase {

    protected Object mAnchor;

    /**
     * Set by setItemPosition and read by both senders; declaring it here hides any accessible
     * position field of the same name in VHBase.
     */
    protected int position;
    protected ImageHolder image;
    protected VCHomeStatistic statistics;

    protected OriUgc cell;

    private View.OnClickListener onClickEventSender = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UgcClick event = new UgcClick();

            event.setGroupId(mAnchor.hashCode());
            event.setId(v.getId());
            event.setIndex(position);
            event.setCell(cell);

            EventBusUtil.sendEvent(event);
        }
    };

    private View.OnLongClickListener onLongClickEventSender = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            UgcLongClick event = new UgcLongClick();

            event.setGroupId(mAnchor.hashCode());
            event.setId(v.getId());
            event.setIndex(position);
            event.setCell(cell);

            EventBusUtil.sendEvent(event);
            // Returning true consumes the long press, so the platform does not also deliver a
            // click for it.
            return true;
        }
    };

    protected final void attachToClickEventSender(View v) {
        if(v != null) {
            v.setOnClickListener(onClickEventSender);
        }
    }

    protected final void attachToLongClickEventSender(View v) {
        if(v != null) {
            v.setOnLongClickListener(onLongClickEventSender);
        }
    }

    public VHHomeBase(View v, Object anchor) {
        super(v);
        mAnchor = anchor;

        attachToClickEventSender(v);
        attachToLongClickEventSender(v);

        image = new ImageHolder();
        try {
            PhotoView view = (PhotoView) v.findViewById(R.id.image);
            image.setView(view);
        } catch (ClassCastException e) {}

        statistics = new VCHomeStatistic(v);

        attachToClickEventSender(statistics.getLikeView());
        attachToClickEventSender(statistics.getCommentsView());
        attachToClickEventSender(statistics.getSubscribView());
    }

    @Override
    public void setItemPosition(int position) {
        this.position = position;
    }

    public void setItem(OriUgc cell) {
        this.cell = cell;
    }

    public void setImage(String url) {
        setImageCenterCrop(image, url);
    }

    public void setImageLayout(int imageWidth) {
        PhotoView view = image.getView();
        if(view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = imageWidth;
            // Height follows width by 0.618, rounded: width 1080 gives 667.44 + 0.5 = 667.94, cast
            // to 667.
            params.height = (int) (imageWidth * 0.618f + 0.5f);
            view.requestLayout();
        }
    }

    public void selectSubscribe(boolean isSelect) {
        statistics.selectSubscribe(isSelect);
    }

    public void selectLike(boolean isSelect) {
        statistics.selectLike(isSelect);
    }

    public void setSubscribeCount(long number) {
        statistics.setSubscribeNumber(number);
    }

    public void setCommentCount(long number) {
        statistics.setCommentsNumber(number);
    }

    public void setLikeCount(long number) {
        statistics.setLikeNumber(number);
    }
}
