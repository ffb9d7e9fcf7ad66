/*
 * Holds the result of a runner pick lookup: the caller's own pick summary and the list of runners,
 * each read back through a plain getter.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.network.retrofit.marathon.MarathonBaseResponse;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.PlayerMyPickObject;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.PlayerPickObject;

import java.util.List;

/**
 * 나의 러너별 픽 조회
 */
@SuppressWarnings("unused")
public class ResPickRunnerList extends MarathonBaseResponse {

    PlayerMyPickObject myPickInfo;   /* MY 픽 정보 */
    /**
     * Nothing here assigns the list, so it is null until filled from outside. getRunnerList hands
     * back this same list, not a copy.
     */
    List<PlayerPickObject> runnerList;  /* 러너 목록 */

    public PlayerMyPickObject getMyPickInfo() {
        return myPickInfo;
    }

    public List<PlayerPickObject> getRunnerList() {
        return runnerList;
    }
}
