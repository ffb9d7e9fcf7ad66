/*
 * Ranking response holding a single Ranking entry, a RankingList, and raw int and String flags
 * that the getters turn into typed values. isSingle and joinStatus are ints where only 1 means
 * true. getChallengeType combines stringType with isSingle to choose a
 * ChallengeEnum.ChallengeCategory.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data.ChallengeRankingObject;
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeEnum;

import app.version.ApiResponse;

import java.util.List;

public class ResChallengeRanking extends ApiResponse {
    int isSingle;
    String stringType;
    int joinStatus;

    ChallengeRankingObject Ranking;
    List<ChallengeRankingObject> RankingList;

    /**
     * Matching is exact and case-sensitive, and only "Altitude" and "Distance" split on
     * isSingle(). For example, "Distance" with isSingle 1 gives DISTANCE_SINGLE. Any other
     * unlisted string, such as "" or "play", falls through to PACE. A null stringType throws
     * NullPointerException at the first equals.
     */
    public ChallengeEnum.ChallengeCategory getChallengeType() {
        if (stringType.equals("Play"))
            return ChallengeEnum.ChallengeCategory.PLAY_COUNT;
        else if(stringType.equals("Altitude")) {
            if(isSingle())
                return ChallengeEnum.ChallengeCategory.ALTITUDE_SINGLE;
            else
                return ChallengeEnum.ChallengeCategory.ALTITUDE;

        }else if(stringType.equals("Distance")){
            if(isSingle())
                return ChallengeEnum.ChallengeCategory.DISTANCE_SINGLE;
            else
                return ChallengeEnum.ChallengeCategory.DISTANCE;
        } else if(stringType.equals("Time"))
            return ChallengeEnum.ChallengeCategory.TIME;
        else if(stringType.equals("Calorie"))
            return ChallengeEnum.ChallengeCategory.CALORIE;
        else if(stringType.equals("Step"))
            return ChallengeEnum.ChallengeCategory.STEP;
        else
            return ChallengeEnum.ChallengeCategory.PACE;
    }

    public ChallengeRankingObject getRanking() {
        return Ranking;
    }

    public List<ChallengeRankingObject> getRankingList() {
        return RankingList;
    }

    public boolean isJoin() {
        // Only 1 counts as joined. 0, 2 or negative values all read as false.
        return joinStatus == 1;
    }

    public boolean isSingle() {
        return isSingle == 1;
    }
}
