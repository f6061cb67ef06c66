package com.mitalio.zhuoxinim.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The chat's message list. While layout is blocked (setBlockLayoutChildren(true)) the list does not
 * lay out its rows again, so older messages can be put in front of the shown ones and the position
 * restored before the rows move.
 */
public class BlockingListView extends ListView {
	private boolean blockLayoutChildren;

	public BlockingListView(Context context) {
		super(context);
	}

	public BlockingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBlockLayoutChildren(boolean block) {
		blockLayoutChildren = block;
	}

	@Override
	protected void layoutChildren() {
		if (!blockLayoutChildren) {
			super.layoutChildren();
		}
	}
}
