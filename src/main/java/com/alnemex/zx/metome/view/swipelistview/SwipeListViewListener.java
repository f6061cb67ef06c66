package com.alnemex.zx.metome.view.swipelistview;

/**
 * Touch callback to SwipeListView
 */
public interface SwipeListViewListener {

	/**
	 * Called when open animation finish
	 *
	 * @param position Position of the item
	 * @param toRight  If is open to right
	 */
	void onOpened(int position, boolean toRight);

	/**
	 * Called when close animation finish
	 *
	 * @param position    Position of the item
	 * @param fromRight If open from right
	 */
	void onClosed(int position, boolean fromRight);

	/**
	 * Called when movement
	 *
	 * @param position  Position of the item
	 * @param x The position on x
	 */
	void onMove(int position, float x);

	/**
	 * Called when start open animation
	 *
	 * @param position Position of the item
	 * @param action   Current action
	 * @param right    Right or left
	 */
	void onStartOpen(int position, int action, boolean right);

	/**
	 * Called when start close animation
	 *
	 * @param position Position of the item
	 * @param right    Right or left
	 */
	void onStartClose(int position, boolean right);

	/**
	 * Called when click a front view
	 *
	 * @param position  Position of the item
	 */
	void onClickFrontView(int position);

	/**
	 * Called when click a back view
	 *
	 * @param position  Position of the item
	 */
	void onClickBackView(int position);

	/**
	 * Called when dismiss item
	 *
	 * @param reverseSortedPositions Positions to dismiss
	 */
	void onDismiss(int[] reverseSortedPositions);

	/**
	 * Called when change SwipeMode
	 *
	 * @param position  Position of the item
	 * @return The swipe mode
	 */
	int onChangeSwipeMode(int position);

	/**
	 * Called when choice changed
	 *
	 * @param position Position of the item
	 * @param selected If item is selected or not
	 */
	void onChoiceChanged(int position, boolean selected);

	/**
	 * Called when starts choice mode
	 */
	void onChoiceStarted();

	/**
	 * Called when ends choice mode
	 */
	void onChoiceEnded();

	/**
	 * Called when is the first one of the list is visible
	 */
	void onFirstListItem();

	/**
	 * Called when is the last one of the list is visible
	 */
	void onLastListItem();

	/**
	 * Called when a visual change on the list
	 */
	void onListChanged();

}
