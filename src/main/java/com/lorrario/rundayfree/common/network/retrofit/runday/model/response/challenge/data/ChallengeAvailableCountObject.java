/*
 * Holds three integer counts (official, unofficial, userCount) with plain getters and setters.
 * Each starts at 0, so a count that is never set reads as 0, and the public fields can also be
 * written directly.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data;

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
