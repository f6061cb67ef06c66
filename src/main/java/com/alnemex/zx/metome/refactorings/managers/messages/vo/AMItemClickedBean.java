package com.alnemex.zx.metome.refactorings.managers.messages.vo;

import android.view.View;

/**
 * EventBus event: a part (image or audio) of an anonymous-message row was clicked.
 */
public class AMItemClickedBean {
    private View view;
    /**
     * The row's position in the list; view is the clicked part itself.
     */
    private int position;

    public AMItemClickedBean(View view, int position) {
        this.view = view;
        this.position = position;
    }

    public View getView() {
        return view;
    }

    public int getPosition() {
        return position;
    }
}
