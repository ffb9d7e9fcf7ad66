/*
 * Carries a list of RecordStampData on top of ApiResponse, exposed as a public field and through a
 * matching getter and setter.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.RecordStampData;

import app.version.ApiResponse;

import java.util.List;

public class RecordStampResponse extends ApiResponse {

	/**
	 * @return the stampList
	 */
	public List<RecordStampData> getStampList() {
		return stampList;
	}

	/**
	 * @param stampList the stampList to set
	 */
	public void setStampList(List<RecordStampData> stampList) {
		this.stampList = stampList;
	}
	
	/**
	 * Null until set; the setter keeps the caller's list itself.
	 */
	public List<RecordStampData> stampList;
	
}
