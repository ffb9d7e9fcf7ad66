package com.lorrario.rundayfree.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.lorrario.rundayfree.ui.app.other.stretching.fragment.ExerciseStartFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The full-screen ad step of the main screen's fragments. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /** An interstitial that the user closes as soon as it shows. */
    private static class ClosedAtOnceAd extends InterstitialAd {
        FullScreenContentCallback callback;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
            callback.onAdDismissedFullScreenContent();
        }
    }

    @Test
    public void aCachedAdHandsTheResultToThisRequestsCallbackOnceClosed() {
        BaseFragment fragment = new ExerciseStartFragment();
        Object[] earlier = {null}, now = {null};
        // An ad loaded for an earlier request, with nothing waiting, stays cached.
        new AdLoadCallback(fragment, result -> earlier[0] = result).onAdLoaded(new ClosedAtOnceAd());

        fragment.showFullScreenAd("record", result -> now[0] = result);

        assertEquals("record", now[0]);
        assertNull(earlier[0]);
    }
}
