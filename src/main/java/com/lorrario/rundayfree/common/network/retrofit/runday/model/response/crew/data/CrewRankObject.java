/*
 * Holds one member's ranking entry: UID, user ID, nickname, profile image and distance. All of
 * these are set once through the constructor and are read-only afterwards, because the class has
 * no setters.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data;

public class CrewRankObject {

    public CrewRankObject(String UID, int userID, String nickname, String profileImage, double distance) {
        this.UID = UID;
        this.userID = userID;
        this.nickname = nickname;
        this.profileImage = profileImage;
        this.distance = distance;
    }

    /**
     * UID is a String here, while CrewMemberObject stores its UID as a long.
     */
    String UID;
    int userID;
    String nickname;
    String profileImage;
    double distance;

    public String getUID() {
        return UID;
    }

    public int getUserID() {
        return userID;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public double getDistance() {
        return distance;
    }
}
