/*
 * Extends BaseResponse with an int array and two StickerLogoObject entries; the class-level Lombok
 * @Getter generates getters for all three fields.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.record;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.record.data.StickerLogoObject;

import lombok.Getter;

@Getter
public class ResRunningSticker extends BaseResponse {

    int[] runningSticker;
    StickerLogoObject logo;
    StickerLogoObject title;


}
