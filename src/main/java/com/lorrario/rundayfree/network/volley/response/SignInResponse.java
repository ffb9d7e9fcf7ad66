/*
 * Sign-in reply with the AT and LSeq strings and a long UID; unlike the login reply, it has no
 * flags.
 */
package com.lorrario.rundayfree.network.volley.response;

public class SignInResponse extends ResponseBase{

String AT;
String LSeq;
long UID;
public String getAT() {
	return AT;
}
public String getLSeq() {
	return LSeq;
}
public long getUID() {
	return UID;
}





}
