/*
 * Holds a player's nickname, name, number and running time; runningTime is a plain int that this
 * class never converts.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response.data;

public class MarathonPlayerObject {
    String userNick;
    String userName;
    String userNumber;
    int runningTime;

    public int getRunningTime() {
        return runningTime;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getUserNumber() {
        return userNumber;
    }
}
