/*
 * Response carrying a certificate URL plus the common MarathonBaseResponse fields.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.network.retrofit.marathon.MarathonBaseResponse;

public class ResCertificate  extends MarathonBaseResponse {
    String certUrl;

    public String getCertUrl() {
        return certUrl;
    }
}
