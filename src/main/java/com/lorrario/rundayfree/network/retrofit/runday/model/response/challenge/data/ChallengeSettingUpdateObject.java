/*
 * Adds a challengeID and an updateType string to what BaseResponse carries. Both are public fields
 * that also have plain getters and setters.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.data;

import com.lorrario.rundayfree.network.BaseResponse;

public class ChallengeSettingUpdateObject extends BaseResponse {

    public int challengeID;

    public String updateType;

    public String getUpdateType() {
        return updateType;
    }

    public int getChallengeID() {
        return challengeID;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public void setChallengeID(int challengeID) {
        this.challengeID = challengeID;
    }
}
