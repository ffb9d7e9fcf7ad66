/*
 * Holds RecordStampData entries, returned by reference and null when never set.
 */
package com.lorrario.rundayfree.network.volley.response;

import com.lorrario.rundayfree.network.volley.model.RecordStampData;

import java.util.List;

public class RecordStampResponse extends ResponseBase{

	List<RecordStampData> stampList;

	public List<RecordStampData> getStampList() {
		return stampList;
	}

}
