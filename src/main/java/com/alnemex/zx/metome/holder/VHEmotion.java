/*
 * Binds one emotion cell: the constructor finds a clickable body view and, inside it, optional
 * text and icon views that the setters fill. A click on the body becomes an EmotionClick event and
 * is posted through EventBusUtil. The event carries the anchor's hash, the clicked view id, the
 * holder position and the current cell, so setCell must run before clicks for the event to carry
 * the right cell.
 */
package com.alnemex.zx.metome.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.EmotionInfo;
import com.alnemex.zx.metome.bean.vo.EmotionClick;
import com.alnemex.zx.metome.utils.EventBusUtil;

public class VHEmotion extends VHBase {

    private Object mAnchor;
    private View mContainer;
    private TextView mText;
    private ImageView mImage;

    private EmotionInfo mCell;

    private View.OnClickListener onClickEventSender = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EmotionClick event = new EmotionClick();

            // Every holder built with the same anchor object sends the same group id.
            event.setGroupId(mAnchor.hashCode());
            event.setId(v.getId());
            // position is not declared in this class, so it is an inherited field.
            event.setIndex(position);
            event.setCell(mCell);

            EventBusUtil.sendEvent(event);
        }
    };

    public VHEmotion(View v, Object anchor) {
        super(v);

        mAnchor = anchor;

        mContainer = v.findViewById(R.id.body);
        mContainer.setOnClickListener(onClickEventSender);

        if (mContainer != null) {
            try {
                mText = (TextView) mContainer.findViewById(R.id.text);
            } catch (ClassCastException e) {
                mText = null;
            }

            try {
                mImage = (ImageView) mContainer.findViewById(R.id.icon);
            } catch (ClassCastException e) {
                mImage = null;
            }
        }
    }

    public void setText(String text) {
        setText(mText, text);
    }

    public void setImage(int res) {
        // mImage stays null when the icon view is missing or not an ImageView, and the call is
        // then skipped.
        if (mImage != null) {
            mImage.setImageResource(res);
        }
    }

    public void setCell(EmotionInfo cell) {
        mCell = cell;
    }

    public EmotionInfo getCell() {
        return mCell;
    }
}
