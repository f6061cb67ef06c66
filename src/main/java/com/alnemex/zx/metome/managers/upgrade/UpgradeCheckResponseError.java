/*
 * Failure event for an upgrade check, carrying a display message and the request that failed.
 */
package com.alnemex.zx.metome.managers.upgrade;

import com.alnemex.zx.metome.managers.base.BaseResponseError;

/**
 * 版本更新的返回错误结果
 */
public class UpgradeCheckResponseError extends BaseResponseError {
    public UpgradeCheckResponseError(String error, UpgradeCheckRequest request) {
        super(error, request);
    }

}
