/*
 * Extends BaseResponse with a list of ChallengeInviteFriendObject entries read through
 * getFriendList; the getter hands back the stored list reference itself, so changes a caller makes
 * to it show in this response.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.data.ChallengeInviteFriendObject;

import java.util.List;

public class ResChallengeInviteList extends BaseResponse {
    List<ChallengeInviteFriendObject> friendList;

    public List<ChallengeInviteFriendObject> getFriendList() {
        return friendList;
    }
}
