/*
 * Groups one EventMyInfoObject, a list of EventRankObject entries and a sticker list into a single
 * ApiResponse.
 */
package com.lorrario.rundayfree.network.retrofit.challenge.model.response.greenpeace;

import app.version.ApiResponse;
import com.lorrario.rundayfree.network.retrofit.challenge.model.response.greenpeace.data.EventMyInfoObject;
import com.lorrario.rundayfree.network.retrofit.challenge.model.response.greenpeace.data.EventRankObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.RewardObject;

import java.util.List;

public class ResEventMyInfo extends ApiResponse {
    EventMyInfoObject myInfo;
    List<EventRankObject> topRank3;
    /**
     * This is the common runday RewardObject, not the greenpeace.data RewardObject that
     * ResMySticker uses. The two share a simple name but are different types.
     */
    List<RewardObject> stickerList;

    public EventMyInfoObject getMyInfo() {
        return myInfo;
    }

    public List<EventRankObject> getTopRank3() {
        return topRank3;
    }

    public List<RewardObject> getStickerList() {
        return stickerList;
    }
}
