/*
 * Extends BaseResponse with BadgeObject items in itemList, and the getter hands back that same
 * list object, so changes made to it show in this response.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.badge;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.badge.data.BadgeObject;

import java.util.List;

public class ResBadgeTake extends BaseResponse {
    List<BadgeObject> itemList;

    public List<BadgeObject> getItemList() {
        return itemList;
    }
}
