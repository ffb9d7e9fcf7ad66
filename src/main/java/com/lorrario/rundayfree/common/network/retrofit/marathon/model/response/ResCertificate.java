/*
 * Carries one URL string next to the inherited check time; getCertUrl returns it as stored,
 * possibly null.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.common.network.retrofit.marathon.TimedResponse;

// 대회 완주증
public class ResCertificate extends TimedResponse {

    String certUrl;

    public String getCertUrl() {
        return certUrl;
    }
}
