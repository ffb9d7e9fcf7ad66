/*
 * Holds the casters shown on a broadcast detail view as a list of CasterObject. This is the same
 * type the main caster list response uses.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.network.retrofit.marathon.MarathonBaseResponse;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.CasterObject;

import java.util.List;

/**
 * 방송 상세 캐스터 정보 조회
 */
@SuppressWarnings("unused")
public class ResStreamDetailCasterList extends MarathonBaseResponse {

    List<CasterObject> casterList;      // 캐스터 리스트

    public List<CasterObject> getCasterList() {
        return casterList;
    }
}
