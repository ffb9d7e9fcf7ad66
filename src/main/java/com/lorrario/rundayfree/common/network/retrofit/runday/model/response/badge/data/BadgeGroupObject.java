/*
 * Holds one badge group: its ID, name, the earned and total badge counts, a count value and the
 * list of BadgeObject entries in the group. Each value is read back through a getter. getGroupName
 * turns escaped line breaks into real ones, and print writes the ID, name and both counts to the
 * log.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.badge.data;

import java.util.List;

import logging.Logger;

/**
 * 배지 그룹 모델 객체
 */
public class BadgeGroupObject {
    // 배지 그룹 타입
    private int bgGroupType;
    // 배지 그룹 ID
    private int bgGroupID;
    // 배지 그룹 명
    private String groupName;
    // 마이 배지 누적 갯수
    private int myCount;
    // 전체 배지 그룹 누적 갯수
    private int totalCount;
    // 세부 배지 리스트
    private List<BadgeObject> itemList;
    /**
     * Set only through the constructor and returned unchanged by getCount. It is not capped,
     * unlike BadgeObject.getCount.
     */
    private int count ;
    public BadgeGroupObject(int bgGroupID, String groupName, int myCount, int totalCount, List<BadgeObject> itemList, int count ) {
        this.bgGroupID = bgGroupID;
        this.groupName = groupName;
        this.myCount = myCount;
        this.totalCount = totalCount;
        this.itemList = itemList;
        this.count = count;
    }


    public int getBgGroupID() {
        return bgGroupID;
    }

    public int getBgGroupType() {
        return bgGroupType;
    }

    public int getCount() {
        return count;
    }

    public String getGroupName() {
        // Replaces each literal two-character backslash-n sequence with a real newline. A name
        // sent as "Run\\nDay" therefore shows on two lines. A null groupName throws
        // NullPointerException here, because there is no empty check as in BadgeObject.
        return groupName.replace("\\n","\n");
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

    public void print(){
        // Logs the ID, name, myCount and totalCount on one line. The item list and count are left
        // out.
        Logger.log("#### bgGroupID : "+bgGroupID+", groupName : "+groupName+", myCount : "+myCount+", totalCount : "+totalCount);
    }

}
