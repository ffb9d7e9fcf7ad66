/*
 * Adds an error message string and a new-request flag to ApiResponse. Both fields are public, so
 * the accessors and direct access act on the same values.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import app.version.ApiResponse;

public class CheckNewFriendsResponse extends ApiResponse {
    // 에러메시지
    public String errorMessage;
    // 신규친구요청 여부
    public boolean IsNewRequest;

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Named isIsNewRequest because the field already begins with Is.
     */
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
