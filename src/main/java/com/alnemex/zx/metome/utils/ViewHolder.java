package com.alnemex.zx.metome.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * Caches an item view's children in its tag, so list adapters look each id up only once.
 */
public class ViewHolder {

    private ViewHolder() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // The view's tag belongs to this cache. Any other tag object on the same view makes this
        // cast throw.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        // An id not found is not cached, so it is searched again on each call.
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
