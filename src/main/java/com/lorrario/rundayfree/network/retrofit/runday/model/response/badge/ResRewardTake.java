/*
 * Extends BaseResponse with a list of RewardTakeObject items, which getItemList returns directly
 * and which is null when never assigned.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.badge;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.badge.data.RewardTakeObject;

import java.util.List;

public class ResRewardTake extends BaseResponse {
    List<RewardTakeObject> itemList;

    public List<RewardTakeObject> getItemList() {
        return itemList;
    }
}
