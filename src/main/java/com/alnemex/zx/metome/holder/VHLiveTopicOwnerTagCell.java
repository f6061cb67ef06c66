/*
 * Adds a tag label, found by R.id.text_tag, to the followable-user cell; setTag writes into it
 * through the inherited setText helper.
 */
package com.alnemex.zx.metome.holder;

import android.view.View;
import android.widget.TextView;

import com.alnemex.zx.metome.R;

public class VHLiveTopicOwnerTagCell extends VHLiveTopicFollowableUserCell {

	private TextView textTag;
	
	public VHLiveTopicOwnerTagCell(View root) {
		super(root);
		// If the id names something other than a TextView, textTag is left null rather than
		// failing construction.
		try {
			textTag = (TextView)root.findViewById(R.id.text_tag);
		}
		catch (ClassCastException e) {
			textTag = null;
		}
	}
	public void setTag(String tag) {
		setText(textTag, tag);
	}

}
