/*
 * Response for the audience main screen, combining marathon info, play info and a list of ranking
 * groups with a flag for whether a pick was chosen.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.network.retrofit.marathon.MarathonBaseResponse;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.MarathonInfoObserver;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.PlayInfoObserver;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.RankGroupObserver;

import java.util.List;

public class ResMarathonAudienceMain extends MarathonBaseResponse  {
    boolean pickChoice; //뽐방 선택 여부
    MarathonInfoObserver marathonInfo;
    PlayInfoObserver playInfo;
    List<RankGroupObserver> groupList;

    public List<RankGroupObserver> getGroupList() {
        return groupList;
    }

    public MarathonInfoObserver getMarathonInfo() {
        return marathonInfo;
    }

    public PlayInfoObserver getPlayInfo() {
        return playInfo;
    }

    /**
     * Unlike the int flags in other marathon responses, pickChoice is a Java boolean, so it is
     * false when never set.
     */
    public boolean isPickChoice() {
        return pickChoice;
    }
}
