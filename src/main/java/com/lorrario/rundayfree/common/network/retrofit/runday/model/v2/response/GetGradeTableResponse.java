/*
 * Holds a single GradeTableData object on top of ApiResponse, readable through the public field or
 * its getter.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.GradeTableData;

import app.version.ApiResponse;

public class GetGradeTableResponse extends ApiResponse {

	/**
	 * @return the gradeTable
	 */
	public GradeTableData getGradeTable() {
		return gradeTable;
	}

	/**
	 * @param gradeTable the gradeTable to set
	 */
	public void setGradeTable(GradeTableData gradeTable) {
		this.gradeTable = gradeTable;
	}

	/**
	 * Null until set; no default table is built.
	 */
	public GradeTableData gradeTable;
	
}
