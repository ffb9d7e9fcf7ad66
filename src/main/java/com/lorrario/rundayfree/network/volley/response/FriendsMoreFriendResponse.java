/*
 * Holds a list of RunDayFriendsRequest, the same element type as FriendsNotiListResponse's request
 * list, returned as stored.
 */
package com.lorrario.rundayfree.network.volley.response;

import com.lorrario.rundayfree.network.volley.model.RunDayFriendsRequest;

import java.util.List;

public class FriendsMoreFriendResponse extends ResponseBase {

	List<RunDayFriendsRequest> requestList;

	public List<RunDayFriendsRequest> getRequestList() {
		return requestList;
	}
	
	
}
