/*
 * Adds no members; it carries only what BaseResponse defines.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;

public class DismissDeviceResponse extends BaseResponse {
}
