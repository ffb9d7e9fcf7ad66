/*
 * Extends BaseResponse with a stickerList of RewardObject entries, which getStickerList returns
 * unchanged.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response;

import com.lorrario.rundayfree.network.BaseResponse;

import java.util.List;

public class ResMySticker extends BaseResponse {
    List<RewardObject> stickerList;

    public List<RewardObject> getStickerList() {
        return stickerList;
    }
}
