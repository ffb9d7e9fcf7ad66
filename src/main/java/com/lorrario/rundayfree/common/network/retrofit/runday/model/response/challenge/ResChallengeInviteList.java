/*
 * Holds a list of ChallengeInviteFriendObject entries. getFriendList returns the stored list
 * itself, not a copy, so changes made through it alter this response.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data.ChallengeInviteFriendObject;

import app.version.ApiResponse;

import java.util.List;

public class ResChallengeInviteList extends ApiResponse {
    List<ChallengeInviteFriendObject> friendList;

    public List<ChallengeInviteFriendObject> getFriendList() {
        return friendList;
    }
}
