/*
 * Carries the peldeDexID returned by a plan check and turns it into a yes-or-no answer about
 * whether a plan is assigned.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.smartplan;

import com.lorrario.rundayfree.network.BaseResponse;

public class ResPeldeDexCheckMyPlan extends BaseResponse
{
    private int peldeDexID;
    // 0일 경우 스마트 플랜에 할당되지 않은 것


    public int getPeldeDexID()
    {
        return peldeDexID;
    }

    /**
     * Any nonzero value counts as assigned, including a negative one.
     */
    public boolean isAssignedSmartPlan()
    {
        return peldeDexID != 0;
    }
}
