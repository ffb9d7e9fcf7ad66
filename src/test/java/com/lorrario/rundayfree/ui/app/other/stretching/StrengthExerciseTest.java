package com.lorrario.rundayfree.ui.app.other.stretching;

import static com.lorrario.rundayfree.ui.app.ScreenServer.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.app.other.stretching.activity.ExerciseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.AppSession;

/** The strength screen steps through the bundled strength table and marks the exercise done at its last step. */
@RunWith(RobolectricTestRunner.class)
public class StrengthExerciseTest {

    @Test
    public void nextStepsToTheLastExerciseAndMarksTheFirstStrengthDone() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseActivity.class).putExtra("menu_key", 1);
        ExerciseActivity screen = Robolectric.buildActivity(ExerciseActivity.class, intent).setup().visible().get();
        settle();
        TextView position = screen.findViewById(R.id.exercise_position_tv);
        assertEquals("1 / 2", position.getText().toString());

        screen.findViewById(R.id.exercise_next_bt).performClick();
        settle();

        assertEquals("2 / 2", position.getText().toString());
        assertTrue(AppSession.getInstance(RuntimeEnvironment.getApplication()).getUser3().isFirstMuscle());
    }
}
