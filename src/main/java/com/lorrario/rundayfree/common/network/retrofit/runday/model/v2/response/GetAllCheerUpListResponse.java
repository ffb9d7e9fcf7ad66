/*
 * Carries a list of FriendCheerUpData on top of ApiResponse through one public field, with a
 * getter and setter that touch that field directly.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.FriendCheerUpData;

import app.version.ApiResponse;

import java.util.List;

public class GetAllCheerUpListResponse extends ApiResponse {

	/**
	 * @return the cheerUpList
	 */
	public List<FriendCheerUpData> getCheerUpList() {
		return cheerUpList;
	}

	/**
	 * @param cheerUpList the cheerUpList to set
	 */
	public void setCheerUpList(List<FriendCheerUpData> cheerUpList) {
		this.cheerUpList = cheerUpList;
	}

	/**
	 * Null until set.
	 */
	public List<FriendCheerUpData> cheerUpList;
	
}
