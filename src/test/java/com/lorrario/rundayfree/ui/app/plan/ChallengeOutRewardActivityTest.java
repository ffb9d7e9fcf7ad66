/*
 * Builds the partner reward screen from an OutRewardObject serialised to JSON in the intent, the
 * same way the plan screen packs it. The test reads the title, the explanation and the URL the
 * inner WebView loaded. It then pushes two history entries on the WebView's shadow so that a back
 * press steps back inside the page. A second back press, with that history spent, brings up a
 * confirmation dialog, and its positive button finishes the activity.
 */
package com.lorrario.rundayfree.ui.app.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.badge.data.OutRewardObject;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.common.view.component.TTAMWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The partner reward page the plan screen opens for a reward that waits outside the app. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeOutRewardActivityTest {

    @Test
    public void showsTheRewardAndBackStepsThroughThePartnersPagesBeforeAskingToLeave() {
        OutRewardObject reward = new OutRewardObject(3, "A tree planted", "Thanks for 100 km", "https://partner.example/reward/3", null);
        // As PlanFragment builds it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChallengeOutRewardActivity.class)
                .putExtra("extra_out_reward_item", AppUtilKt.createGson().toJson(reward));
        // setup() runs the activity through onCreate to onResume, so the views are filled before
        // they are read.
        ChallengeOutRewardActivity activity = Robolectric.buildActivity(ChallengeOutRewardActivity.class, intent).setup().get();

        assertEquals("A tree planted", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Thanks for 100 km", ((TextView) activity.findViewById(R.id.tvExplanation)).getText().toString());
        TTAMWebView page = activity.findViewById(R.id.webView);
        // The real WebView sits as the first child of TTAMWebView's first child. The casts follow
        // that nesting and throw if it changes.
        WebView web = (WebView) ((ViewGroup) page.getChildAt(0)).getChildAt(0);
        assertEquals("https://partner.example/reward/3", shadowOf(web).getLastLoadedUrl());

        // The user has gone on to a second page of the partner's.
        shadowOf(web).pushEntryToHistory("https://partner.example/reward/3");
        // With two entries canGoBack is true, so the back press should call goBack and leave the
        // activity running.
        shadowOf(web).pushEntryToHistory("https://partner.example/reward/3/form");
        activity.getOnBackPressedDispatcher().onBackPressed();

        // Exactly one goBack call shows the back press went to the page and not to the activity.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // Back on the first page asks before leaving; the user confirms.
        activity.getOnBackPressedDispatcher().onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever work the confirm click queued before isFinishing is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
