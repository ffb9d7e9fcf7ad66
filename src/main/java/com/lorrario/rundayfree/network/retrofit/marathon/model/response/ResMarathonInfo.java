/*
 * Response bundling three views of one race: the competition as a RaceCompetitionObject, the
 * marathon as a MarathonInfoObject and a player profile as a PlayerProfileInfoObject.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.network.retrofit.marathon.MarathonBaseResponse;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.MarathonInfoObject;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.PlayerProfileInfoObject;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.RaceCompetitionObject;

public class ResMarathonInfo extends MarathonBaseResponse {
    RaceCompetitionObject competition;
    PlayerProfileInfoObject profileInfo;
    /**
     * MarathonInfoObject is a different type from the MarathonInfoObserver used in
     * ResMarathonDetail and ResMarathonAudienceMain.
     */
    MarathonInfoObject marathonInfo;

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
