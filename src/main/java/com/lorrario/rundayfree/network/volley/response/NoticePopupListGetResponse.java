/*
 * Holds notice popups as PopupData entries, returned as stored and null if unset.
 */
package com.lorrario.rundayfree.network.volley.response;

import com.lorrario.rundayfree.network.volley.model.PopupData;

import java.util.List;

public class NoticePopupListGetResponse extends ResponseBase{
	List<PopupData> popupList;

	public List<PopupData> getPopupList() {
		return popupList;
	}
	
}
