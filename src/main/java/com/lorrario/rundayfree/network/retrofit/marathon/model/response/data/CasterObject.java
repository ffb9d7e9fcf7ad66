/*
 * Holds one caster's marathon ID, competition ID, nickname, profile image and chid, exposed
 * read-only; the fields are package-private, so only same-package code or reflection can fill
 * them.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response.data;

public class CasterObject {
    int marathonID;
    int competitionID;
    String nickname;
    String profileImage;
    String chid;

    public String getChid() {
        return chid;
    }

    public int getCompetitionID() {
        return competitionID;
    }

    public int getMarathonID() {
        return marathonID;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfileImage() {
        return profileImage;
    }
}
