/*
 * Declares no members, so it carries only what ApiResponse holds.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import app.version.ApiResponse;

public class LikeToTrainingInfoResponse extends ApiResponse {

}
