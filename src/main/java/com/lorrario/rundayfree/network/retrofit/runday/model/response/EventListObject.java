/*
 * Holds one event-list entry: a challenge ID, a group ID, a banner type, image, link and join
 * URLs, a join value and a target ID, all read through getters only.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response;

public class EventListObject {
    int challengeID;

    int bannerType;
    String imageUrl;
    String linkUrl;
    String joinUrl;
    int join;
    int groupID;
    int targetID;

    public int getBannerType() {
        return bannerType;
    }
    public int getChallengeID() {
        return challengeID;
    }
    public int getGroupID(){
        return groupID;
    }
    public String getImageUrl() {
        return imageUrl;
    }
    public int getJoin() {
        return join;
    }
    public String getJoinUrl() {
        return joinUrl;
    }
    public String getLinkUrl() {
        return linkUrl;
    }
    /**
     * Returns targetID, the same field getTargetID returns, because the class has no separate plan
     * field.
     */
    public int getPlanID() {
        return targetID;
    }
    public int getTargetID(){
        return targetID;
    }
}
