/*
 * Holds one badge group with its counts and item list, set through the constructor. getGroupName
 * turns each literal backslash-n pair into a real line break for display. print logs the raw
 * fields through LogUtil, so the logged name keeps the unconverted pairs.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.response.badge.data;

import com.lorrario.rundayfree.util.LogUtil;

import java.util.List;

public class BadgeGroupObject {
    private int bgGroupID;
    private int bgGroupType;
    private String groupName;
    private int myCount;
    private int totalCount;
    private List<BadgeObject> itemList;

    /**
     * bgGroupType is not a parameter, so objects made here keep the int default of 0 for it.
     */
    public BadgeGroupObject(int bgGroupID, String groupName, int myCount, int totalCount, List<BadgeObject> itemList) {
        this.bgGroupID = bgGroupID;
        this.groupName = groupName;
        this.myCount = myCount;
        this.totalCount = totalCount;
        this.itemList = itemList;
    }

    public int getBgGroupID() {
        return bgGroupID;
    }

    public int getBgGroupType() {
        return bgGroupType;
    }

    public String getGroupName() {
        // Example: a name stored as Run, then the two characters backslash and n, then Master,
        // comes back as Run and Master on two lines.
        return groupName.replace("\\n", "\n");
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

    public void print() {
        LogUtil.log("#### bgGroupID : " + bgGroupID +
                ", groupName : " + groupName +
                ", myCount : " + myCount +
                ", totalCount : " + totalCount);
    }
}
