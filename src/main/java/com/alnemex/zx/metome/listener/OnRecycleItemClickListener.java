/*
 * Callback for a tap on a list item, given the tapped view and the item's position.
 */
package com.alnemex.zx.metome.listener;

import android.view.View;

public interface OnRecycleItemClickListener {
    void onItemClick(View v, int position);
}
