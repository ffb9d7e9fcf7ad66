/*
 * Response carrying a single cheer-up setting as a raw int that this class does not interpret.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.network.retrofit.marathon.MarathonBaseResponse;

public class ResCheerUpSetting  extends MarathonBaseResponse {
    int cheerUpSetting;

    public int getCheerUpSetting() {
        return cheerUpSetting;
    }
}
