// Stand-in for Google Mobile Ads: the listener of a banner's load.
package com.google.android.gms.ads;

/**
 * The real listener's click, open, close and impression callbacks are not defined here.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
