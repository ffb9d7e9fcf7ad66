/*
 * Holds the shoes list in a public field, so the getter is not the only way to reach it.
 */
package com.lorrario.rundayfree.network.volley.response;

import com.lorrario.rundayfree.network.volley.model.ShoesData;

import java.util.List;

public class ShoesGetListResponse extends ResponseBase{

  
	public List<ShoesData> shoesList;

	public List<ShoesData> getShoesList() {
		return shoesList;
	}
	
	
}
