/*
 * Carries only the inherited Result code for a friend registration request.
 */
package com.lorrario.rundayfree.network.volley.response;

public class FriendsRegResponse extends ResponseBase{

}
