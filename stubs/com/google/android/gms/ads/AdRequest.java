// Stand-in for Google Mobile Ads: an ad request, built and handed to a load that brings no ad.
package com.google.android.gms.ads;

/**
 * The builder here takes no keywords or content URL, and the request carries nothing.
 */
public class AdRequest {
    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
