/*
 * Opens the main screen's menu through ivMene and taps its first two rows. The first must start
 * FriendNewActivity, seen through the shadow's started-activity queue. The second must move the
 * training tab's nav host to the user feed and leave the menu's bottom sheet hidden. The helpers
 * idle the main looper and force a layout of the menu list so its rows exist.
 */
package com.lorrario.rundayfree.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.app.other.friend.view.activity.FriendNewActivity;
import com.lorrario.rundayfree.ui.app.training.TrainingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.binding.ActivityMainBinding;

/** The main screen's menu: an item opens its own screen, or its destination in the training tab, and the menu hides. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuAdapterTest {

    private static void settle() {
        // idleFor also advances the looper's clock by 2 s, so messages posted with delays up to
        // that long run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static View menuItem(ActivityMainBinding binding, int position) {
        RecyclerView list = binding.navMenu.menuList;
        // A RecyclerView creates rows only after measure and layout. With an exact 1080 x 1920
        // box, the rows for positions 0 and 1 exist, and findViewHolderForAdapterPosition no
        // longer returns null for them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.llPlan);
    }

    @Test
    public void menuItemOpensItsScreenOrItsTabDestination() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ActivityMainBinding binding = main.requireBinding();
        TrainingFragment training = (TrainingFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertNotNull(training);

        binding.ivMene.performClick();
        settle();
        // The first item, friends, is a screen of its own.
        menuItem(binding, 0).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(FriendNewActivity.class.getName(), started.getComponent().getClassName());

        // Lets the first tap's work drain before the second row is tapped.
        settle();
        // The second, the feed, is a destination of the training tab's navigation.
        menuItem(binding, 1).performClick();
        settle();
        NavHostFragment host = (NavHostFragment) training.getChildFragmentManager().findFragmentById(R.id.navFragmentMain);
        assertEquals(R.id.navigationUserFeed, host.getNavController().getCurrentDestination().getId());
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.from(binding.navigationView).getState());
    }
}
