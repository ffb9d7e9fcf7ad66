/*
 * Carries one plan ID. isAssignedSmartPlan returns true for any nonzero value, including a
 * negative one.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan;

import app.version.ApiResponse;

public class ResPeldeDexCheckMyPlan extends ApiResponse {

    private int peldeDexID;

    public int getPeldeDexID() {
        return peldeDexID;
    }

    public boolean isAssignedSmartPlan(){
        //0이면 플랜없음
        //0이 아니면 플랜 생성되어있음
        return peldeDexID != 0;
    }
}
