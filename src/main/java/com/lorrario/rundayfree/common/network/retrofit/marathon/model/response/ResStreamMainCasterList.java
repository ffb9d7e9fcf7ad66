/*
 * Holds a list of CasterObject entries plus the inherited checkTime. It has the same shape as
 * ResStreamDetailCasterList but is a separate type.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.common.network.retrofit.marathon.TimedResponse;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.CasterObject;

import java.util.List;

public class ResStreamMainCasterList extends TimedResponse {
    List<CasterObject> casterList;

    public List<CasterObject> getCasterList() {
        return casterList;
    }
}
