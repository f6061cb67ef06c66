package com.alnemex.zx.metome.view.showpic;

import android.view.View;

/**
 * progress counts toward max. For example, 512 of 2048 is 25%.
 */
public interface OnProgressListener {
    /**
     * 调用了下载成功的方法
     * @param view
     */
    void OnSuccess(View view);

    /**
     * 调用了下载失败的方法
     * @param msg
     */
    void OnFail(String msg);

    /**
     * 这是下载中的百分比
     * @param progress
     * @param max
     */
    void OnProgress(long progress, long max);
}
