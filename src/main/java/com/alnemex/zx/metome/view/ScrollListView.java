package com.alnemex.zx.metome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.utils.WindowManagerUtils;

/**
 * Stretches item layouts as the list is dragged, padding the last item to SPACE_HEIGHT so it can
 * scroll up to the top. Every item view needs an R.id.rl_parent RelativeLayout and an
 * R.id.ll_child LinearLayout, or the casts and height reads fail.
 */
public class ScrollListView extends ListView implements View.OnTouchListener, AbsListView.OnScrollListener {
	
	private final String TAG = ScrollListView.class.getSimpleName();
	
    /**
     * Static, so each new instance overwrites it with its own window height for every instance.
     */
    public static int SPACE_HEIGHT = 800;   //the space item height
    //while restore space item height,the item used to display height：1/DISPLAY_AREA_PROPORTION * OriginalHeigh
    private final int DISPLAY_AREA_PROPORTION = 1;
    private final int ONLY_ONE_ITEM = 1;                  //Only one cell item

    private float distance = 0;                           //A finger moved the distance
    private float startY;                                 //Y-axis starting coordinates
    private float currentY;                               // Y-axis current coordinates

    private int mFirstVisibleItem = 0;                    //first cell item
    private int mLastVisibleItem = 0;                     //last cell item

    public static final int CACHE_ITEM_COUNT = 5; //Need to cache data item number
    private boolean isLast = false;                       //is the last cell data


    public ScrollListView(Context context) {
        this(context, null);
    }

