/*
 * Combines friend news and friend requests, each as a list with its own int count. Nothing in this
 * class ties a count to its list's size, so each value must be read on its own.
 */
package com.lorrario.rundayfree.network.volley.response;

import com.lorrario.rundayfree.network.volley.model.RunDayFriendsNews;
import com.lorrario.rundayfree.network.volley.model.RunDayFriendsRequest;

import java.util.List;

public class FriendsNotiListResponse extends ResponseBase {

	List<RunDayFriendsNews> newsList;
	List<RunDayFriendsRequest> requestList;
	int newCount;
	int requestCount;
	
	public int getNewCount() {
		return newCount;
	}
	public List<RunDayFriendsNews> getNewList() {
		return newsList;
	}
	public int getRequestCount() {
		return requestCount;
	}
	public List<RunDayFriendsRequest> getRequestList() {
		return requestList;
	}

	
	
}
