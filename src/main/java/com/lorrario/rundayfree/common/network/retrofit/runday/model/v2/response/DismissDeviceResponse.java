/*
 * Adds no members; instances carry only what ApiResponse defines.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import app.version.ApiResponse;

public class DismissDeviceResponse extends ApiResponse {
}
