/*
 * Holds a list of ShoesData on top of ApiResponse, with a getter and setter over one public field.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.ShoesData;

import app.version.ApiResponse;

import java.util.List;

public class ShoesGetListResponse extends ApiResponse {

	/**
	 * @return the shoesList
	 */
	public List<ShoesData> getShoesList() {
		return shoesList;
	}

	/**
	 * @param shoesList the shoesList to set
	 */
	public void setShoesList(List<ShoesData> shoesList) {
		this.shoesList = shoesList;
	}

	/**
	 * Null until set; the setter stores the reference it receives.
	 */
	public List<ShoesData> shoesList;
	
}
