/*
 * Wraps a single GradeTableData object, returned as stored and null if never set.
 */
package com.lorrario.rundayfree.network.volley.response;

import com.lorrario.rundayfree.network.volley.model.GradeTableData;

public class GetGradeTableResponse extends ResponseBase {
	
	GradeTableData gradeTable;

	public GradeTableData getGradeTable() {
		return gradeTable;
	}

}
