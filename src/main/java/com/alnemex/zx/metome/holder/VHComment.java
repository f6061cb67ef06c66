/*
 * View holder for one comment row in a diary page: the constructor finds the comment container,
 * makes it clickable, and wraps it in a user sub-view that the name, time and avatar setters
 * forward to. A click posts a CommentClick event carrying the anchor's hash, the clicked view id,
 * this holder's position and the cell stored through setCell.
 */
package com.alnemex.zx.metome.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.ugc.CommentInfo;
import com.alnemex.zx.metome.bean.vo.CommentClick;
import com.alnemex.zx.metome.utils.EventBusUtil;

/**
 * 个人日记主页面->评论Holder
 */
public class VHComment extends VHBase {
    private VCUser mUser;
    private TextView mText;
    private View mContainer;
    private Object mAnchor;

    private CommentInfo mCell;

    private View.OnClickListener onClickEventSender = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CommentClick evt = new CommentClick();
            // Needs a non-null anchor; holders built with the same anchor report the same group
            // id.
            evt.setGroupId(mAnchor.hashCode());
            evt.setId(v.getId());
            evt.setIndex(VHComment.this.position);
            evt.setCell(mCell);


            EventBusUtil.sendEvent(evt);
        }
    };

    public VHComment(View view, Object anchor) {
        super(view);
        mAnchor = anchor;
        mContainer = view.findViewById(R.id.comment);

        // Without this container, mUser and mContainer stay null, so the user setters and setGap
        // need it present.
        if(mContainer!=null){
            mContainer.setOnClickListener(onClickEventSender);
            try {
                mText = (TextView)mContainer.findViewById(R.id.text);
            } catch (ClassCastException e) {
                mText = null;
            }
            mUser = new VCUser(mContainer);
        }
    }

    public void setText(String content) {
        setText(mText, content);
    }

    public void setName(String name) {
        mUser.setName(name);
    }

    public void setTime(long time) {
        mUser.setTime(time);
    }

    public void setAvatar(String path) {
        mUser.setAvatar(path);
    }

    /**
     * 存储该条目信息
     */
    public void setCell(CommentInfo cell) {
        this.mCell = cell;
    }

    /**
     * 获取该条目信息
     */
    public CommentInfo getCell() {
        return mCell;
    }

    public void setGap(int gap) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)mContainer.getLayoutParams();
        // Relayout only on change, e.g. gap 40 over margin 40 does nothing.
        if(lp.leftMargin!=gap){
            lp.leftMargin = gap;
            mContainer.requestLayout();
        }
    }
}
