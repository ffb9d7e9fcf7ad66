/*
 * Extends BaseResponse with a runner's profile image, nickname and three counters, exposed only
 * through getters; isOwner is true only when the stored owner flag equals 1.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge;

import com.lorrario.rundayfree.network.BaseResponse;

public class ResChallengeRunnerInfo extends BaseResponse {
    String profileImage;
    String nickname;
    int ownerYesNo;
    int ingCount;
    int joinCount;
    int completeCount;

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

    public boolean isOwner(){
        return (ownerYesNo==1);
    }
}
