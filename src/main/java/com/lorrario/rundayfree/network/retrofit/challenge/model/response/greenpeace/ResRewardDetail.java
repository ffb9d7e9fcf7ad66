package com.lorrario.rundayfree.network.retrofit.challenge.model.response.greenpeace;

import com.lorrario.rundayfree.network.retrofit.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.challenge.model.response.greenpeace.data.RewardDetailObject;

public class ResRewardDetail extends BaseResponse {
    RewardDetailObject detail;

    /**
     * Null when detail was never assigned, so check before reading its fields.
     */
    public RewardDetailObject getDetail() {
        return detail;
    }
}
