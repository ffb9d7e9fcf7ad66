/*
 * Fills the shared rank card from either a challenge ranking entry or a marathon ranking entry.
 * Each bind method stores its entry, then sets profile photo, name and the single value slot, with
 * placeholders when the entry is null. The rank badge is set last. The getters return whatever
 * entry was last stored of each kind, so a caller can read back the bound data.
 */
package com.lorrario.rundayfree.ui.common.view.component.ranktop;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.MarathonRankObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data.ChallengeRankingObject;
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeEnum;

public class RaceRankTopView extends RankTopView {
    /**
     * Written by both bindMarathonRank and bindMarathonTime, so the last of those calls wins;
     * binding a challenge entry leaves it untouched.
     */
    MarathonRankObject marathonRank;
    ChallengeRankingObject challengeRank;

    public RaceRankTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null entry shows "-" for the name and a blank value, so the value slot stays empty. Any
     * rank of 0 or below still shows "-" on the badge.
     */
    public void bindChallengeRank(int rank, ChallengeRankingObject challengeRank, ChallengeEnum.ChallengeCategory challengeCategory, boolean isPopup){
        this.challengeRank = challengeRank;
        if (this.challengeRank == null){
            setPvProfile(null);
            setTvName(null);
            setTvChallengeValue("");
        }
        else {
            setPvProfile(this.challengeRank.getProfileImage());
            setTvName(this.challengeRank.getNickname());
            setTvChallengeValue(this.challengeRank.getRankValue(getContext(), challengeCategory, isPopup));
        }
        setTvRank(rank);
    }

    public ChallengeRankingObject getChallengeRankingInfo(){
        return challengeRank;
    }

    public MarathonRankObject getRankingInfo(){
        return marathonRank;
    }

    /**
     * A null entry passes distance 0, which setDistanceText turns into "-". Passing false for
     * completion means the uncompleted branch, floorToScale to one decimal, is always used here.
     */
    public void bindMarathonRank(boolean isKm, int rank, MarathonRankObject marathonRank){
        this.marathonRank = marathonRank;
        if (this.marathonRank == null){
            setPvProfile(null);
            setTvName(null);
            setDistanceText(isKm, 0, false);
        }
        else {
            setPvProfile(this.marathonRank.getProfileImage());
            setTvName(this.marathonRank.getNickname());
            setDistanceText(isKm, this.marathonRank.getDistance(), false);
        }
        setTvRank(rank);
    }

    /**
     * A null entry passes 0 to setTvTime, so the value slot shows whatever formatDuration gives
     * for zero.
     */
    public void bindMarathonTime(int rank, MarathonRankObject marathonRank){
        this.marathonRank = marathonRank;
        if (this.marathonRank == null){
            setPvProfile(null);
            setTvName(null);
            setTvTime(0);
        }
        else {
            setPvProfile(this.marathonRank.getProfileImage());
            setTvName(this.marathonRank.getNickname());
            setTvTime(this.marathonRank.getRunningTime());
        }
        setTvRank(rank);
    }

}
