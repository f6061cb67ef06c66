/*
 * Stand-in for the Tencent XG push SDK (not served by any registry): one incoming push message
 * as handed to XGPushNotifactionCallback.handleNotify (vendor's spelling "Notifaction").
 * Only the getters the app calls, plus toString (the app logs the object).
 */
package com.tencent.android.tpush;

public class XGNotifaction {

    private final String title;
    private final String content;
    private final String customContent;

    XGNotifaction(String title, String content, String customContent) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGNotifaction [title=" + title + ", content=" + content
                + ", customContent=" + customContent + "]";
    }
}
