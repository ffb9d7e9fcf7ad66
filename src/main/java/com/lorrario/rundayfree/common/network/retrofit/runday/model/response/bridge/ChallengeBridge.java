/*
 * Describes one entry of ResChallengeBridge's btnList. It holds IDs for a challenge, course,
 * marathon and plan, a category, a challengeJoin value, an image URL, an outbound link URL, a
 * marathon name and an analytics name. Every field is public and also has a plain getter and
 * setter, so direct access and accessors are interchangeable. No field has an initializer, so
 * unset ints read 0 and unset strings read null.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.bridge;

public class ChallengeBridge {
    public String analyticsName;
    public int category;
    public int challengeID;
    public int challengeJoin;
    public int courseID;
    public String imageUrl;
    public int marathonID;
    public String marathonName;
    public String outLinkUrl;
    public int planID;

    /**
     * Getters return the stored value with no conversion. challengeJoin and category stay raw ints
     * and are not mapped to enums or booleans here.
     */
    public String getAnalyticsName() {
        return analyticsName;
    }

    public int getCategory() {
        return category;
    }

    public int getChallengeID() {
        return challengeID;
    }

    public int getChallengeJoin() {
        return challengeJoin;
    }

    public int getCourseID() {
        return courseID;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getMarathonID() {
        return marathonID;
    }

    public String getMarathonName() {
        return marathonName;
    }

    public String getOutLinkUrl() {
        return outLinkUrl;
    }

    public int getPlanID() {
        return planID;
    }

    /**
     * Setters store the value as given, with no validation. A null or empty string and any int,
     * including negatives, are accepted.
     */
    public void setAnalyticsName(String analyticsName) {
        this.analyticsName = analyticsName;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setChallengeID(int challengeID) {
        this.challengeID = challengeID;
    }

    public void setChallengeJoin(int challengeJoin) {
        this.challengeJoin = challengeJoin;
    }

    public void setCourseID(int courseID) {
        this.courseID = courseID;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMarathonID(int marathonID) {
        this.marathonID = marathonID;
    }

    public void setMarathonName(String marathonName) {
        this.marathonName = marathonName;
    }

    public void setOutLinkUrl(String outLinkUrl) {
        this.outLinkUrl = outLinkUrl;
    }

    public void setPlanID(int planID) {
        this.planID = planID;
    }
}
