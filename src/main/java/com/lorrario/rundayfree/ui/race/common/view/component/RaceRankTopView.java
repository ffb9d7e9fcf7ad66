/*
 * Shows one top-ranking row, inherited from RankTopView, filled from either a challenge ranking
 * record or a marathon ranking record. Each update method stores the record it was given, so the
 * matching getter returns the record last shown. A null record clears the profile image and name
 * and shows an empty or zero value. The rank number is set in every case.
 */
package com.lorrario.rundayfree.ui.race.common.view.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.MarathonRankObject;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.data.ChallengeRankingObject;
import com.lorrario.rundayfree.ui.common.view.component.RankTopView;
import com.lorrario.rundayfree.ui.race.challenge.model.ChallengeEnum;

/**
 * 커스텀뷰
 * 랭킹 top 항목 커스텀뷰
 */

public class RaceRankTopView extends RankTopView
{
    /**
     * Record behind the last updateChallengeRank call; the marathon update methods never change
     * it.
     */
    ChallengeRankingObject challengeRankingInfo;
    /**
     * Record behind the last updateMarathonRank or updateMarathonTime call; updateChallengeRank
     * never changes it.
     */
    MarathonRankObject marathonRankInfo;

    public RaceRankTopView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }


    // 챌린지 랭킹 업데이트
    public void updateChallengeRank(int rankValue, ChallengeRankingObject rankInfo, ChallengeEnum.ChallengeCategory category, boolean isGift)
    {
        // The record is stored before the null check, so a null record also clears what
        // getChallengeRankingInfo returns.
        challengeRankingInfo = rankInfo;
        if(rankInfo == null)
        {
            setPvProfile(null);
            setTvName(null);
            setTvChallengeValue("");
        }
        else
        {
            setPvProfile(rankInfo.getProfileImage());
            setTvName(rankInfo.getNickname());
            // The displayed text comes from the record and depends on the category and on whether
            // this is a gift ranking.
            setTvChallengeValue(rankInfo.getRankValue(getContext(), category, isGift));
        }

        // The rank is set outside the branch, so an empty slot still shows its position.
        setTvRank(rankValue);
    }


    // 챌린지 랭킹정보 반환
    public ChallengeRankingObject getChallengeRankingInfo()
    {
        return challengeRankingInfo;
    }


    // 마라톤랭킹정보 반환
    public MarathonRankObject getRankingInfo()
    {
        return marathonRankInfo;
    }


    // 마라톤 거리 랭킹 업데이트
    public void updateMarathonRank(boolean isPause, int value, MarathonRankObject rankInfo)
    {
        marathonRankInfo = rankInfo;

        if(rankInfo == null)
        {
            setPvProfile(null);
            setTvName(null);
            // With no record the distance shows 0.0; the pause flag still goes through, so the
            // value keeps the same paused or running presentation.
            setTvDistance(isPause, 0.0, false);
        }
        else
        {
            setPvProfile(rankInfo.getProfileImage());
            setTvName(rankInfo.getNickname());
            setTvDistance(isPause, rankInfo.getDistance(), false);
        }

        setTvRank(value);
    }


    // 마라톤 시간 랭킹 업데이트
    public void updateMarathonTime(int value, MarathonRankObject rankInfo)
    {
        marathonRankInfo = rankInfo;

        if(rankInfo == null)
        {
            setPvProfile(null);
            setTvName(null);
            // With no record the time shows zero.
            setTvTime(0L);
        }
        else
        {
            setPvProfile(rankInfo.getProfileImage());
            setTvName(rankInfo.getNickname());
            setTvTime(rankInfo.getRunningTime());
        }

        setTvRank(value);
    }
}
