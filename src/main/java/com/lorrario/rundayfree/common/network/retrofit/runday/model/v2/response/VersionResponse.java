/*
 * Declares no members of its own, so its content is exactly what ApiResponse defines.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import app.version.ApiResponse;

public class VersionResponse extends ApiResponse {
}
