/*
 * Holds the runners found by a pick search as a list of PlayerPickObject entries. getRunnerList
 * returns that list itself, which is null if it was never filled.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.network.retrofit.marathon.MarathonBaseResponse;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.PlayerPickObject;

import java.util.List;

/**
 * 픽 러너 검색
 */
@SuppressWarnings("unused")
public class ResPickSearch extends MarathonBaseResponse {

    List<PlayerPickObject> runnerList;  /* 러너 목록 */

    public List<PlayerPickObject> getRunnerList() {
        return runnerList;
    }

}
