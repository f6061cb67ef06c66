package com.alnemex.zx.metome.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.alnemex.zx.metome.R;
import com.nineoldandroids.view.ViewHelper;

/**
 * Collapses or expands the temporary chat list by animating its own height and its first child's
 * translation with a Scroller.
 */
public class TempChatRoomLL extends LinearLayout {
    private final String TAG = TempChatRoomLL.class.getSimpleName();
    private Scroller scroller;
    private View tempChatList;
    private boolean isHideTempChatList;//is hide tempChatList?
    /**
     * Captured only when hiding. Showing reuses the value from the last hide.
     */
    private int parentViewOriHeight;//the parent layout's height before hiding
    public static int TIME_OP_TEMP_CHAR_ROOM_LIST = 500;

    public TempChatRoomLL(Context context) {
        super(context);
        initialize(context);
    }

    public TempChatRoomLL(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public TempChatRoomLL(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TempChatRoomLL(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    /**
     * The initialization temporary session list component
     * @param context
     */
    private void initialize(Context context){
        scroller = new Scroller(context);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            if(isHideTempChatList){//is hide tempChatList
                //get the parent lay out's current height
                ViewGroup.LayoutParams lpParent= this.getLayoutParams();
                // getCurrY runs from 0 down to minus the list height, so the container shrinks by
                // the list height.
                lpParent.height = parentViewOriHeight+ scroller.getCurrY();
                this.setLayoutParams(lpParent);
                //move the animation
                View ll_chatRoomChild=this.getChildAt(0);
                ViewHelper.setTranslationY(ll_chatRoomChild, scroller.getCurrY());
                //set the parent's child lay out fix height
                ViewGroup.LayoutParams lpChild = ll_chatRoomChild.getLayoutParams();
                // Pins the child to the pre-hide height so it slides up instead of being squeezed
                // by the shrinking parent.
                lpChild.height = parentViewOriHeight;
                ll_chatRoomChild.setLayoutParams(lpChild);
            }else{//show tempChatList
                //get the parent lay out's current height
                ViewGroup.LayoutParams lpParent= this.getLayoutParams();
                lpParent.height = parentViewOriHeight+ scroller.getCurrY();
                this.setLayoutParams(lpParent);
                //move the animation
                View ll_chatRoomChild=this.getChildAt(0);
                ViewHelper.setTranslationY(ll_chatRoomChild, scroller.getCurrY());
            }
            // Keeps computeScroll running each frame until the Scroller finishes.
            postInvalidate();
        }
    }

    /**
     * scroller to show temporary chat list
     */
    public void showTempChatList() {
        isHideTempChatList = false;
        tempChatList=findViewById(R.id.listView);
        //starting scolling animation: tempChatList.getMeasuredHeight()
        scroller.startScroll(0, -tempChatList.getMeasuredHeight(), 0, tempChatList.getMeasuredHeight(), TIME_OP_TEMP_CHAR_ROOM_LIST);
        invalidate();
    }

    /**
     * scroller to hide temporary chat list
     */
    public void hideTempChatList(){
        isHideTempChatList = true;
        // Read before the animation starts, so it is the full expanded height.
        parentViewOriHeight=this.getMeasuredHeight();
        tempChatList=findViewById(R.id.listView);
        //starting scolling animation: -tempChatList.getMeasuredHeight()
        scroller.startScroll(0, 0, 0, -tempChatList.getMeasuredHeight(), TIME_OP_TEMP_CHAR_ROOM_LIST);
        invalidate();
    }
}
