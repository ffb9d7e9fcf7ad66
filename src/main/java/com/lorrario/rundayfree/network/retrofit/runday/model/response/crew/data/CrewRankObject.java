/*
 * Holds one ranked user entry (identifiers, display name, profile image and distance), all set
 * once through the constructor and read back through getters.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.data;

public class CrewRankObject {
    /**
     * UID is a String here, while CrewMemberObject keeps its UID as a long.
     */
    String UID, nickname, profileImage;
    int userID;
    double distance;

    public CrewRankObject(String UID, int userID, String nickname, String profileImage, double distance) {
        this.UID = UID;
        this.userID = userID;
        this.nickname = nickname;
        this.profileImage = profileImage;
        this.distance = distance;
    }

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
