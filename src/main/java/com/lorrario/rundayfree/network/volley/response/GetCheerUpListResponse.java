/*
 * Holds FriendCheerUpData entries with the same structure as GetAllCheerUpListResponse; the list
 * is null if never set.
 */
package com.lorrario.rundayfree.network.volley.response;

import com.lorrario.rundayfree.network.volley.model.FriendCheerUpData;

import java.util.List;

public class GetCheerUpListResponse extends ResponseBase{
	List<FriendCheerUpData> cheerUpList;

	public List<FriendCheerUpData> getCheerUpList() {
		return cheerUpList;
	}
	
	
}
