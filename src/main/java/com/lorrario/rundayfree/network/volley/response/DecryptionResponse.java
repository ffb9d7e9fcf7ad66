/*
 * Holds one Data string, read through getdata, beside the inherited Result.
 */
package com.lorrario.rundayfree.network.volley.response;

public class DecryptionResponse extends ResponseBase{
String Data;
public String getdata(){
	return Data;
}
}
