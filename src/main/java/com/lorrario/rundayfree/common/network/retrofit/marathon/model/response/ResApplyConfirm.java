/*
 * Wraps one RaceCompetitionObject together with the check time inherited from TimedResponse. It
 * has no constructor or setter, so the object stays null unless something sets it from inside the
 * package.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.common.network.retrofit.marathon.TimedResponse;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.RaceCompetitionObject;

// 참가신청 확인
public class ResApplyConfirm extends TimedResponse {

    RaceCompetitionObject competitionInfo;

    public RaceCompetitionObject getCompetitionInfo() {
        return competitionInfo;
    }
}
