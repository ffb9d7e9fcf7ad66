/*
 * Holds a single GradeTableData object rather than a list.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.GradeTableData;

public class GetGradeTableResponse extends BaseResponse {
    /**
     * Null until set, so callers should check it before reading.
     */
    public GradeTableData gradeTable;

    public GradeTableData getGradeTable() {
        return gradeTable;
    }

    public void setGradeTable(GradeTableData gradeTable) {
        this.gradeTable = gradeTable;
    }
}
