/*
 * Extends BaseResponse with one ranking entry, a ranking list, and raw integer and string fields
 * that the getters turn into booleans and a ChallengeEnum.ChallengeCategory. The integer flags
 * count as true only when they equal 1, and the single flag splits altitude and distance
 * challenges into separate categories.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.data.ChallengeRankingObject;
import com.lorrario.rundayfree.ui.race.challenge.model.ChallengeEnum;

import java.util.List;

public class ResChallengeRanking extends BaseResponse {
    int joinStatus;
    int isSingle;
    String stringType;
    public ChallengeRankingObject getRanking() {
        return Ranking;
    }

    ChallengeRankingObject Ranking;

    List<ChallengeRankingObject> RankingList;

    public List<ChallengeRankingObject> getRankingList() {
        return RankingList;
    }

    public boolean isJoin() {
        return (joinStatus == 1);
    }

    public boolean isSingle() {
        return (isSingle == 1);
    }
    /**
     * Matches stringType exactly and case-sensitively: Play gives PLAY_COUNT, Time gives TIME,
     * Calorie gives CALORIE, and Altitude or Distance give their _SINGLE category when isSingle is
     * 1, otherwise the plain one. Any other text, such as Pace or a lower-case altitude, falls
     * through to PACE.
     */
    public ChallengeEnum.ChallengeCategory getChallengeType() {
        if (stringType.equals("Play"))
            return ChallengeEnum.ChallengeCategory.PLAY_COUNT;
        else if (stringType.equals("Altitude")){
            if (isSingle()){
                return ChallengeEnum.ChallengeCategory.ALTITUDE_SINGLE;
            }else return ChallengeEnum.ChallengeCategory.ALTITUDE;
        }
        else if (stringType.equals("Distance")) {
            if (isSingle()) {
                return ChallengeEnum.ChallengeCategory.DISTANCE_SINGLE;
            } else return ChallengeEnum.ChallengeCategory.DISTANCE;
        }
        else if (stringType.equals("Time"))
            return ChallengeEnum.ChallengeCategory.TIME;
        else if (stringType.equals("Calorie"))
            return ChallengeEnum.ChallengeCategory.CALORIE;
        else return ChallengeEnum.ChallengeCategory.PACE;
    }
}
