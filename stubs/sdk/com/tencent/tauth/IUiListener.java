/*
 * Stand-in for the Tencent QQ open SDK (not served by any registry): the listener that
 * Tencent.shareToQQ answers. Exactly the three methods the app implements.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
