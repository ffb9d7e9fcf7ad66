/*
 * Bundles a marathon detail response into three parts: a list of competition entries, a
 * RaceMarathonObject and a RaceMyInfoObject, on top of the checkTime inherited from TimedResponse.
 * Fields are package-private and have only getters, so code outside this package can read but not
 * replace them.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.common.network.retrofit.marathon.TimedResponse;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.RaceCompetitionObject;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.RaceMarathonObject;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.RaceMyInfoObject;

import java.util.List;

public class ResRaceMarathonDetail extends TimedResponse {
    List<RaceCompetitionObject> competition;
    RaceMarathonObject marathonInfo;
    RaceMyInfoObject userInfo;

    /**
     * Returns the stored list itself rather than a copy, so a caller that edits it also edits this
     * response.
     */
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
