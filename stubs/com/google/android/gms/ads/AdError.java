// Stand-in for Google Mobile Ads: an ad error (code, message). No ad service is reached here.
package com.google.android.gms.ads;

/**
 * Unlike Google Mobile Ads' AdError, this one has no domain and no cause.
 */
public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + "}";
    }
}
