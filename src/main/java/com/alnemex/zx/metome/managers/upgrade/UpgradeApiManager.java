/*
 * Runs the version check as a blocking call through the proxy that BaseApiManager builds from
 * IUpgradAPI, then posts UpgradeCheckResponse or UpgradeCheckResponseError on the event bus.
 */
package com.alnemex.zx.metome.managers.upgrade;

import android.content.Context;

import com.alnemex.zx.metome.bean.UpgradeCheckResult;
import com.alnemex.zx.metome.managers.base.BaseApiManager;
import com.alnemex.zx.metome.network.DataResponse;
import com.alnemex.zx.metome.network.HttpCode;
import com.alnemex.zx.metome.utils.EventBusUtil;

/**
 * 版本更新管理器
 */
public class UpgradeApiManager extends BaseApiManager {
    private static UpgradeApiManager sIns;

    private UpgradeApiManager(Context context) {
        super(context, IUpgradAPI.class);
    }

    /**
     * Creates the instance lazily on the first call; the context is used only then.
     */
    public static UpgradeApiManager getInstance(Context context) {
        if (sIns == null) sIns = new UpgradeApiManager(context);
        return sIns;
    }

    /**
     * mApi is the inherited proxy, cast to IUpgradAPI. No uid or token is sent, only version,
     * platform and signature. A throwable posts the server message when r holds one, otherwise the
     * fixed fallback text.
     */
    public void onEventAsync(UpgradeCheckRequest event) {
        DataResponse<UpgradeCheckResult> r = null;
        try {
            r = ((IUpgradAPI) mApi).check(event.getVersion(), event.getPlatform(), event.getSign());
            if (HttpCode.verifyCode(r.getCode())) {
                EventBusUtil.sendEvent(new UpgradeCheckResponse(event, r));
            } else
                EventBusUtil.sendEvent(new UpgradeCheckResponseError(r.getMessage(), event));
        } catch (Throwable e) {
            if (r != null && r.getMessage() != null) {
                EventBusUtil.sendEvent(new UpgradeCheckResponseError(r.getMessage(), event));
            } else {
                EventBusUtil.sendEvent(new UpgradeCheckResponseError("服务器开小差了，请稍后再试", event));
            }
        }
    }

}
