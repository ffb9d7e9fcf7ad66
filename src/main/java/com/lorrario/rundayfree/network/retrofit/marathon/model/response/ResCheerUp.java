package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.network.retrofit.common.MarathonBaseResponse;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.CheerUpInfoObject;

/**
 * Wraps a single cheer-up entry. getCheerUpInfo returns null when it was never set.
 */
public class ResCheerUp extends MarathonBaseResponse {
    CheerUpInfoObject cheerUpInfo;

    public CheerUpInfoObject getCheerUpInfo() {
        return cheerUpInfo;
    }
}
