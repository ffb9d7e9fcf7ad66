/*
 * Read-only holder for one caster's record: competition and marathon IDs, chid, nickname and
 * profile image. The fields are package-private with no setters, so values are set only by
 * same-package code or by reflection.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data;

/**
 * 마라톤BJ 정보 데이터 객체
 *
 */
public class CasterObject{
    int competitionID;
    int marathonID;
    String chid;
    String nickname;
    String profileImage;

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
