/*
 * Wraps a list of RunDayFriendsNews entries on top of ApiResponse; the getter and setter read and
 * write the same public field.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.RunDayFriendsNews;

import app.version.ApiResponse;

import java.util.List;

public class FriendsMoreNewsResponse extends ApiResponse {

	/**
	 * @return the newsList
	 */
	public List<RunDayFriendsNews> getNewsList() {
		return newsList;
	}

	/**
	 * @param newsList the newsList to set
	 */
	public void setNewsList(List<RunDayFriendsNews> newsList) {
		// Keeps the caller's list reference as is, without copying.
		this.newsList = newsList;
	}
	
	public List<RunDayFriendsNews> newsList;
	
}
