/*
 * Carries two StickerLogoObject entries, logo and title, plus an int array, all read-only on top
 * of BaseResponse.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.response.record;

import com.lorrario.rundayfree.network.retrofit.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.community.model.response.record.data.StickerLogoObject;

public class ResRunningSticker extends BaseResponse {
    StickerLogoObject logo;
    StickerLogoObject title;
    int[] runningSticker;


    public StickerLogoObject getLogo() {
        return logo;
    }

    /**
     * Returns the stored array itself, not a copy, so changing its elements changes this response;
     * it is null if it was never set.
     */
    public int[] getRunningSticker() {
        return runningSticker;
    }

    public StickerLogoObject getTitle() {
        return title;
    }
}
