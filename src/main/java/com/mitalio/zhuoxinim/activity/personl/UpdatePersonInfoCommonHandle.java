/*
 * Sends one name/value profile-field update to the server through the shared request queue and
 * reports back through an OnCommonCallBack. A failure passes on the reason string, success passes
 * the parsed UpdateInfoInvokItemResult as a plain Object, and progress events are ignored.
 */
package com.mitalio.zhuoxinim.activity.personl;

import com.evmetro.control.callback.OnCommonCallBack;
import com.alvotor.listener.OnHttpRequestTextListener;
import com.alvotor.net.HttpInvokeItem;
import com.alvotor.net.HttpRequestAsyncTaskQueue;
import com.alvotor.net.HttpTextAsyncTask;
import com.mitalio.zhuoxinim.invokeitems.person.UpdateInfoInvokItem;

public class UpdatePersonInfoCommonHandle {

    public static void udpatePersonInfo(String name, String value, final OnCommonCallBack mBack) {
        final UpdateInfoInvokItem item = new UpdateInfoInvokItem(name, value);
        HttpRequestAsyncTaskQueue.getInstance().AddTask(new HttpTextAsyncTask(item).SetRequestType(0), new OnHttpRequestTextListener() {
            public void OnFail(boolean isCache, String reason) {
                mBack.onFailed(reason);
            }

            public void OnProgress(long totalBytes, long downloadedBytes) {
            }

            public void OnSuccess(HttpInvokeItem invokeItem, boolean isCache, String cacheFilePath) {
                // The listener gets the queued item back as an HttpInvokeItem, so it is cast to
                // UpdateInfoInvokItem to read its parsed output.
                UpdateInfoInvokItem.UpdateInfoInvokItemResult result = ((UpdateInfoInvokItem) invokeItem).getOutput();
                mBack.onSuccess(result);
            }
        });
    }

}
