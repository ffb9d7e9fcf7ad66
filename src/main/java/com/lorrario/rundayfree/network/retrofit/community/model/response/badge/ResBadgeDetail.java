/*
 * Response holding one badge group: its ID, type and name, the BadgeObject items in it, and two
 * counts. Every getter returns the stored value as is. So groupName keeps any literal backslash-n
 * pairs, unlike BadgeGroupObject.getGroupName, which turns them into line breaks.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.response.badge;

import com.lorrario.rundayfree.network.retrofit.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.community.model.response.badge.data.BadgeObject;

import java.util.List;

public class ResBadgeDetail extends BaseResponse {
    private int bgGroupID;
    private int bgGroupType;
    private String groupName;
    private List<BadgeObject> itemList;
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
