/*
 * Extends the followable-user cell with one text view, looked up by R.id.text, whose content
 * setMessage fills through the inherited setText helper.
 */
package com.alnemex.zx.metome.holder;

import android.view.View;
import android.widget.TextView;

import com.alnemex.zx.metome.R;

public class VHLiveTopicOwnerMessageCell extends VHLiveTopicFollowableUserCell {

	private TextView messageView;
	public VHLiveTopicOwnerMessageCell(View root) {
		super(root);
		// A view of another type under that id makes the cast fail, and messageView is left null
		// instead of the constructor throwing.
		try {
			messageView = (TextView)root.findViewById(R.id.text);
		}
		catch (ClassCastException e) {
			messageView = null;
		}
	}
	public void setMessage(String msg) {
		setText(messageView, msg);
	}

}
