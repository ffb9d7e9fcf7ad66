/*
 * Extends ApiResponse with the ID of the challenge that was updated and a free-form string naming
 * the kind of update.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data;

import app.version.ApiResponse;

public class ChallengeSettingUpdateObject extends ApiResponse {

    public int challengeID;

    /**
     * Plain string; this class checks no allowed values.
     */
    public String updateType;

    public int getChallengeID() {
        return challengeID;
    }

    public String getUpdateType() {
        return updateType;
    }

    public void setChallengeID(int challengeID) {
        this.challengeID = challengeID;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }
}
