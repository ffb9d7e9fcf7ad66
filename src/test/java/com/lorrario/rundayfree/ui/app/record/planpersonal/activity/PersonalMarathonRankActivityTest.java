/*
 * Robolectric test of the personal marathon ranking screen.
 * PersonalMarathonRankActivity.createIntent packs a list of ParcelData runners into an intent. The
 * screen then shows them in a RecyclerView with rank numbers from 1, and a click on a virtual
 * runner's row starts a screen with that runner's id in "extra_runner_id". The user's own row,
 * with type -1, starts nothing.
 */
package com.lorrario.rundayfree.ui.app.record.planpersonal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;

import java.util.ArrayList;

import app.model.ParcelData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The personal marathon's ranking: runners in rank order, each virtual runner opening its profile. */
@RunWith(RobolectricTestRunner.class)
public class PersonalMarathonRankActivityTest {

    @Test
    public void ranksTheRunnersAndOpensAVirtualRunnersProfile() {
        // createIntent only needs a calling Activity, so a plain set-up Activity stands in for the
        // record screen.
        Activity record = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<ParcelData> runners = new ArrayList<>();
        // The virtual runner has type 3, which comes back below as its runner id, and it is listed
        // first with the lower value.
        runners.add(new ParcelData(3, 300.0, "img_runner_03", "Virtual"));
        // Type -1 is the user's own row.
        runners.add(new ParcelData(-1, 330.0, "/profile/me.png", "Me"));
        Intent intent = PersonalMarathonRankActivity.createIntent(record, runners);

        PersonalMarathonRankActivity rank = Robolectric.buildActivity(PersonalMarathonRankActivity.class, intent).setup().get();
        RecyclerView list = rank.findViewById(R.id.rvRank);
        // A test RecyclerView is never laid out by a window, so measure and layout are called by
        // hand to bind the rows that are read below.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);

        android.view.View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("1", ((TextView) first.findViewById(R.id.tvRankNum)).getText().toString());
        assertEquals("Virtual", ((TextView) first.findViewById(R.id.tvName)).getText().toString());
        assertEquals("2", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvRankNum)).getText().toString());

        // The user's own row opens nothing.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNull(shadowOf(rank).getNextStartedActivity());
        // A click on the virtual runner's row starts a screen whose "extra_runner_id" is its type,
        // 3.
        first.performClick();
        assertEquals(3, shadowOf(rank).getNextStartedActivity().getIntExtra("extra_runner_id", -1));
    }
}
