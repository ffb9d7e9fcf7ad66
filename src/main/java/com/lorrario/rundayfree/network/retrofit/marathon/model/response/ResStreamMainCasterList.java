/*
 * Holds the casters for the main broadcast view as a list of CasterObject. getCasterList returns
 * the stored list itself.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.network.retrofit.marathon.MarathonBaseResponse;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.CasterObject;

import java.util.List;

/**
 * 메인 방송 캐스터 정보 조회
 */
@SuppressWarnings("unused")
public class ResStreamMainCasterList extends MarathonBaseResponse {

    List<CasterObject> casterList;      // 캐스터 리스트

    public List<CasterObject> getCasterList() {
        return casterList;
    }

}
