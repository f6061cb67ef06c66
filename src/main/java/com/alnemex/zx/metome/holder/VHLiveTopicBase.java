/*
 * Base for live topic holders. Clicks and long clicks on attached views become LiveTopicClick and
 * LiveTopicLongClick events sent through EventBusUtil. The whole item view is attached in the
 * constructor, and subclasses attach further views. Each event carries the position, cell and
 * topic stored at click time, so setItemPosition, setItem and setTopic must be called on every
 * bind, or events report the previous item.
 */
package com.alnemex.zx.metome.holder;

import android.view.View;

import com.alnemex.zx.metome.bean.ugc.LiveTopic;
import com.alnemex.zx.metome.bean.ugc.LiveTopicCell;
import com.alnemex.zx.metome.bean.vo.LiveTopicClick;
import com.alnemex.zx.metome.bean.vo.LiveTopicLongClick;
import com.alnemex.zx.metome.utils.EventBusUtil;

public class VHLiveTopicBase extends VHBase {
    protected Object mAnchor;
    protected int position;
    protected LiveTopicCell cell;
    protected LiveTopic topic;

    public VHLiveTopicBase(View v) {
        super(v);
        attachToClickEventSender(v);
        attachToLongClickEventSender(v);
    }

    private View.OnClickListener onClickEventSender = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The group id is the hash of the clicked view's context, and the id is the clicked
            // view's own id, which tells which child was tapped.
            LiveTopicClick event = new LiveTopicClick();
            event.setGroupId(v.getContext().hashCode());
            event.setId(v.getId());
            event.setIndex(position);
            event.setCell(cell);
            event.setTopic(topic);
            EventBusUtil.sendEvent(event);
        }
    };

    protected final void attachToClickEventSender(View v) {
        if (v != null) {
            v.setOnClickListener(onClickEventSender);
        }
    }

    private View.OnLongClickListener onLongClickEventSender = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            LiveTopicLongClick event = new LiveTopicLongClick();
            event.setGroupId(v.getContext().hashCode());
            event.setId(v.getId());
            event.setIndex(position);
            event.setCell(cell);
            event.setTopic(topic);
            EventBusUtil.sendEvent(event);
            // Returning true consumes the long press, so Android fires no click for it.
            return true;
        }
    };

    protected final void attachToLongClickEventSender(View v) {
        if (v != null) {
            v.setOnLongClickListener(onLongClickEventSender);
        }
    }

    @Override
    public void setItemPosition(int position) {
        this.position = position;
    }

    public void setItem(LiveTopicCell item) {
        this.cell = item;
    }

    public void setTopic(LiveTopic topic) {
        this.topic = topic;
    }
}
