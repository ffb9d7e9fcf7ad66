/*
 * Response type that extends ApiResponse with a list of BadgeObject items exposed through a plain
 * getter.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.badge;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.badge.data.BadgeObject;

import app.version.ApiResponse;

import java.util.List;

@SuppressWarnings("unused")
public class ResBadgeTake extends ApiResponse {
    List<BadgeObject> itemList;

    public List<BadgeObject> getItemList() {
        return itemList;
    }
}
