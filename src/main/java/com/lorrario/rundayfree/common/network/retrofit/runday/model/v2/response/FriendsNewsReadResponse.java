/*
 * Subclass of ApiResponse that declares no fields or methods.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import app.version.ApiResponse;

public class FriendsNewsReadResponse extends ApiResponse {

}
