/*
 * Wraps a single RewardDetailObject in an ApiResponse. getDetail returns that object itself, which
 * is null until assigned.
 */
package com.lorrario.rundayfree.network.retrofit.challenge.model.response.greenpeace;

import app.version.ApiResponse;
import com.lorrario.rundayfree.network.retrofit.challenge.model.response.greenpeace.data.RewardDetailObject;

public class ResRewardDetail extends ApiResponse {
    RewardDetailObject detail;

    public RewardDetailObject getDetail() {
        return detail;
    }
}
