/*
 * Response model that adds two AES key and IV pairs, held as strings, to the shared ApiResponse
 * fields; each has a getter and a setter, so client code can replace them after parsing.
 */
package com.lorrario.rundayfree.common.network.retrofit.auth.model.response;

import app.version.ApiResponse;

public class ResKeyGet extends ApiResponse {
    /**
     * These fields are public as well as wrapped by accessors, so code can write them without
     * going through the setters.
     */
    public String AesIV;
    public String AesIV2;
    public String AesKey;
    public String AesKey2;

    public String getAesIV() {
        return AesIV;
    }

    public String getAesIV2() {
        return AesIV2;
    }

    public String getAesKey() {
        return AesKey;
    }

    public String getAesKey2() {
        return AesKey2;
    }

    public void setAesIV(String aesIV) {
        AesIV = aesIV;
    }

    public void setAesIV2(String aesIV2) {
        AesIV2 = aesIV2;
    }

    public void setAesKey(String aesKey) {
        AesKey = aesKey;
    }

    public void setAesKey2(String aesKey2) {
        AesKey2 = aesKey2;
    }
}
