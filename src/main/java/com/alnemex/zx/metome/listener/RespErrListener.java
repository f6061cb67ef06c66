/*
 * Volley error listener that logs each failed request under the Http tag and passes the error on
 * to a DataCallback.
 */
package com.alnemex.zx.metome.listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.utils.LogUtil;

/**
 * error listener for volley
 *
 */
public class RespErrListener implements Response.ErrorListener {

    private HttpService.DataCallback callback;

    public RespErrListener(HttpService.DataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.e("Http", error.getMessage(), error);
        // onFailure gets the VolleyError object itself, not parsed response data.
        callback.onFailure(error);
    }

}
