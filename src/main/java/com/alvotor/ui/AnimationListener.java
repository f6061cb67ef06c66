/*
 * Single-method callback interface whose no-argument method returns nothing.
 */
package com.alvotor.ui;

public interface AnimationListener {
	public void onAnimationCompleted();
}
