/*
 * Holds one runner's nickname, profile image, completeCount, ingCount and joinCount, all read
 * through getters only. isOwner converts ownerYesNo to a boolean that is true only when it equals
 * 1.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge;

import app.version.ApiResponse;

public class ResChallengeRunnerInfo extends ApiResponse {
    String nickname;
    String profileImage;
    int completeCount;
    int ingCount;
    int joinCount;
    int ownerYesNo;

    public int getCompleteCount() {
        return completeCount;
    }

    public int getIngCount() {
        return ingCount;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isOwner() {
        return ownerYesNo == 1;
    }

    public String getProfileImage() {
        return profileImage;
    }
}
