/*
 * Holds only a list of PlayerPickObject runners, the same element type ResPickRunnerList uses,
 * plus the inherited check time.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.common.network.retrofit.marathon.TimedResponse;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.PlayerPickObject;

import java.util.List;

// 선수 화면 검색
public class ResPickSearch extends TimedResponse {

    List<PlayerPickObject> runnerList;

    public List<PlayerPickObject> getRunnerList() {
        return runnerList;
    }
}
