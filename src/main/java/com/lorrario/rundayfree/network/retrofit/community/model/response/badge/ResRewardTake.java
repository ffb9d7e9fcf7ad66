/*
 * Response carrying a list of RewardTakeObject entries. getItemList hands back the field itself,
 * so changes to the returned list change this response.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.response.badge;

import com.lorrario.rundayfree.network.retrofit.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.community.model.response.badge.data.RewardTakeObject;

import java.util.List;

public class ResRewardTake extends BaseResponse {

    List<RewardTakeObject> itemList;

    public List<RewardTakeObject> getItemList() {
        return itemList;
    }
}
