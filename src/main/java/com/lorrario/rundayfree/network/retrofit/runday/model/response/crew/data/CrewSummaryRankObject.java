/*
 * Adds a list number, profile image, ranking and distance to the crew fields inherited from
 * CrewObject.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.data;

public class CrewSummaryRankObject extends CrewObject {

    int no;
    String profileImage;
    /**
     * ranking is kept as a String, unlike the int in CrewRankingObject.
     */
    String ranking;
    double distance;

    public int getNo() {
        return no;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getRanking() {
        return ranking;
    }

    public double getDistance() {
        return distance;
    }
}
