/*
 * Read-only holder of one event banner entry, with ids, link and image URLs and a join value, each
 * exposed by a plain getter.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response;

@SuppressWarnings("unused")
public class EventListObject {

	int bannerType;
	int challengeID;
	String linkUrl;
	int groupID;
	String imageUrl;
	int targetID;
	int join;
	String joinUrl;

	public int getBannerType() {
		return bannerType;
	}

	public int getChallengeID() {
		return challengeID;
	}

	public int getGroupID() {
		return groupID;
	}

	/**
	 * Reads targetID, the same field getTargetID returns, so both getters always give the same
	 * value.
	 */
	public int getPlanID() {
		return targetID;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public int getTargetID() {
		return targetID;
	}

	public int getJoin() {
		return join;
	}

	public String getJoinUrl() {
		return joinUrl;
	}
}
