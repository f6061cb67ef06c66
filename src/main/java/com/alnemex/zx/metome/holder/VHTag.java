/*
 * Binds one tag chip, a container view with a text label and an optional delete button, and turns
 * clicks, long clicks and delete taps into TagClick, TagLongClick and TagDel events on the event
 * bus. Each event carries the anchor's hashCode as group id, the tapped view's id, the holder
 * position and the current TagInfo cell, so receivers can tell which tag list and which item sent
 * it. setCell must be called when binding for the events to carry the right data; setGap adjusts
 * the chip's left margin.
 */
package com.alnemex.zx.metome.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.feelinglables.TagInfo;
import com.alnemex.zx.metome.bean.vo.TagClick;
import com.alnemex.zx.metome.bean.vo.TagDel;
import com.alnemex.zx.metome.bean.vo.TagLongClick;
import com.alnemex.zx.metome.utils.EventBusUtil;

public class VHTag extends VHBase {

	private View mContainer;
	private TextView mText;
	private TagInfo mCell;
	private View mDelBtn;
	/**
	 * Only its hashCode is used, as every event's group id, so it must be non-null.
	 */
	private Object mAnchor;
	
	public VHTag(View root, Object anchor) {
		super(root);
		mAnchor=anchor;
		
		mContainer = root.findViewById(R.id.tag);
		if (mContainer != null) {
			try {
				mText = (TextView)mContainer.findViewById(R.id.text);
			}
			catch (ClassCastException e) {
				mText = null;
			}
			
			// The delete button gets its own click sender; the container and the button share the
			// long-click sender, so a long press on either sends TagLongClick.
			mDelBtn = mContainer.findViewById(R.id.del_btn);
			if (mDelBtn != null) {
				mDelBtn.setOnClickListener(onDelEventSender);
			}
		}
		
		// These also run when mContainer is null, because both attach methods skip null views.
		attachToClickEventSender(mContainer);
		attachToLongClickEventSender(mContainer);
		attachToLongClickEventSender(mDelBtn);
	}
	
	public void setText(String text) {
		setText(mText, text);
	}
	
	private View.OnClickListener onClickEventSender = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			TagClick ev = new TagClick();
			ev.setGroupId(mAnchor.hashCode());
			ev.setId(v.getId());
			ev.setIndex(position);
			ev.setCell(mCell);
			EventBusUtil.sendEvent(ev);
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
			
			TagLongClick ev = new TagLongClick();
			ev.setGroupId(mAnchor.hashCode());
			ev.setId(v.getId());
			ev.setIndex(position);
			ev.setCell(mCell);
			EventBusUtil.sendEvent(ev);
			
			// Returning true consumes the long press, so no ordinary click event follows it.
			return true;
		}
	};
	
	protected final void attachToLongClickEventSender(View v) {
		if (v != null) {
			v.setOnLongClickListener(onLongClickEventSender);
		}
	}
	
	private View.OnClickListener onDelEventSender = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			TagDel ev = new TagDel();
			ev.setGroupId(mAnchor.hashCode());
			ev.setId(v.getId());
			ev.setIndex(position);
			ev.setCell(mCell);
			EventBusUtil.sendEvent(ev);
		}
	};

	public void setCell(TagInfo cell) {
		mCell=cell;
	}
	


	/**
	 * The argument is not used; the cell last given to setCell is returned.
	 */
	public TagInfo getCell(TagInfo lastBean) {
		return mCell;
	}

	public void setGap(int marginLeft) {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)mContainer.getLayoutParams();
		// Skipping an unchanged margin avoids a needless layout pass; mContainer must exist and
		// have margin-type layout params, or the cast fails.
		if (lp.leftMargin == marginLeft) return;
		lp.leftMargin = marginLeft;
		mContainer.requestLayout();
	}
}
