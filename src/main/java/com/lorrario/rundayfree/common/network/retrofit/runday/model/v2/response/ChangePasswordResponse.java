/*
 * Declares nothing of its own; its whole content is inherited from ApiResponse.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import app.version.ApiResponse;

public class ChangePasswordResponse extends ApiResponse {
}
