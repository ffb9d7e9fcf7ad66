/*
 * Describes one entry of ResEventMainLayout's list: a banner type, challenge, target and group
 * ids, an image and link URL, and a join value with its URL.
 */
package com.lorrario.rundayfree.network.retrofit.challenge.model.response.greenpeace.data;

public class EventListObject {
    int bannerType;
    int challengeID;
    int targetID;
    String imageUrl;
    String linkUrl;
    /**
     * Kept as a raw int, as in ResJoinCheck, and not mapped to true or false here.
     */
    int join;
    String joinUrl;
    int groupID;

    public int getBannerType() {
        return bannerType;
    }

    public int getChallengeID() {
        return challengeID;
    }

    public int getTargetID() {
        return targetID;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getJoin() {
        return join;
    }

    public String getJoinUrl() {
        return joinUrl;
    }

    public int getGroupID() {
        return groupID;
    }
}
