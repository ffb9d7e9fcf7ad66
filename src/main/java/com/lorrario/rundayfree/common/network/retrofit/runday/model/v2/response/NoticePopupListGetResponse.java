/*
 * Holds a list of PopupData on top of ApiResponse, with a getter and setter over one public field
 * that share the same reference.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.PopupData;

import app.version.ApiResponse;

import java.util.List;

public class NoticePopupListGetResponse extends ApiResponse {

	/**
	 * @return the popupList
	 */
	public List<PopupData> getPopupList() {
		return popupList;
	}

	/**
	 * @param popupList the popupList to set
	 */
	public void setPopupList(List<PopupData> popupList) {
		this.popupList = popupList;
	}

	/**
	 * Null until something assigns it.
	 */
	public List<PopupData> popupList;
	
}
