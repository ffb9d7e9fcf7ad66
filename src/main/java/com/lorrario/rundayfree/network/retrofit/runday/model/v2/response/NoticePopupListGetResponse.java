/*
 * Wraps a list of PopupData on top of BaseResponse.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.PopupData;

import java.util.List;

public class NoticePopupListGetResponse extends BaseResponse {
    /**
     * Null until set, so an empty list and a missing one stay distinct.
     */
    public List<PopupData> popupList;

    public List<PopupData> getPopupList() {
        return popupList;
    }

    public void setPopupList(List<PopupData> popupList) {
        this.popupList = popupList;
    }
}
