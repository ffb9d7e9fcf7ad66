/*
 * Read-only record of one player: an int runningTime plus the userName, userNick and userNumber
 * strings. There is no constructor or setter, so values come from same-package code or reflection.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data;

public class MarathonPlayerObject {
    int runningTime;
    String userName;
    String userNick;
    String userNumber;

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
