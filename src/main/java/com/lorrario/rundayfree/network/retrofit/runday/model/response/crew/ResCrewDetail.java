/*
 * Response body holding one CrewDetailObject in a package-private field, exposed only through its
 * getter so callers cannot replace it.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.crew;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.data.CrewDetailObject;

public class ResCrewDetail extends BaseResponse {
    CrewDetailObject crewInfo;

    public CrewDetailObject getCrewInfo() {
        return crewInfo;
    }
}
