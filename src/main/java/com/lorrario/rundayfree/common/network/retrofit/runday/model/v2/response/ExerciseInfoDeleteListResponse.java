/*
 * Wraps one public list of per-item delete results. The getter hands back that same list object,
 * so a caller that modifies it changes this response, and it is null until set.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.DeleteTrainingResult;

import app.version.ApiResponse;

import java.util.List;

public class ExerciseInfoDeleteListResponse extends ApiResponse {
    public List<DeleteTrainingResult> deleteResultList;

    public List<DeleteTrainingResult> getDeleteResultList() {
        return deleteResultList;
    }

    public void setDeleteResultList(List<DeleteTrainingResult> deleteResultList) {
        this.deleteResultList = deleteResultList;
    }
}
