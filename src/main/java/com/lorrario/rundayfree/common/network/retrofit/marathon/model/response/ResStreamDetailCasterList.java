/*
 * Holds a list of CasterObject entries plus the inherited checkTime. It has the same shape as
 * ResStreamMainCasterList but is a separate type.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.common.network.retrofit.marathon.TimedResponse;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.CasterObject;

import java.util.List;

public class ResStreamDetailCasterList extends TimedResponse {
    List<CasterObject> casterList;

    public List<CasterObject> getCasterList() {
        return casterList;
    }
}
