/*
 * Builds the exercise screen directly with menu_key 1, the value the strength intro passes, and
 * checks how its steps page. Each test calls settle() after setup and after every click, so views
 * are read only once queued work has run. The first test walks to the last step, checks that every
 * ViewPager child holds a bitmap frame, and checks that reaching the end set the first-strength
 * flag in AppSession. The second checks that the previous and next buttons each hide at their own
 * end.
 */
package com.lorrario.rundayfree.ui.app.other.stretching;

import static com.lorrario.rundayfree.ui.app.ScreenServer.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.app.other.stretching.activity.ExerciseActivity;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.AppSession;

/** The strength screen steps through the bundled strength table, showing each step's frame, and marks the exercise done at its last step. */
@RunWith(RobolectricTestRunner.class)
public class StrengthExerciseTest {

    @Test
    public void nextStepsToTheLastExerciseShowingEachFrameAndMarksTheFirstStrengthDone() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseActivity.class).putExtra("menu_key", 1);
        ExerciseActivity screen = Robolectric.buildActivity(ExerciseActivity.class, intent).setup().visible().get();
        settle();
        TextView position = screen.findViewById(R.id.exercise_position_tv);
        // The bundled strength table gives two steps, so a single next click reaches the last one.
        assertEquals("1 / 2", position.getText().toString());

        screen.findViewById(R.id.exercise_next_bt).performClick();
        settle();

        assertEquals("2 / 2", position.getText().toString());
        ViewPager pages = screen.findViewById(R.id.vpRun);
        // ViewPager keeps pages next to the current one attached. With two pages both are
        // children, so the loop checks every frame.
        assertEquals(2, pages.getChildCount());
        for (int i = 0; i < pages.getChildCount(); i++) {
            ImageView frame = pages.getChildAt(i).findViewById(R.id.animater_IV);
            // The cast assumes each frame is a BitmapDrawable. Any other drawable type throws
            // ClassCastException here.
            assertNotNull(((BitmapDrawable) frame.getDrawable()).getBitmap());
        }
        assertTrue(AppSession.getInstance(RuntimeEnvironment.getApplication()).getUser().isFirstMuscle());
    }

    @Test
    public void theStepControlsShowOnlyTheNeighbourThatExists() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseActivity.class).putExtra("menu_key", 1);
        ExerciseActivity screen = Robolectric.buildActivity(ExerciseActivity.class, intent).setup().visible().get();
        settle();
        View prev = screen.findViewById(R.id.exercise_pre_bt), next = screen.findViewById(R.id.exercise_next_bt);
        // On the first step the previous button is GONE, not INVISIBLE, so it takes no space in
        // the layout.
        assertEquals(View.GONE, prev.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());

        next.performClick();
        settle();

        assertEquals(View.VISIBLE, prev.getVisibility());
        // After the click, the last step hides next and shows previous: the mirror of the first
        // step.
        assertEquals(View.GONE, next.getVisibility());
    }
}
