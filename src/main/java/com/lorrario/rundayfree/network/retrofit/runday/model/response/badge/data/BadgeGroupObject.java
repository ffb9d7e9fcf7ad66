/*
 * Groups badges under one ID and name, holding the user's count against a total, the BadgeObject
 * items and a separate count. It can also log its ID, name and both counts through LogUtil.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.badge.data;

import com.lorrario.rundayfree.util.LogUtil;

import java.util.List;

public class BadgeGroupObject {
	private int bgGroupID;
	private int bgGroupType;
	private String groupName;
	private int myCount;
	private int totalCount;
	private List<BadgeObject> itemList;
	private int count;

	/**
	 * bgGroupType is not among the parameters, so any group built through this constructor reports
	 * type 0.
	 */
	public BadgeGroupObject(int bgGroupID, String groupName, int myCount, int totalCount, List<BadgeObject> itemList, int count) {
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

	public int getBgGroupType() { return bgGroupType; }

	public int getCount() {
		return count;
	}

	public String getGroupName() {
		// Turns each two-character backslash-n in the stored name into a real line break, so a
		// name stored as A\nB comes back on two lines.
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
		LogUtil.log("#### bgGroupID : " + bgGroupID + ", groupName : " + groupName + ", myCount : " + myCount + ", totalCount : " + totalCount);
	}
}
