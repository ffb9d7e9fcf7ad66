/*
 * Carries one integer setting with the inherited check time; the int is passed on unchanged, with
 * no range check.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.common.network.retrofit.marathon.TimedResponse;

public class ResCheerUpSetting extends TimedResponse {

    int cheerUpSetting;

    public int getCheerUpSetting() {
        return cheerUpSetting;
    }
}
