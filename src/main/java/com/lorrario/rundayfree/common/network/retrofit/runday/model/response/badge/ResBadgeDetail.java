/*
 * Response type that extends ApiResponse with one badge group's id, type, name, the list of
 * BadgeObject items and two counts.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.badge;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.badge.data.BadgeObject;

import app.version.ApiResponse;

import java.util.List;

@SuppressWarnings("unused")
public class ResBadgeDetail extends ApiResponse {

    private int bgGroupID;
    private int bgGroupType;
    private String groupName;
    private List<BadgeObject> itemList;
    /**
     * Both counts are separate fields, not computed from itemList here, so they need not match its
     * size.
     */
    private int myCount;
    private int totalCount;

    public int getBgGroupID() {
        return bgGroupID;
    }

    public int getBgGroupType() {
        return bgGroupType;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<BadgeObject> getItemList() {
        return itemList;
    }

    public int getMyCount() {
        return myCount;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
