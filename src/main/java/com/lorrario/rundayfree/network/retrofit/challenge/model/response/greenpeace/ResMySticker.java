/*
 * Wraps a sticker list on top of BaseResponse. Its items are the greenpeace.data RewardObject, so
 * they are not interchangeable with the items of ResEventMyInfo's stickerList.
 */
package com.lorrario.rundayfree.network.retrofit.challenge.model.response.greenpeace;

import com.lorrario.rundayfree.network.retrofit.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.challenge.model.response.greenpeace.data.RewardObject;

import java.util.List;

public class ResMySticker extends BaseResponse {
    List<RewardObject> stickerList;

    public List<RewardObject> getStickerList() {
        return stickerList;
    }
}
