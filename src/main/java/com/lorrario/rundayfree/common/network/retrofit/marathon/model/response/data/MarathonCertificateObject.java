/*
 * Holds a certificate's URL and name as strings, exposed through getters only.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data;

public class MarathonCertificateObject {
    String certificateUrl;
    String name;

    public String getCertificateUrl() {
        return certificateUrl;
    }

    public String getName() {
        return name;
    }
}
