/*
 * Carries the marathon popup result: the contest details and the caller's own participation
 * record. It adds one shortcut that tells whether the caller has joined.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.network.retrofit.marathon.MarathonBaseResponse;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.MarathonPopupObject;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.RaceMyInfoObject;
import com.lorrario.rundayfree.ui.race.common.model.RaceEnum.RaceParticipant;

/**
 * 마라톤 팝업 조회
 */
@SuppressWarnings("unused")
public class ResMarathonPopup extends MarathonBaseResponse {

    MarathonPopupObject marathonInfo;   /* 마라톤 대회 정보 */
    RaceMyInfoObject userInfo;          /* 나의 참여 정보 */

    public MarathonPopupObject getMarathonInfo() {
        return marathonInfo;
    }

    public RaceMyInfoObject getUserInfo() {
        return userInfo;
    }

    /**
     * Compares the join status in userInfo with RaceParticipant.PARTICIPANT. userInfo must be
     * non-null here, or the chained getter call throws a NullPointerException.
     */
    public boolean isJoin() {
        return getUserInfo().getJoinStatus() == RaceParticipant.PARTICIPANT;
    }

}
