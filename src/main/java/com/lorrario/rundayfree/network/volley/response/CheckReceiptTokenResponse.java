/*
 * Holds a list of receipt token strings; the getter returns the stored list itself.
 */
package com.lorrario.rundayfree.network.volley.response;

import java.util.List;

public class CheckReceiptTokenResponse extends ResponseBase{
	private List<String> receiptToken;

	public List<String> getReceiptToken() {
		return receiptToken;
	}
}
