/*
 * Failure event that pairs an error message string with the SpecialDataRequest that failed.
 */
package com.alnemex.zx.metome.managers.home;

import com.alnemex.zx.metome.managers.base.BaseResponseError;

public class SpecialDataResponseError extends BaseResponseError {
    public SpecialDataResponseError(String error, SpecialDataRequest request) {
        super(error, request);
    }
}
