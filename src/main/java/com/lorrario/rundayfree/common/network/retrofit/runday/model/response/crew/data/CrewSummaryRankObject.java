/*
 * Extends the CrewObject fields into a ranking row with a number, profile image and distance. The
 * ranking itself is kept as a String rather than an int.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data;

public class CrewSummaryRankObject  extends CrewObject {
    int no;
    String profileImage;
    double distance;
    String ranking;

    public int getNo() {
        return no;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public double getDistance() {
        return distance;
    }

    public String getRanking() {
        return ranking;
    }
}
