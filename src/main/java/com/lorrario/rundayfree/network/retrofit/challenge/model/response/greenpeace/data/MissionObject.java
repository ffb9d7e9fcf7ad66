/*
 * Describes one entry of ResEventMain's mission list: ids, a title, a join count, an image URL and
 * a state. stepID is the only field with a setter, so it is the only one that code outside this
 * package can change.
 */
package com.lorrario.rundayfree.network.retrofit.challenge.model.response.greenpeace.data;

public class MissionObject {
    int missionID;
    String title;
    int joinCount;
    String imgUrl;
    int state;
    int stepID;

    /**
     * stepID is the first parameter, ahead of missionID, unlike the field order. Both are ints, so
     * passing them in swapped order still compiles.
     */
    public MissionObject(int stepID, int missionID, String title, int joinCount, String imgUrl, int state) {
        this.stepID = stepID;
        this.missionID = missionID;
        this.title = title;
        this.joinCount = joinCount;
        this.imgUrl = imgUrl;
        this.state = state;
    }

    public int getMissionID() {
        return missionID;
    }

    public String getTitle() {
        return title;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getState() {
        return state;
    }

    public int getStepID() {
        return stepID;
    }

    public void setStepID(int stepID) {
        this.stepID = stepID;
    }
}
