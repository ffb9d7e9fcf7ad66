/*
 * Reacts to a shown interstitial, reaching the fragment and the caller's callback through the
 * AdLoadCallback it wraps. Dismissal hands the fragment's pending result to that callback. A show
 * failure drops the cached ad and calls showFullScreenAd again, which then starts a fresh load.
 */
package com.lorrario.rundayfree.ui.app;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class InterstitialShowCallback extends FullScreenContentCallback {

    private final AdLoadCallback loadCallback;

    InterstitialShowCallback(AdLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }
    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        if (loadCallback.callback != null) {
            loadCallback.callback.onResult(loadCallback.fragment.pendingResult);
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        loadCallback.fragment.interstitialAd = null;
        loadCallback.fragment.showFullScreenAd(loadCallback.fragment.pendingResult, this.loadCallback.callback);
    }
}