    public ScrollListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //Get the height of the window
        SPACE_HEIGHT = WindowManagerUtils.getHeightPixels(context);
        this.setOnTouchListener(this);//TouchEvent
        this.setOnScrollListener(this);//ScrollEvent
    }

    /**
     * Grows the background layer of the item while the list is pushed up
     * @param view
     */
    private void pushUp(View view) {
        if(view == null)return;
        RelativeLayout rl_parent= (RelativeLayout)view.findViewById(R.id.rl_parent);
        LinearLayout ll_child= (LinearLayout)view.findViewById(R.id.ll_child);
        ViewGroup.LayoutParams lpParent=rl_parent.getLayoutParams();
        ViewGroup.LayoutParams lpChild=ll_child.getLayoutParams();
        // New height is the child height minus how far the top item still reaches into the list.
        // For example, child 600, top bottom 200, divider 2 gives 402.
        int tempHight=lpChild.height-getChildAt(0).getBottom()+getDividerHeight();
        // Growth only: a smaller value than the current height is ignored while pushing up, and
        // the result is capped at the child height.
        if( tempHight >= lpParent.height){
            lpParent.height=tempHight;
            if(lpParent.height<lpChild.height){
                rl_parent.setLayoutParams(lpParent);
            }else {
                lpParent.height = lpChild.height;
                rl_parent.setLayoutParams(lpParent);
            }
            adaptChildLayout(rl_parent,ll_child);
        }
    }

    /**
     * Shrinks the background layer of the item while the list is pulled down
     * @param view
     */
    private void pullDown(View view) {
        if(view == null)return;
        RelativeLayout rl_parent= (RelativeLayout)view.findViewById(R.id.rl_parent);
        LinearLayout ll_child= (LinearLayout)view.findViewById(R.id.ll_child);
        ViewGroup.LayoutParams lpParent=rl_parent.getLayoutParams();
        ViewGroup.LayoutParams lpChild=ll_child.getLayoutParams();
        int tempHight=lpChild.height-getChildAt(0).getBottom()+getDividerHeight();
        // Shrink only, floored at child height / DISPLAY_AREA_PROPORTION. With the proportion at 1
        // the floor equals the child height.
        if( tempHight <= lpParent.height){
            lpParent.height=tempHight;
            if(lpParent.height > lpChild.height/DISPLAY_AREA_PROPORTION){
                rl_parent.setLayoutParams(lpParent);
            }else {
                lpParent.height = lpChild.height/DISPLAY_AREA_PROPORTION;
                rl_parent.setLayoutParams(lpParent);
            }
            adaptChildLayout(rl_parent,ll_child);
        }
    }

    /**
     * YourListItem need override the method
     * @param rl_parent
     * @param ll_child
     */
    protected void adaptChildLayout(RelativeLayout rl_parent, LinearLayout ll_child){}

    /**
     * ListView slides with touch event
     * @param v cell view item
     * @param event touch event
     * @return
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        // With a single item there is nothing to slide, so the touch passes through untouched.
        if(getCount() > ONLY_ONE_ITEM){
            currentY = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:   //down
                    startY = currentY;
                    break;
                case MotionEvent.ACTION_MOVE:   //move
                    distance = startY - event.getY();
                    if (distance > 0) { // up
                            // Index 1 is the second visible row, the one being revealed beneath
                            // the top row.
                            pushUp(getChildAt(ONLY_ONE_ITEM));
                            if (getFirstVisiblePosition()==getCount()-2){ //last-2 item
                                adaptLastItem(getChildAt(0));
                            }
                    } else {// down
                        // Drops the oversized top row back to its child height before the row
                        // below shrinks.
                        restoreSpaceHeight(getChildAt(0));
                        pullDown(getChildAt(ONLY_ONE_ITEM));
                    }
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:  //up
                    // Leaves the release unconsumed, so the ListView still handles clicks,
                    // flings and the idle state normally.
                    result=false;
                    // Uses the last MOVE distance. A tap with no MOVE reuses the previous
                    // gesture's sign.
                    if (distance > 0) {
                        pushUp(getChildAt(ONLY_ONE_ITEM));
                    } else {
                        pullDown(getChildAt(ONLY_ONE_ITEM));
                    }
            }
        }
        return result;
    }

    /**
     * Snaps the list to the nearest item after scrolling
     */
    private void checkForReset() {
        // Assumes at least one child is attached; an empty list would throw here.
        int top = getChildAt(0).getTop();
        if(top != 0){//the top item is partly hidden
            // Example: a 400px row with top -250 is more than half hidden, so the list selects the
            // next position.
            if (Math.abs(top) > getChildAt(0).getHeight()/2){//more than half hidden, jump to the next item
                setSelection(mFirstVisibleItem + 1);
            }else {//less than half hidden, jump back to the top item
                setSelection(mFirstVisibleItem);
            }
        }
    }

    /**
     * Logs the top of the given item
     * @param view
     */
    private void adaptLastItem(View view) {
        Log.d(TAG, "[adaptLastItem - getTop]" + view.getTop());
    }

    /**
     * Restore the item height from the space height to its child height
     * @param view
     */
    private void restoreSpaceHeight(View view) {
        // No null check, unlike the other helpers, so the caller must pass an attached child.
        RelativeLayout rl_parent= (RelativeLayout)view.findViewById(R.id.rl_parent);
        LinearLayout ll_child= (LinearLayout)view.findViewById(R.id.ll_child);
        ViewGroup.LayoutParams lpParent=rl_parent.getLayoutParams();
        ViewGroup.LayoutParams lpChild=ll_child.getLayoutParams();
        // Only a row previously padded to SPACE_HEIGHT is restored.
        if(lpParent.height == SPACE_HEIGHT){
            lpParent.height=lpChild.height;
            rl_parent.setLayoutParams(lpParent);
        }
        adaptChildLayout(rl_parent,ll_child);
    }

    /**
     * scroll state
     * @param view
     * @param scrollState content
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState){
            case OnScrollListener.SCROLL_STATE_IDLE://scroll stop
                checkForReset();
                break;
            case OnScrollListener.SCROLL_STATE_FLING://scrolling
                checkForReset();
                break;
        }
    }

    /**
     * scroll event
     * @param view
     * @param firstVisibleItem The first visible cell item
     * @param visibleItemCount The number of visible cell items
     * @param totalItemCount The total data cell item (including hidden part)
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mFirstVisibleItem = firstVisibleItem;
        mLastVisibleItem = firstVisibleItem + visibleItemCount - 1;
        // The > 0 test keeps a single-item list from receiving the space padding.
        if(mLastVisibleItem == getCount()-1 && mLastVisibleItem > 0) {
            isLast = true;
            showSpaceHeight(getChildAt(visibleItemCount-ONLY_ONE_ITEM));
        }else{
            isLast = false;
        }
        // Starts at 2 because rows 0 and 1 are sized by the touch handling. The last visible row
        // is excluded here and handled below.
        for(int i=2;i<visibleItemCount-ONLY_ONE_ITEM;i++){
            if(getChildAt(i) != null) {
                resetOtherItems(getChildAt(i));
            }
        }
        if(!isLast) {
            resetOtherItems(getChildAt(visibleItemCount-ONLY_ONE_ITEM));
        }
    }

    /**
     * Set space item height
     * @param view
     */
    private void showSpaceHeight(View view) {
        if(view != null) {
            RelativeLayout rl_parent = (RelativeLayout) view.findViewById(R.id.rl_parent);
            ViewGroup.LayoutParams lpParent = rl_parent.getLayoutParams();
            lpParent.height = SPACE_HEIGHT;
            rl_parent.setLayoutParams(lpParent);
        }
    }

    /**
     * Reset the height of non background space item
     * @param view
     */
    private void resetOtherItems(View view) {
        if(view != null) {
            RelativeLayout rl_parent = (RelativeLayout) view.findViewById(R.id.rl_parent);
            LinearLayout ll_child = (LinearLayout) view.findViewById(R.id.ll_child);
            ViewGroup.LayoutParams lpParent = rl_parent.getLayoutParams();
            ViewGroup.LayoutParams lpChild = ll_child.getLayoutParams();
            lpParent.height = lpChild.height/DISPLAY_AREA_PROPORTION;
            rl_parent.setLayoutParams(lpParent);
            adaptChildLayout(rl_parent,ll_child);
        }
    }
}
