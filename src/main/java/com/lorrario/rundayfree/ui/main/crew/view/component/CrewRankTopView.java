/*
 * Shows one crew member's ranking entry on top of RankTopView: bind copies a CrewRankObject's
 * image, nickname and distance into the inherited setters and keeps the object so getRankingInfo
 * can hand it back.
 */
package com.lorrario.rundayfree.ui.main.crew.view.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.data.CrewRankObject;
import com.lorrario.rundayfree.ui.common.view.component.RankTopView;

public class CrewRankTopView extends RankTopView {

    CrewRankObject rankingInfo;

    public CrewRankTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind( boolean myRank, int rankingNum, CrewRankObject object) {
        // With a null object the earlier profile, name, distance and stored object stay as they
        // were; only the rank number changes.
        if (object != null) {
            rankingInfo = object;
            setPvProfile(object.getProfileImage());
            setTvName(object.getNickname());
            setTvDistance(myRank, object.getDistance(), false);
        }
        setTvRank(rankingNum);
    }

    public CrewRankObject getRankingInfo() {
        return rankingInfo;
    }
}
