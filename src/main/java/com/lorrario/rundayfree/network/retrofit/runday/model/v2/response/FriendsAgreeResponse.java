/*
 * Only gives this reply a distinct type; all of its content comes from BaseResponse.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;

public class FriendsAgreeResponse extends BaseResponse {
}
