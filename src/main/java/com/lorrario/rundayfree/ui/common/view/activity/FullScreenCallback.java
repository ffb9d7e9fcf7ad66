/*
 * Follows a shown interstitial through the AdLoadCallback that created it, reaching the activity
 * and result callback stored there. Once the ad closes, it releases the spinner's ad tag and
 * passes deliverAdObj to the result callback. If the ad fails to show, it drops the stored ad and
 * calls showAdmobFullScreen again, which starts a fresh load.
 */
package com.lorrario.rundayfree.ui.common.view.activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/** Content Callback */
class FullScreenCallback extends FullScreenContentCallback {
    final AdLoadCallback adLoadCallback;
    FullScreenCallback(AdLoadCallback adLoadCallback) {
        this.adLoadCallback = adLoadCallback;
    }

    // 광고가 닫힌 뒤 결과 전달
    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        adLoadCallback.activity.hideProgressDialog(BaseActivity.AD_LOADING_DIALOG_KEY);
        if (adLoadCallback.resultCallback != null) {
            adLoadCallback.resultCallback.onResult(adLoadCallback.activity.deliverAdObj);
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        adLoadCallback.activity.interstitialAdmob = null;
        adLoadCallback.activity.showAdmobFullScreen(adLoadCallback.activity.deliverAdObj, adLoadCallback.resultCallback);
    }

}
