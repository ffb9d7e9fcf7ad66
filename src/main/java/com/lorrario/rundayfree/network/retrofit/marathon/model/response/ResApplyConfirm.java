/*
 * Response to an application confirmation, holding the confirmed competition as a
 * RaceCompetitionObject alongside the common fields of MarathonBaseResponse.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.network.retrofit.marathon.MarathonBaseResponse;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.RaceCompetitionObject;

public class ResApplyConfirm extends MarathonBaseResponse {
    RaceCompetitionObject competitionInfo;

    public RaceCompetitionObject getCompetitionInfo() {
        return competitionInfo;
    }

}
