package com.alnemex.zx.metome.bean;

import lombok.Data;

/**
 * Reply of Mobile/config/GetRemindXiaosiyulu; only the result code is read, the reply text itself
 * is kept by QuotationsUtil.
 */
@Data
public class MeQuotations {
    /**
     * Null when the reply has no result object; check it before reading the code.
     */
    private Result result;

    @Data
    public static class Result {
        /** "10000" on success. */
        private String code;
    }
}
