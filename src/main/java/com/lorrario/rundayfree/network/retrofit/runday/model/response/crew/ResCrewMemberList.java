/*
 * Response body carrying CrewMemberObject entries, exposed read-only through a getter that returns
 * the stored list.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.crew;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.data.CrewMemberObject;

import java.util.List;

public class ResCrewMemberList extends BaseResponse {

    List<CrewMemberObject> memberList;

    public List<CrewMemberObject> getMemberList() {
        return memberList;
    }
}
