/*
 * Holds one ranking row: a position, a profile image URL, a nickname and an accumulated distance.
 * The same type serves as a single entry and as list rows in the ranking and event responses.
 */
package com.lorrario.rundayfree.network.retrofit.challenge.model.response.greenpeace.data;

public class EventRankObject {
    int ranking;
    String profileImage;
    String nickname;
    double accDistance;

    /**
     * Sets all four fields, so an object built here has a null field only where a null argument
     * was passed.
     */
    public EventRankObject(int ranking, String profileImage, String nickname, double accDistance) {
        this.ranking = ranking;
        this.profileImage = profileImage;
        this.nickname = nickname;
        this.accDistance = accDistance;
    }

    public int getRanking() {
        return ranking;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getNickname() {
        return nickname;
    }

    public double getAccDistance() {
        return accDistance;
    }
}
