/*
 * Holds a single horizontal LinearLayout inside a HorizontalScrollView with its scroll bar hidden.
 * initDatas rebuilds that row from an adapter and attaches click and long-click handlers to each
 * item by its position. The handlers read the listener fields at click time, so listeners may be
 * set before or after initDatas.
 */
package com.alnemex.zx.metome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.alnemex.zx.metome.adapter.HorizontalScrollViewAdapter;

/**
 * Horizontal strip that shows one child per adapter item and reports item clicks and long clicks.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    private LinearLayout container;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public MyHorizontalScrollView(Context context) {
        super(context);
        init(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // A HorizontalScrollView takes one direct child, so all items go into container. Its
        // WRAP_CONTENT width lets the row grow wider than the view, which is what makes it scroll.
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces the children with one view per adapter item.
     */
    public void initDatas(HorizontalScrollViewAdapter adapter) {
        container.removeAllViews();
        // Resets the scroll, so a shorter new list is not left showing past its end.
        scrollTo(0, 0);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each anonymous handler captures its own copy of the index; the third item reports
            // position 2.
            final int position = i;
            // convertView is null, so the adapter builds a fresh view for every item and nothing
            // is reused.
            View item = adapter.getView(i, null, container);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(v, position);
                    }
                }
            });
            item.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false does not consume the press, so the click handler may still
                    // run when the finger lifts.
                    return onItemLongClickListener != null && onItemLongClickListener.onLongClick(v, position);
                }
            });
            container.addView(item);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onLongClick(View view, int position);
    }
}
