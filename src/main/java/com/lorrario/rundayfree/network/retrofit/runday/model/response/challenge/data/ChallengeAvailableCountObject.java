/*
 * Holds three integer counts, official, unofficial and userCount, each starting at 0, so a freshly
 * built object reads as all zero until its setters or public fields are assigned.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.data;

public class ChallengeAvailableCountObject {
    public int official = 0;
    public int unofficial = 0;
    public int userCount = 0;

    public int getOfficial() {
        return official;
    }

    public int getUnofficial() {
        return unofficial;
    }

    public int getUserCount() {
        return userCount;
    }


    public void setOfficial(int official) {
        this.official = official;
    }

    public void setUnofficial(int unofficial) {
        this.unofficial = unofficial;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

}
