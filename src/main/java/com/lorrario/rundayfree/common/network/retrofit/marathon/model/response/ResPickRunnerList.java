/*
 * Returns a list of PlayerPickObject runners and a single PlayerMyPickObject in one response. The
 * two are independent fields, so nothing here checks that the single pick appears in the list.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.common.network.retrofit.marathon.TimedResponse;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.PlayerMyPickObject;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.PlayerPickObject;

import java.util.List;

// 선수선택 화면 - 선택된 선수 가져오기
public class ResPickRunnerList extends TimedResponse {

    List<PlayerPickObject> runnerList;

    PlayerMyPickObject myPickInfo;

    public PlayerMyPickObject getMyPickInfo() {
        return myPickInfo;
    }

    public List<PlayerPickObject> getRunnerList() {
        return runnerList;
    }
}
