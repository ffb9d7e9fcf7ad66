/*
 * Receives the outcome of an interstitial ad load for a BaseFragment and writes it into the
 * fragment's shared ad fields. On success it stores the ad and shows it at once if a show is still
 * pending. On failure it clears the ad and, if a show was pending, passes the fragment's pending
 * result straight to the caller's callback.
 */
package com.lorrario.rundayfree.ui.app;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import ads.AdResultCallback;

import logging.Logger;

import com.google.android.gms.ads.LoadAdError;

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
        // The show callback wraps this object, so dismissal or a show failure can later reach the
        // same fragment and caller callback.
        fragment.interstitialAd.setFullScreenContentCallback(new InterstitialShowCallback(this));
        if (fragment.adShowPending) {
            fragment.showFullScreenAd(fragment.pendingResult, callback);
        }
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        fragment.interstitialAd = null;
        Logger.debug("Admob FullScreen Request an ad onAdFailedToLoad : " + fragment.adShowPending);
        if (fragment.adShowPending && callback != null) {
            // Callback 전달 확인
            callback.onResult(fragment.pendingResult);
        }
    }
}
