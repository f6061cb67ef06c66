/*
 * Stand-in for the Tencent XG push SDK (not served by any registry): what
 * XGPushManager.onActivityStarted reports about the intent that started an activity.
 * The app only string-concatenates it, so it carries a description and toString.
 */
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushClickedResult {

    private final String activityName;
    private final String intentDescription;

    XGPushClickedResult(String activityName, Intent intent) {
        this.activityName = activityName;
        this.intentDescription = intent.toUri(0);
    }

    @Override
    public String toString() {
        return "XGPushClickedResult [activityName=" + activityName
                + ", intent=" + intentDescription + "]";
    }
}
