/*
 * Response carrying a list of BadgeObject items. getItemList returns the stored reference itself,
 * which is null when the field was never filled.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.response.badge;

import com.lorrario.rundayfree.network.retrofit.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.community.model.response.badge.data.BadgeObject;

import java.util.List;

public class ResBadgeTake extends BaseResponse {

    List<BadgeObject> itemList;

    public List<BadgeObject> getItemList() {
        return itemList;
    }
}
