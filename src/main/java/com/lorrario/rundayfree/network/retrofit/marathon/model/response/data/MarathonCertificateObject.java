/*
 * Pairs a name with a certificate URL, both read-only strings.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response.data;

public class MarathonCertificateObject {

    String name;
    String certificateUrl;

    public String getCertificateUrl() {
        return certificateUrl;
    }

    public String getName() {
        return name;
    }
}
