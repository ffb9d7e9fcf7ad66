/*
 * Holds RecordCountData entries; the getter returns the stored list, null if unset.
 */
package com.lorrario.rundayfree.network.volley.response;

import com.lorrario.rundayfree.network.volley.model.RecordCountData;

import java.util.List;

public class RecordCountResponse extends ResponseBase{
	
	List<RecordCountData> countList;

	public List<RecordCountData> getCountList() {
		return countList;
	}


}
