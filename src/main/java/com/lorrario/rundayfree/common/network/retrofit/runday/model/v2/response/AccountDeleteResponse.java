/*
 * Adds no fields or methods; everything it carries comes from ApiResponse.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import app.version.ApiResponse;

public class AccountDeleteResponse extends ApiResponse {
}
