package com.mitalio.zhuoxinim.views;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Slides a panel open or shut by animating its height from fromHeight to toHeight (pixels), e.g.
 * the chat's emoji panel pushing the message list up.
 */
public class PushAnimation extends Animation {
	private final View view;
	private final float fromHeight;
	private final float toHeight;

	public PushAnimation(View view, float fromHeight, float toHeight) {
		this.view = view;
		this.fromHeight = fromHeight;
		this.toHeight = toHeight;
		setDuration(250);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = (int) (fromHeight + (toHeight - fromHeight) * interpolatedTime);
		view.setLayoutParams(params);
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
