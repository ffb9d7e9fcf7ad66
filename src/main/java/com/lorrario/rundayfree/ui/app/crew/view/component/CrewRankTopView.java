/*
 * Shows one crew ranking entry through the inherited rank-top setters and keeps the bound
 * CrewRankObject so getRankingInfo can return it later.
 */
package com.lorrario.rundayfree.ui.app.crew.view.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewRankObject;
import com.lorrario.rundayfree.ui.common.view.component.ranktop.RankTopView;

public class CrewRankTopView extends RankTopView {

    CrewRankObject rankingInfo;

    public CrewRankTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public void bind(boolean isCurrent, int rank, CrewRankObject rankingInfo) {
        // A null entry leaves the earlier profile, name, distance and stored object unchanged;
        // only the rank below is still updated.
        if(rankingInfo != null) {
            this.rankingInfo = rankingInfo;
            setPvProfile(rankingInfo.getProfileImage());
            setTvName(rankingInfo.getNickname());
            setDistanceText(isCurrent, rankingInfo.getDistance(), false);
        }
        setTvRank(rank);
    }

    public CrewRankObject getRankingInfo() {
        return rankingInfo;
    }
}
