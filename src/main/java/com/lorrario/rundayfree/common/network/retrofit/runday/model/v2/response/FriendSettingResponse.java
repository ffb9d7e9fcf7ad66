/*
 * Adds no members beyond what ApiResponse provides.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import app.version.ApiResponse;

public class FriendSettingResponse extends ApiResponse {
}
