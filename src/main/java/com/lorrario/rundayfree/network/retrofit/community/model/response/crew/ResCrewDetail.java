/*
 * Response carrying one CrewDetailObject in crewInfo. getCrewInfo returns it unchanged, or null
 * when the field was never set.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.response.crew;

import com.lorrario.rundayfree.network.retrofit.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.community.model.response.crew.data.CrewDetailObject;

public class ResCrewDetail extends BaseResponse {

    CrewDetailObject crewInfo;

    public CrewDetailObject getCrewInfo() {
        return crewInfo;
    }
}
