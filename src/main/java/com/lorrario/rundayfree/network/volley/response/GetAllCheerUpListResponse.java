/*
 * Holds a list of FriendCheerUpData, the same shape as GetCheerUpListResponse, with the list
 * returned as stored.
 */
package com.lorrario.rundayfree.network.volley.response;

import com.lorrario.rundayfree.network.volley.model.FriendCheerUpData;

import java.util.List;

public class GetAllCheerUpListResponse extends ResponseBase{

	List<FriendCheerUpData> cheerUpList;

	public List<FriendCheerUpData> getCheerUpList() {
		return cheerUpList;
	}
	
	
	
}
