/*
 * Holds a popup response: two IDs, a recreateType code and a today flag. Each field is read only
 * through its getter. Ints left unset read as 0 and the flag as false.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan;

import app.version.ApiResponse;

// 마라톤 - 트레이닝 시작 팝업 호출
public class ResPeldeDexTodayPlanPopup extends ApiResponse {

    private int dayTrainingID;
    private boolean isTodayPlan;
    private int recreateType;
    private int peldeDexID;

    public int getDayTrainingID() {
        return dayTrainingID;
    }

    public int getRecreateType() {
        return recreateType;
    }

    public int getPeldeDexID() {
        return peldeDexID;
    }

    /**
     * Reports the isTodayPlan field and is the only accessor for it.
     */
    public boolean isTodayPlan() {
        return isTodayPlan;
    }
}
