package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.common.network.retrofit.marathon.TimedResponse;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.CasterSearchObject;

import java.util.List;

/**
 * Wraps a caster search result as a list of CasterSearchObject entries alongside the checkTime
 * inherited from TimedResponse, exposed only through a getter.
 */
public class ResStreamCasterSearch extends TimedResponse {
    List<CasterSearchObject> casterList;

    public List<CasterSearchObject> getCasterList() {
        return casterList;
    }
}
