/*
 * Drives the badge screens through Robolectric. A runner is joined and made current through the
 * Runners rule, and one six-kilometre run is uploaded before the main badge screen starts, because
 * the popup and the group list are read as soon as the screen is up. Clicking the third group row
 * only records an intent. That intent is replayed into BadgeDetailActivity, whose list is laid out
 * and whose first badge is opened to read the dialog title.
 */
package com.lorrario.rundayfree.ui.app.other.badge.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.app.Runners;
import com.lorrario.rundayfree.ui.app.ScreenServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The badge screens: the groups on offer, what a runner's runs have earned, and one badge opened. */
@RunWith(RobolectricTestRunner.class)
public class BadgeMainActivityTest {

    @Rule
    public final Runners runners = new Runners();

    /**
     * Robolectric lays nothing out unless asked. Measuring with unspecified specs and laying out
     * at 1080 by 1920 gives the list rows, so findViewHolderForAdapterPosition returns holders
     * instead of null.
     */
    private static RecyclerView list(android.app.Activity screen) {
        RecyclerView list = screen.findViewById(R.id.rvBadge);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void aFirstRunOfSixKilometresEarnsItsBadgesAndOneOpens() throws Exception {
        runners.join("ann");
        runners.use("ann");
        runners.upload("ann", "{\"planId\":99,\"courseIndex\":1001,\"distance\":6.0,\"runningTime\":2100000,\"startTime\":\"2026-01-10 07:00:00.000000\"}");

        BadgeMainActivity main = ScreenServer.start(BadgeMainActivity.class, new Intent());
        // The first badge earned pops up; three groups are listed.
        assertEquals(3, list(main).getAdapter().getItemCount());
        Dialog earned = ShadowDialog.getLatestDialog();
        assertEquals(true, earned.isShowing());
        // Position 2 is the third of the three groups. The started detail screen is not run, only
        // recorded on the shadow, and is taken from there below.
        list(main).findViewHolderForAdapterPosition(2).itemView.performClick();

        Intent detail = shadowOf(main).getNextStartedActivity();
        BadgeDetailActivity group = ScreenServer.start(BadgeDetailActivity.class, detail);
        RecyclerView badges = list(group);
        // The detail list is laid out through the same helper, so its first badge row has a holder
        // that can be clicked.
        assertEquals(4, badges.getAdapter().getItemCount());
        badges.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog opened = ShadowDialog.getLatestDialog();
        assertEquals("5 km run", ((TextView) opened.findViewById(R.id.tvTitle)).getText().toString());
    }
}
