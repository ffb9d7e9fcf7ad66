package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.RunDayFriendsRequest;

import app.version.ApiResponse;

import java.util.List;

public class GetFriendsRequestResponse extends ApiResponse {
	
	/**
	 * @return the errorMessage
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * @param errorMessage the errorMessage to set
	 */
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * Declared in this class alongside requestList. The getter and direct access reach the same
	 * field.
	 */
	public String errorMessage;

	/**
	 * @return the requestList
	 */
	public List<RunDayFriendsRequest> getRequestList() {
		return requestList;
	}

	/**
	 * @param requestList the requestList to set
	 */
	public void setRequestList(List<RunDayFriendsRequest> requestList) {
		this.requestList = requestList;
	}
	
	/**
	 * Null until set, and returned without copying.
	 */
	public List<RunDayFriendsRequest> requestList;
	
}
