/*
 * Response type with a check time that only subclasses or same-package code can assign.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon;

import java.util.Date;

import app.version.ApiResponse;

/**
 * Api Response에 checkTime을 추가한 버전
 */
public class TimedResponse extends ApiResponse {
    protected Date checkTime;

    /**
     * Returns the Date itself, not a copy, so callers share one mutable object.
     */
    public Date getCheckTime() {
        return checkTime;
    }
}
