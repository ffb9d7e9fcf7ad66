/*
 * Carries a list of RecordCountData on top of ApiResponse, exposed as a public field and through a
 * getter and setter on it.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.RecordCountData;

import app.version.ApiResponse;

import java.util.List;

public class RecordCountResponse extends ApiResponse {

	/**
	 * @return the countList
	 */
	public List<RecordCountData> getCountList() {
		return countList;
	}

	/**
	 * @param countList the countList to set
	 */
	public void setCountList(List<RecordCountData> countList) {
		this.countList = countList;
	}

	/**
	 * Null until set; the setter stores the given reference uncopied.
	 */
	public List<RecordCountData> countList;
	
}
