/*
 * Describes one entry of a challenge bridge list: an analytics name, a category, challenge, course
 * and plan IDs, a join value, an image URL and an outbound link URL. Each field is public and also
 * has a plain getter and setter, and no accessor checks or converts its value, so reading the
 * field or calling its getter gives the same result.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.bridge;

public class ChallengeBridge {
    public String analyticsName;
    public int category;
    public int challengeID;
    public int challengeJoin;
    public int courseID;
    public String imageUrl;
    public String outLinkUrl;
    public int planID;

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
    public String getOutLinkUrl()       {return outLinkUrl;}
    public int getPlanID() {
        return planID;
    }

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

    public void setOutLinkUrl(String outLinkUrl)    {this.outLinkUrl = outLinkUrl;}

    public void setPlanID(int planID) {
        this.planID = planID;
    }
}
