/*
 * Collects everything one audience screen reads in a single response: a list of rank groups, a
 * marathon info object, a play info object and a boolean flag. All of them are read through
 * getters and none is set in the shown code.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.common.network.retrofit.marathon.TimedResponse;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.MarathonInfoObserver;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.PlayInfoObserver;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.RankGroupObserver;

import java.util.List;

// 관중모드 화면
public class ResMarathonAudienceMain extends TimedResponse {

    List<RankGroupObserver> groupList;

    MarathonInfoObserver marathonInfo;

    PlayInfoObserver playInfo;

    /**
     * This is a primitive boolean, so if nothing sets it, isPickChoice reports false rather than
     * null.
     */
    boolean pickChoice;

    public List<RankGroupObserver> getGroupList() {
        return groupList;
    }

    public MarathonInfoObserver getMarathonInfo() {
        return marathonInfo;
    }

    public PlayInfoObserver getPlayInfo() {
        return playInfo;
    }

    public boolean isPickChoice() {
        return pickChoice;
    }
}
