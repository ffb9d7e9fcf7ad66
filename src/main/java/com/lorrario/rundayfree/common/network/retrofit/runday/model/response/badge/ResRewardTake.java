/*
 * Response type that extends ApiResponse with a list of RewardTakeObject items and a second,
 * optional list of OutRewardObject entries.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.badge;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.badge.data.OutRewardObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.badge.data.RewardTakeObject;

import app.version.ApiResponse;

import java.util.List;

import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
public class ResRewardTake extends ApiResponse {

    List<RewardTakeObject> itemList;
    @Nullable
    List<OutRewardObject> outRewardList;

    public List<RewardTakeObject> getItemList() {
        return itemList;
    }
    /**
     * Returns the field as is; as its annotation notes it can be null, so callers must check it
     * before use.
     */
    public List<OutRewardObject> getOutRewardList() {
        return outRewardList;
    }
}
