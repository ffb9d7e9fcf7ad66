/*
 * Extends BaseResponse with one badge group's details: its type, ID and name, the counts myCount
 * and totalCount, and its BadgeObject items. Unlike BadgeGroupObject.getGroupName, getGroupName
 * here returns the name as stored and does not turn literal backslash-n sequences into line
 * breaks.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.badge;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.badge.data.BadgeObject;

import java.util.List;

public class ResBadgeDetail extends BaseResponse {
    private int bgGroupType;
    private int bgGroupID;
    private String groupName;
    private int myCount;
    private int totalCount;
    private List<BadgeObject> itemList;

    public int getBgGroupID() {
        return bgGroupID;
    }

    public int getBgGroupType()     { return bgGroupType; }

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
