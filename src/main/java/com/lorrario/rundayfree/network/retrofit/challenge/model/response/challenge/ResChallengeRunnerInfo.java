/*
 * Read-only response with a runner's nickname, profile image and three counters: joinCount,
 * ingCount and completeCount. Nothing in the class assigns the fields, and the getters return them
 * unchanged, so unset values stay 0 or null.
 */
package com.lorrario.rundayfree.network.retrofit.challenge.model.response.challenge;

import com.lorrario.rundayfree.network.retrofit.BaseResponse;

public class ResChallengeRunnerInfo extends BaseResponse {
    int joinCount;
    int ingCount;
    int completeCount;

    String profileImage;
    String nickname;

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

    public String getProfileImage() {
        return profileImage;
    }
}
