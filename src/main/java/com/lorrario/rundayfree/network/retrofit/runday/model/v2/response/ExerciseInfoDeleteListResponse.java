/*
 * Wraps the list of DeleteTrainingResult entries in deleteResultList.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.DeleteTrainingResult;

import java.util.List;

public class ExerciseInfoDeleteListResponse extends BaseResponse {
    /**
     * Public and null until assigned; the getter hands back this same list, so changes made
     * through it affect the response.
     */
    public List<DeleteTrainingResult> deleteResultList;

    public List<DeleteTrainingResult> getDeleteResultList() {
        return deleteResultList;
    }

    public void setDeleteResultList(List<DeleteTrainingResult> deleteResultList) {
        this.deleteResultList = deleteResultList;
    }
}
