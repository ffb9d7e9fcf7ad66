/*
 * Carries no fields of its own; its content comes entirely from BaseResponse.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;

public class LikeToTrainingInfoResponse extends BaseResponse {
}
