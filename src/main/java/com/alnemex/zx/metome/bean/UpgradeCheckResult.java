/*
 * Holds the result of an upgrade check, where isUpdate takes one of the three constants below.
 */
package com.alnemex.zx.metome.bean;

import lombok.Data;

/**
 * 升级结果
 */
@Data
public class UpgradeCheckResult {
    private long id;
    private int isUpdate;//0没更新｜1升级｜2强制更新
    private int platform;
    private String updateDescription;
    private long updateTime;
    private String updateUrl;
    private String version;

    /**
     * These values match the codes noted on isUpdate.
     */
    public static final int NO_UPGRADE = 0;
    public static final int UPGRADE = 1;
    public static final int FORCE_UPGRADE = 2;
}
