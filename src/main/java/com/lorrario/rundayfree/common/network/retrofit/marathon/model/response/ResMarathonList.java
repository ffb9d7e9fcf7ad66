/*
 * Holds an int page value alongside a list of RaceMarathonObject entries. Both are read through
 * getters and set nowhere in the shown code.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.RaceMarathonObject;

import app.version.ApiResponse;

import java.util.List;

// 마라톤 목록 가져오기
public class ResMarathonList extends ApiResponse {

    int page;

    List<RaceMarathonObject> marathon;

    public List<RaceMarathonObject> getMarathon() {
        return marathon;
    }

    public int getPage() {
        return page;
    }
}
