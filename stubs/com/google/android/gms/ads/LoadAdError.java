// Stand-in for Google Mobile Ads: the error of a load that brought no ad.
package com.google.android.gms.ads;

/**
 * Unlike the real LoadAdError, this one carries no response info.
 */
public class LoadAdError extends AdError {
    /** The code for "no ad to show". */
    public static final int NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    static LoadAdError noAd() {
        return new LoadAdError(NO_FILL, "No ad service in this build");
    }
}
