/*
 * Pairs a long id with a short result code, both read-only and returned unchanged.
 */
package com.lorrario.rundayfree.network.volley.model;

public class DeleteShoesResult{
	long shoesUID;
	short deleteResult;
	
	
	public long getShoesUID() {
		return shoesUID;
	}
	public short getDeleteResult() {
		return deleteResult;
	}
}
