/*
 * Holds a list of friend news items; the getter is named getNewList, while the field is newsList.
 */
package com.lorrario.rundayfree.network.volley.response;

import com.lorrario.rundayfree.network.volley.model.RunDayFriendsNews;

import java.util.List;

public class FriendsMoreNewsResponse extends ResponseBase {

		List<RunDayFriendsNews> newsList;

		public List<RunDayFriendsNews> getNewList() {
			return newsList;
		}
		
	
	
}
