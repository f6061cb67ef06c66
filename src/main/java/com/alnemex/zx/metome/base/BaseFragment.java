package com.alnemex.zx.metome.base;

import android.support.v4.app.Fragment;

/**
 * Base of the main tabs' fragments. Unlike BaseActivity it does not register with the event bus:
 * each fragment that handles events registers itself at the point in its life where its views
 * exist (MineFragment in onCreateView, the lists in onCreate) and unregisters accordingly.
 */
public class BaseFragment extends Fragment {
}
