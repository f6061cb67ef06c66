/*
 * Shows a blank placeholder page. Each onCreateView call returns a new, childless LinearLayout
 * built in code rather than inflated.
 */
package com.alnemex.zx.metome.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alnemex.zx.metome.base.BaseFragment;

public class EmptyFragment extends BaseFragment {
    private static final String TAG = EmptyFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        return layout;
    }
}
