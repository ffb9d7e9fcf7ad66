/*
 * Declares nothing beyond BaseResponse; it only gives this reply its own type.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;

public class ChangePasswordResponse extends BaseResponse {
}
