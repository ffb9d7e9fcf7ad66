/*
 * Declares no fields of its own, so everything it carries comes from BaseResponse.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;

public class AccountDeleteResponse extends BaseResponse {
}
