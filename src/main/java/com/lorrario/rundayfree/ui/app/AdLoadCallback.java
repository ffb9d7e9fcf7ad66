package com.lorrario.rundayfree.ui.app;

import androidx.annotation.NonNull;

import g4.InterstitialAd;
import g4.InterstitialAdLoadCallback;

import callback.AdResultCallback;

import util.Logger2;

import x3.LoadAdError;

/**
 * Writes the loaded ad into the fragment and reads its pending flag and pendingResult, which are
 * shared across repeated requests.
 */
class AdLoadCallback extends InterstitialAdLoadCallback {

    final AdResultCallback callback;
    final BaseFragment fragment;

    AdLoadCallback(BaseFragment activity, AdResultCallback callback) {
        this.fragment = activity;
        this.callback = callback;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd ad) {
        super.onAdLoaded(ad);
        fragment.interstitialAd = ad;
        fragment.interstitialAd.setFullScreenContentCallback(new InterstitialShowCallback(this));
        // Shows only if a request is still waiting. Otherwise the ad simply stays cached for the
        // next request.
        if (fragment.adShowPending) {
            fragment.showFullScreenAd(fragment.pendingResult, callback);
        }
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        fragment.interstitialAd = null;
        Logger2.debug("Admob FullScreen Request an ad onAdFailedToLoad : " + fragment.adShowPending);
        // On failure the flow continues without an ad, but only if a show was requested.
        if (fragment.adShowPending && callback != null) {
            // Callback 전달 확인
            callback.onResult(fragment.pendingResult);
        }
    }
}
