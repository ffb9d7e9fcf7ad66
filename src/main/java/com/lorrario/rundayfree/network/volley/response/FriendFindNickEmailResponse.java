/*
 * Holds friend search matches as RunDayFindFriendsInfo entries, the same shape as the nickname
 * search reply.
 */
package com.lorrario.rundayfree.network.volley.response;

import com.lorrario.rundayfree.network.volley.model.RunDayFindFriendsInfo;

import java.util.List;

public class FriendFindNickEmailResponse extends ResponseBase {
	List<RunDayFindFriendsInfo> friendsList;

	public List<RunDayFindFriendsInfo> getFriendsList() {
		return friendsList;
	}

}
