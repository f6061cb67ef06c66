/*
 * Holds the version and platform code for an upgrade check; getVersion is overridden so the
 * constructor's version is the one sent.
 */
package com.alnemex.zx.metome.managers.upgrade;

import com.alnemex.zx.metome.managers.base.BaseRequest;

/**
 * 版本更新的请求
 */
public class UpgradeCheckRequest extends BaseRequest {
    public static final int PLATFORM_IOS = 2;
    public static final int PLATFORM_ANDORID = 1;

    private String version;
    private int platform;

    @Override
    public String getVersion() {
        return version;
    }

    public int getPlatform() {
        return platform;
    }

    public UpgradeCheckRequest(String version, int platform) {
        this.version = version;
        this.platform = platform;
    }
}
