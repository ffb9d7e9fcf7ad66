/*
 * Adds no members to ApiResponse, so only the inherited fields carry data.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import app.version.ApiResponse;

public class UpdateSyncDateResponse extends ApiResponse {
}
