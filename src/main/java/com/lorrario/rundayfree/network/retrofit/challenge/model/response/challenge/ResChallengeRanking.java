/*
 * Ranking response holding the full ranking list, the caller's own row, a join flag and the
 * challenge kind. getChallengeType turns the stringType text into a ChallengeCategory and splits
 * distance challenges by isSingle. The 0/1 integers become booleans through isJoin and isSingle.
 */
package com.lorrario.rundayfree.network.retrofit.challenge.model.response.challenge;

import com.lorrario.rundayfree.network.retrofit.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.challenge.model.response.challenge.data.ChallengeRankingObject;
import com.lorrario.rundayfree.ui.race.challenge.model.ChallengeEnum.ChallengeCategory;

import java.util.List;

public class ResChallengeRanking extends BaseResponse {
    List<ChallengeRankingObject> RankingList;
    ChallengeRankingObject Ranking;

    int joinStatus;
    String stringType;
    int isSingle;

    /**
     * Unlike ChallengeMainObject, only this version can yield DISTANCE_SINGLE. stringType must be
     * non-null, and any unrecognised text maps to PACE.
     */
    public ChallengeCategory getChallengeType() {
        if(stringType.equals("Play"))
            return ChallengeCategory.PLAY_COUNT;
        else if(stringType.equals("Distance")) {
            if(isSingle())
                return ChallengeCategory.DISTANCE_SINGLE;
            else
                return ChallengeCategory.DISTANCE;
        }
        else if(stringType.equals("Time"))
            return ChallengeCategory.TIME;
        else if(stringType.equals("Calorie"))
            return ChallengeCategory.CALORIE;
        else
            return ChallengeCategory.PACE;
    }

    public ChallengeRankingObject getRanking() {
        return Ranking;
    }

    public List<ChallengeRankingObject> getRankingList() {
        return RankingList;
    }

    /**
     * Only the value 1 counts as joined; 0, 2 or a negative value all give false.
     */
    public boolean isJoin() {
        return joinStatus == 1;
    }

    public boolean isSingle() {
        return isSingle == 1;
    }
}
