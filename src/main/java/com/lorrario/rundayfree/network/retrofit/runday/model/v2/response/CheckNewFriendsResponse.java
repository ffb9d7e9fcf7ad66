/*
 * Carries a flag for whether a new friend request exists and an error message string, each in a
 * public field with matching accessors.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;

public class CheckNewFriendsResponse extends BaseResponse {
    /**
     * Defaults to false, so a reply that never sets it reads as having no new request.
     */
    public boolean IsNewRequest;
    public String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isIsNewRequest() {
        return IsNewRequest;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setIsNewRequest(boolean IsNewRequest) {
        this.IsNewRequest = IsNewRequest;
    }
}
