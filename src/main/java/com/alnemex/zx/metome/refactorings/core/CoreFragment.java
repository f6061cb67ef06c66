package com.alnemex.zx.metome.refactorings.core;

import android.os.Bundle;

import com.alnemex.zx.metome.base.BaseFragment;

/**
 * Base of the retrofit/Rx fragments: the app's BaseFragment plus screen switching by class or by
 * intent action, with optional extras (implemented by RxCoreFragment).
 */
public abstract class CoreFragment extends BaseFragment {

    /**
     * Implementations open a screen by class; the String forms open it by intent action, and the
     * Bundle forms add data as extras.
     */
    protected abstract void startActivity(Class<?> targetActivity);

    protected abstract void startActivity(Class<?> targetActivity, Bundle data);

    protected abstract void startActivity(String IntentKey);

    protected abstract void startActivity(String IntentKey, Bundle data);
}
