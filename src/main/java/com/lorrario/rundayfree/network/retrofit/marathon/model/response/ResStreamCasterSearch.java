/*
 * Holds the casters found by a broadcaster search as a list of CasterSearchObject. getCasterList
 * returns that list as stored, without copying it.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.network.retrofit.marathon.MarathonBaseResponse;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.CasterSearchObject;

import java.util.List;

/**
 * 브로드 캐스터 사용자 검색
 */
@SuppressWarnings("unused")
public class ResStreamCasterSearch extends MarathonBaseResponse {

    List<CasterSearchObject> casterList;

    public List<CasterSearchObject> getCasterList() {
        return casterList;
    }
}
