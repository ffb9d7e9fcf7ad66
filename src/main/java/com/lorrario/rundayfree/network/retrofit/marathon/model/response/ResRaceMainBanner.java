package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.network.BaseResponse;

/**
 * 마라톤 배너 목록
 */
@SuppressWarnings("unused")
public class ResRaceMainBanner extends BaseResponse {

}
