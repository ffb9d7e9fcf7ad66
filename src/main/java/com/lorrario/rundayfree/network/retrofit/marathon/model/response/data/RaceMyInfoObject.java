/*
 * Holds the current user's entry for one competition: join state, server-side race status,
 * participant number and whether payment completed. The join and status codes are mapped to
 * RaceEnum values when read.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response.data;

import com.lorrario.rundayfree.ui.race.common.model.RaceEnum.MarathonRaceServerState;
import com.lorrario.rundayfree.ui.race.common.model.RaceEnum.RaceParticipant;

public class RaceMyInfoObject {
    /*
    - userNumber : 할당된 참가 번호
    - paymentYesNo : 유료 결제완료처리 여부 (1 : 결제 완료)
     */

    public int getCompetitionID() {
        return competitionID;
    }

    public RaceParticipant getJoinStatus() {
        // isJoin indexes RaceParticipant.values(), so it must be within the enum's range.
        return RaceParticipant.values()[isJoin];
    }

    public MarathonRaceServerState getStatus() {

        // Server codes are shifted by one, so status 3 returns values()[4], and any value above 5
        // collapses to ETC.
        return status > 5 ? MarathonRaceServerState.ETC : MarathonRaceServerState.values()[status + 1];
    }

    public String getUserNumber() {
        return userNumber;
    }

    public boolean isPaymentUser() {
        // Only the value 1 means paid; every other value returns false.
        return paymentYesNo == 1 ? true : false;
    }

    int isJoin;
    int status;
    int competitionID;
    String userNumber;
    int paymentYesNo;
}
