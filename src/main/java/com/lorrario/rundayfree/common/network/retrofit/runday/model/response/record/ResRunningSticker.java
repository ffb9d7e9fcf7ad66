/*
 * Holds a sticker response made of two StickerLogoObject parts, logo and title, plus an int array.
 * Nothing here assigns the fields, so each stays null until set from outside the class.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.record;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.record.data.StickerLogoObject;

import app.version.ApiResponse;

public class ResRunningSticker extends ApiResponse {

    StickerLogoObject logo;
    int[] runningSticker;
    StickerLogoObject title;

    public StickerLogoObject getLogo() {
        return logo;
    }

    /**
     * Returns the stored array itself, so any change a caller makes to its elements also changes
     * this response.
     */
    public int[] getRunningSticker() {
        return runningSticker;
    }

    public StickerLogoObject getTitle() {
        return title;
    }
}
