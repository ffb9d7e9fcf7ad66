/*
 * Response body carrying CrewObject entries, exposed read-only through a getter that returns the
 * stored list.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.crew;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.data.CrewObject;

import java.util.List;

public class ResCrewList extends BaseResponse {

    List<CrewObject> crewList;


    public List<CrewObject> getCrewList() {
        return crewList;
    }

}
