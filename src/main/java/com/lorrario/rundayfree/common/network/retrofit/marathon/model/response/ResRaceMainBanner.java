/*
 * Declares a response type that adds nothing to ApiResponse beyond its own type name.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import app.version.ApiResponse;

public class ResRaceMainBanner extends ApiResponse {
}
