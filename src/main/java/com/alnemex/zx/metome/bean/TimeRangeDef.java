package com.alnemex.zx.metome.bean;

import lombok.Data;

/**
 * Reply of Mobile/algorithm/GetTimeRangeDef, the day's time ranges; only the result code is
 * modelled.
 */
@Data
public class TimeRangeDef {
    /**
     * May be null; read the code only after checking it.
     */
    private Result result;

    @Data
    public static class Result {
        /** "10000" on success. */
        private String code;
    }
}
