/*
 * Response type that extends ApiResponse with a list of RewardObject stickers returned by its
 * getter.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response;

import app.version.ApiResponse;

import java.util.List;

@SuppressWarnings("unused")
public class ResMySticker extends ApiResponse {
    List<RewardObject> stickerList;

    public List<RewardObject> getStickerList() {
        return stickerList;
    }
}
