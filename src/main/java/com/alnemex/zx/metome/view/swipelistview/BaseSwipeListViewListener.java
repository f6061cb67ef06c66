/*
 * Gives every SwipeListViewListener callback an empty body, so a listener can extend this and
 * override only the events it needs; onChangeSwipeMode, the only call here with a result, answers
 * -1.
 */
package com.alnemex.zx.metome.view.swipelistview;

/**
 * SwipeListViewListener that does nothing; override the calls you need.
 */
public class BaseSwipeListViewListener implements SwipeListViewListener {

    /**
     * SwipeListView reports its left-sliding opens with toRight false, after it has already added
     * the position to its open set.
     */
    @Override
    public void onOpened(int position, boolean toRight) {
    }

    /**
     * SwipeListView calls this only when the position really was in its open set, and always
     * passes fromRight true.
     */
    @Override
    public void onClosed(int position, boolean fromRight) {
    }

    @Override
    public void onListChanged() {
    }

    @Override
    public void onMove(int position, float x) {
    }

    @Override
    public void onStartOpen(int position, int action, boolean right) {
    }

    @Override
    public void onStartClose(int position, boolean right) {
    }

    @Override
    public void onClickFrontView(int position) {
    }

    @Override
    public void onClickBackView(int position) {
    }

    @Override
    public void onDismiss(int[] reverseSortedPositions) {
    }

    /**
     * -1: keep the list's own swipe mode.
     */
    @Override
    public int onChangeSwipeMode(int position) {
        return -1;
    }

    @Override
    public void onChoiceChanged(int position, boolean selected) {
    }

    @Override
    public void onChoiceStarted() {
    }

    @Override
    public void onChoiceEnded() {
    }

    @Override
    public void onFirstListItem() {
    }

    @Override
    public void onLastListItem() {
    }
}
