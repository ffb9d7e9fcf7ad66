/*
 * Extends TimedResponse with one CheerUpInfoObject, which the getter returns as stored, or null if
 * it was absent.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.common.network.retrofit.marathon.TimedResponse;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.CheerUpInfoObject;

public class ResCheerUp extends TimedResponse {
    CheerUpInfoObject cheerUpInfo;

    public CheerUpInfoObject getCheerUpInfo() {
        return cheerUpInfo;
    }
}
