/*
 * Holds a list of DeleteShoesResult entries on top of ApiResponse; the getter and setter read and
 * write the one public field directly.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.DeleteShoesResult;

import app.version.ApiResponse;

import java.util.List;

public class ShoesDeleteListResponse extends ApiResponse {

	/**
	 * @return the deleteResultList
	 */
	public List<DeleteShoesResult> getDeleteResultList() {
		// Returns the stored list itself, not a copy, so changes through it show up in this
		// response.
		return deleteResultList;
	}

	/**
	 * @param deleteResultList the deleteResultList to set
	 */
	public void setDeleteResultList(List<DeleteShoesResult> deleteResultList) {
		this.deleteResultList = deleteResultList;
	}

	public List<DeleteShoesResult> deleteResultList;
	
}
