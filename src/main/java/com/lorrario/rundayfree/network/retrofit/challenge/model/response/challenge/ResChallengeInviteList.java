/*
 * Response wrapper holding the list of friends offered for a challenge invitation; getFriendList
 * returns the stored list reference itself, so every caller sees the same instance.
 */
package com.lorrario.rundayfree.network.retrofit.challenge.model.response.challenge;

import com.lorrario.rundayfree.network.retrofit.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.challenge.model.response.challenge.data.ChallengeInviteFriendObject;

import java.util.List;

public class ResChallengeInviteList extends BaseResponse {
    List<ChallengeInviteFriendObject> friendList;

    public List<ChallengeInviteFriendObject> getFriendList() {
        return friendList;
    }
}
