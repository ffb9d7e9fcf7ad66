/*
 * Response carrying a list of CrewObject entries. getCrewList returns the stored reference, which
 * is null if the field was never filled.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.response.crew;

import com.lorrario.rundayfree.network.retrofit.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.data.CrewObject;

import java.util.List;

public class ResCrewList extends BaseResponse {
    List<CrewObject> crewList;

    public List<CrewObject> getCrewList() {
        return crewList;
    }
}
