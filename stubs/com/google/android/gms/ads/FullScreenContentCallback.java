// Stand-in for Google Mobile Ads: the callback of a full-screen ad being shown and closed.
package com.google.android.gms.ads;

/**
 * The real callback's shown, impression and click callbacks are not defined here.
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
