/*
 * Stores a finished run and its location samples through MintyDatabaseManager, opens
 * AnalysisActivity on that run's id, and checks what its lap-list and graph fragments show. The
 * fragments and the pace chart fill in asynchronously, so the test pumps the main looper in a
 * bounded poll until paceChartTask reports FINISHED, then idles once more. The sample data keeps
 * every value easy to predict: 1.375 km in 495 s is exactly 6 min/km, which fixes the lap count,
 * chart range and best pace asserted at the end.
 */
package result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.MintyDatabaseManager;
import com.lorrario.rundayfree.common.db.table.Exercise;
import com.lorrario.rundayfree.common.db.table.Location;
import com.lorrario.rundayfree.ui.app.record.analysis.view.activity.AnalysisActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.prefs.AppSession;

/** The analysis screen of a saved run: its laps in the first tab, its pace chart in the graph tab. */
@RunWith(RobolectricTestRunner.class)
public class ResultGraphFragmentTest {

    @Test
    public void savedRunShowsItsLapsAndAPaceChartWithItsBestPace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MintyDatabaseManager db = MintyDatabaseManager.getInstance(app);
        Exercise run = new Exercise();
        run.setUser(AppSession.getInstance(app).getUser());
        run.setPlanId(5);
        // 1.375 km over 495 000 ms gives 495 s / 1.375 km = 360 s per km, the 6'00'' pace asserted
        // later.
        run.setDistance(1.375);
        run.setRunningTime(495_000L);
        run.setStartTime(new Date(1_700_000_000_000L));
        run.setEndTime(new Date(1_700_000_495_000L));
        db.addObject(run);
        // 12 samples, 125 m every 45 s: a steady 6 min/km.
        List<Location> samples = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            Location l = new Location();
            l.setExercise(run);
            // The last sample (i = 11) lands at 0.125 × 11 = 1.375 km and 45 000 × 11 = 495 000
            // ms, matching the run's totals.
            l.setRealDistance(0.125 * i);
            l.setRealExerciseTime(45_000L * i);
            l.setHeartBeatCount(150);
            samples.add(l);
        }
        db.addLocationList(samples);

        Intent intent = new Intent(app, AnalysisActivity.class).putExtra("extra_exercise_id", run.getId());
        AnalysisActivity screen = Robolectric.buildActivity(AnalysisActivity.class, intent).setup().get();
        ResultGraphFragment graphs = null;
        ResultIntervalFragment laps = null;
        // Waits at most about 100 × 20 ms = 2 s. The fragment references are looked up again on
        // every round because the fragment manager may add the fragments late.
        for (int i = 0; i < 100; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f instanceof ResultGraphFragment) graphs = (ResultGraphFragment) f;
                if (f instanceof ResultIntervalFragment) laps = (ResultIntervalFragment) f;
            }
            if (graphs != null && graphs.paceChartTask != null && graphs.paceChartTask.getStatus() == android.os.AsyncTask.Status.FINISHED) break;
            Thread.sleep(20);
        }
        // Runs whatever the finished task posted back to the main thread before the views are
        // read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // One whole kilometre and the last 375 m.
        assertEquals(2, laps.intervalList.getAdapter().getItemCount());

        LineChart chart = graphs.paceChart.findViewById(R.id.chart);
        assertEquals(View.GONE, graphs.paceChart.findViewById(R.id.tvNotPossible).getVisibility());
        assertEquals(11, chart.getData().getEntryCount());
        // The x axis ends at the last sample's distance, 1.375 km.
        assertEquals(1.375f, chart.getData().getXMax(), 0.001f);
        // Drawn upside down under 1.2 times the slowest pace: a steady pace plots at 0.2 of it.
        assertEquals(1.2f, chart.getData().getYMin(), 0.01f);
        assertEquals(1.2f, chart.getData().getYMax(), 0.01f);
        // Best pace: 45 s per 0.125 km is 360 s per km, shown as 6'00''.
        assertEquals("6'00''", ((TextView) graphs.paceChart.findViewById(R.id.tvSubGraphValue02)).getText().toString());

        // The heart-rate guide opens from its icon.
        graphs.bpmGuideIcon.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
