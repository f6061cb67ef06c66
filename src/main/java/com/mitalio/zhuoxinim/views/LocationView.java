package com.mitalio.zhuoxinim.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alnemex.zx.metome.R;

/**
 * A location message's bubble: a map pin and the address.
 */
public class LocationView extends TextView {

	public LocationView(Context context) {
		this(context, null);
	}

	public LocationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCompoundDrawablesWithIntrinsicBounds(R.drawable.map_point_navigation, 0, 0, 0);
	}

	public void setAddress(String address) {
		setText(address);
	}
}
