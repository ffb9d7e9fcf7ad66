/*
 * Holds a list of RunDayFriendsRequest entries on top of what ApiResponse carries, reachable both
 * as a public field and through a getter and setter.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.RunDayFriendsRequest;

import app.version.ApiResponse;

import java.util.List;

public class FriendsMoreFriendResponse extends ApiResponse {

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
	 * Stays null until something assigns it.
	 */
	public List<RunDayFriendsRequest> requestList;
	
}
