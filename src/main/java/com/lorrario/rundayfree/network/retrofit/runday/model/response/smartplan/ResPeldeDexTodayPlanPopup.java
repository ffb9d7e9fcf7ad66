package com.lorrario.rundayfree.network.retrofit.runday.model.response.smartplan;

import com.lorrario.rundayfree.network.BaseResponse;

public class ResPeldeDexTodayPlanPopup extends BaseResponse
{
    public int getDayTrainingID()
    {
        return dayTrainingID;
    }

    public int getRecreateType()
    {
        return recreateType;
    }

    public int getPeldeDexID()
    {
        return peldeDexID;
    }

    /**
     * Returns false when the value was never set.
     */
    public boolean isTodayPlan()
    {
        return isTodayPlan;
    }

    private int dayTrainingID;
    private int recreateType;
    private int peldeDexID;
    private boolean isTodayPlan;
}
