/*
 * Pairs a MarathonPopupObject with the user's RaceMyInfoObject and derives from the latter whether
 * the user has joined.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.common.network.retrofit.marathon.TimedResponse;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.MarathonPopupObject;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.RaceMyInfoObject;
import com.lorrario.rundayfree.ui.app.other.race.model.RaceEnum.RaceParticipant;

// 참가팝업
public class ResMarathonPopup extends TimedResponse {

    MarathonPopupObject marathonInfo;

    RaceMyInfoObject userInfo;

    public MarathonPopupObject getMarathonInfo() {
        return marathonInfo;
    }

    public RaceMyInfoObject getUserInfo() {
        return userInfo;
    }

    /**
     * Compares the join status by identity with RaceParticipant.PARTICIPANT. It throws
     * NullPointerException if userInfo is null, so call it only on a filled response.
     */
    public boolean isJoin() {
        return getUserInfo().getJoinStatus() == RaceParticipant.PARTICIPANT;
    }
}
