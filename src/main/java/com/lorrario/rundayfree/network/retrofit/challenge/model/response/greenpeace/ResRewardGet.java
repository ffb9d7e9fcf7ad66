/*
 * Pairs one LinkObject with a list of common runday RewardObject entries.
 */
package com.lorrario.rundayfree.network.retrofit.challenge.model.response.greenpeace;

import app.version.ApiResponse;
import com.lorrario.rundayfree.network.retrofit.challenge.model.response.greenpeace.data.LinkObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.RewardObject;

import java.util.List;

public class ResRewardGet extends ApiResponse {
    /**
     * Null until assigned, so a caller must check for null before reading the link's fields.
     */
    LinkObject link;
    List<RewardObject> rewards;

    public LinkObject getLink() {
        return link;
    }

    public List<RewardObject> getRewards() {
        return rewards;
    }
}
