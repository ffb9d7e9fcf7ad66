/*
 * Holds the detail view of one marathon: its information, the caller's participation record and
 * the list of key schedule entries. Each is read back through a getter with no derived logic.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.network.retrofit.marathon.MarathonBaseResponse;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.RaceCompetitionObject;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.RaceMarathonObject;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.RaceMyInfoObject;

import java.util.List;

/**
 * 마라톤 상세 정보 조회
 */
@SuppressWarnings("unused")
public class ResRaceMarathonDetail extends MarathonBaseResponse {

    RaceMarathonObject marathonInfo;                     /* 마라톤 정보*/
    /**
     * This is the same RaceMyInfoObject type ResMarathonPopup uses, but this class has no isJoin
     * shortcut. Callers read the join status from getUserInfo themselves.
     */
    RaceMyInfoObject userInfo;                           /* 나의 참여 정보 */
    List<RaceCompetitionObject> competition;             /* 주요 일정 목록 */

    public List<RaceCompetitionObject> getCompetition() {
        return competition;
    }

    public RaceMarathonObject getMarathonInfo() {
        return marathonInfo;
    }

    public RaceMyInfoObject getUserInfo() {
        return userInfo;
    }
}
