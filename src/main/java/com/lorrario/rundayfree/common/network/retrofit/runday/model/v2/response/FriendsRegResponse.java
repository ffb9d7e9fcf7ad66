/*
 * Adds nothing to ApiResponse; its state comes from the base class.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import app.version.ApiResponse;

public class FriendsRegResponse extends ApiResponse {

}
