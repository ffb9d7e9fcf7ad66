/*
 * Declares no members of its own beyond what BaseResponse provides.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;

public class FriendSettingResponse extends BaseResponse {
}
