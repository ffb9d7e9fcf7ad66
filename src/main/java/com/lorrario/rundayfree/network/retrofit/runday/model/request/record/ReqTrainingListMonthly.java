/*
 * Monthly request holding an ID string plus year and month ints. Nothing here keeps the month
 * within any range.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.record;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqTrainingListMonthly extends AuthApiRequest {
    String ID;
    int selectYear;
    int selectMonth;

    /**
     * The parameter order differs from the sibling requests. ID, year and month come before
     * userId, accessToken and deviceId, so callers must not pass the credentials first.
     */
    public ReqTrainingListMonthly(Context context, String ID, int selectYear, int selectMonth, long userId, String accessToken, String deviceId) {
        super(context, userId, accessToken, deviceId);
        this.ID = ID;
        this.selectYear = selectYear;
        this.selectMonth = selectMonth;
    }
}
