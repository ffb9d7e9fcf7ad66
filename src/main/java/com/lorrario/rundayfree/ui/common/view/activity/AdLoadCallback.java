/*
 * Receives the result of an interstitial load started by BaseActivity and hands it back to that
 * activity. On success it stores the ad on the activity, attaches a FullScreenCallback and shows
 * the ad at once if a show is pending. On failure it clears the stored ad, releases the spinner's
 * ad tag and, when a show was pending, passes deliverAdObj straight to the result callback so the
 * caller goes on without an ad.
 */
package com.lorrario.rundayfree.ui.common.view.activity;

import androidx.annotation.NonNull;

import ads.AdResultCallback;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import logging.Logger;

import com.google.android.gms.ads.LoadAdError;

class AdLoadCallback extends InterstitialAdLoadCallback {

    final BaseActivity activity;
    final AdResultCallback resultCallback;
    AdLoadCallback(BaseActivity activity, AdResultCallback callback) {
        this.activity = activity;
        this.resultCallback = callback;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        Logger.log("admob : " + activity.isReqShow);
        activity.interstitialAdmob = interstitialAd;
        activity.interstitialAdmob.setFullScreenContentCallback(new FullScreenCallback(this));
        // showAdmobFullScreen now finds the stored ad, so it hides the spinner and shows instead
        // of loading again.
        if (activity.isReqShow) {
            activity.showAdmobFullScreen(activity.deliverAdObj, resultCallback);
        }
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        activity.interstitialAdmob = null;
        activity.hideProgressDialog(BaseActivity.AD_LOADING_DIALOG_KEY);
        if (activity.isReqShow) {
            if (resultCallback != null) {
                resultCallback.onResult(activity.deliverAdObj);
            }
        }
    }

}
