package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.RunDayFriendsNews;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.RunDayFriendsRequest;

import app.version.ApiResponse;

import java.util.List;

/**
 * The two counts are separate ints and are not derived from the lists. Nothing here keeps them
 * equal to the list sizes.
 */
public class FriendsNotiListResponse extends ApiResponse {

	/**
	 * @return the newCount
	 */
	public int getNewCount() {
		return newCount;
	}

	/**
	 * @return the newsList
	 */
	public List<RunDayFriendsNews> getNewsList() {
		return newsList;
	}

	/**
	 * @return the requestCount
	 */
	public int getRequestCount() {
		return requestCount;
	}

	/**
	 * @return the requestList
	 */
	public List<RunDayFriendsRequest> getRequestList() {
		return requestList;
	}

	/**
	 * @param newCount the newCount to set
	 */
	public void setNewCount(int newCount) {
		this.newCount = newCount;
	}

	/**
	 * @param newsList the newsList to set
	 */
	public void setNewsList(List<RunDayFriendsNews> newsList) {
		this.newsList = newsList;
	}

	/**
	 * @param requestCount the requestCount to set
	 */
	public void setRequestCount(int requestCount) {
		this.requestCount = requestCount;
	}

	/**
	 * @param requestList the requestList to set
	 */
	public void setRequestList(List<RunDayFriendsRequest> requestList) {
		this.requestList = requestList;
	}

	/**
	 * Until set, both lists are null and both counts are 0. Check for null before reading a list's
	 * size.
	 */
	public List<RunDayFriendsNews> newsList;
	public List<RunDayFriendsRequest> requestList;
	public int requestCount;
	public int newCount;
	
}
