/*
 * Response carrying CrewMemberObject entries in memberList. The getter returns that list itself,
 * not a copy.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.response.crew;

import com.lorrario.rundayfree.network.retrofit.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.data.CrewMemberObject;

import java.util.List;

public class ResCrewMemberList extends BaseResponse {
    List<CrewMemberObject> memberList;

    public List<CrewMemberObject> getMemberList() {
        return memberList;
    }
}
