/*
 * Combines three objects read together (a PlayerProfileInfoObject, a MarathonInfoObject and a
 * RaceCompetitionObject) with the inherited check time. Each getter returns its object as stored,
 * which is null if never set.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.common.network.retrofit.marathon.TimedResponse;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.MarathonInfoObject;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.PlayerProfileInfoObject;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.RaceCompetitionObject;

// 마라톤 정보 가져오기
public class ResMarathonInfo extends TimedResponse {

    PlayerProfileInfoObject profileInfo;

    MarathonInfoObject marathonInfo;

    RaceCompetitionObject competition;

    public RaceCompetitionObject getCompetition() {
        return competition;
    }

    public MarathonInfoObject getMarathonInfo() {
        return marathonInfo;
    }

    public PlayerProfileInfoObject getProfileInfo() {
        return profileInfo;
    }
}
