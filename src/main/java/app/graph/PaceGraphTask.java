/*
 * Turns per-segment paces into an inverted pace chart where faster paces plot higher.
 * doInBackground makes two passes over consecutive Location pairs. The first picks referencePace,
 * the largest pace under expectedPace + 10. The second computes each segment's pace and running
 * average, tracks the fastest valid pace, and plots 1.2 × referencePace minus each value, with
 * out-of-range paces placed at 0. onPostExecute passes that same ceiling to the marker, the Y
 * formatter and the range, and shows the expected and fastest valid paces. The boolean given to
 * execute picks the drawn list.
 */
package app.graph;

import android.content.Context;
import android.os.AsyncTask;

import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.table.Exercise;
import com.lorrario.rundayfree.common.db.table.Location;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.common.util.AppUtils.PaceUtils;
import com.lorrario.rundayfree.ui.app.record.analysis.chart.view.component.line.AnalysisLineChartView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.chart.PaceOffsetFormatter;
import app.chart.ToggleTimeFormatter;
import app.chart.marker.LocationMarkerView;
import com.github.mikephil.charting.data.Entry;
import logging.Logger;

public class PaceGraphTask extends AsyncTask<Boolean, Void, Boolean> {

    Context context;
    Exercise exercise;
    List<Location> locations;
    AnalysisLineChartView chartView;
    boolean useMiles;
    boolean showFlag;

    /**
     * Largest pace below expectedPace + 10 found in the first pass; 1.2 times this value is the Y
     * ceiling that inverts the chart.
     */
    double referencePace = 0;
    double minPace = -1;

    List<Entry> pacePoints;
    List<Entry> pacePointsAlt;
    double paceSum = 0.0;
    HashMap<Integer, Long> exerciseTimes;

    double expectedPace = 0.0;

    double lastDistance = 0;
    long lastExerciseTime = 0;

    /**
     * Fastest pace within [2, expectedPace + 10]; it stays -1 when none qualifies and is then
     * shown as 0.
     */
    double minValidPace = -1; // pace 기준 -> 값이 큰게 낮은 페이스

    public PaceGraphTask(Context context, Exercise exercise, List<Location> locations, AnalysisLineChartView chartView, boolean useMiles, boolean showFlag) {
        this.context = context;
        this.locations = locations;
        this.chartView = chartView;
        this.useMiles = useMiles;
        this.showFlag = showFlag;
        this.exercise = exercise;
    }

    @Override
    protected Boolean doInBackground(Boolean... booleans) {
        boolean withAvg = false;
        if (booleans != null && booleans.length > 0) {
            withAvg = booleans[0];
        }

        exerciseTimes = new HashMap<>();
        pacePoints = new ArrayList<>();
        pacePointsAlt = new ArrayList<>();
        if (locations != null && locations.size() > 1) {
            int size = locations.size();

            // Baseline from the exercise totals, using the distance and the running time / 1000; a
            // pace at or above 10 more than this counts as out of range.
            this.expectedPace = LocationUtil.calculatePaceFromSpeed((float)exercise.getDistance(), exercise.getRunningTime() / 1000);
            double expectedMaxPace = expectedPace + 10.0;

            for (int i = 0; i < size - 1; ++i) {
                Location startLocation = locations.get(i);
                Location endLocation = locations.get(i+1);

                // The first sample is also scored with a null start, so it can set the reference
                // too.
                if(i == 0){
                    double calculateCurrentPace = PaceUtils.calculateCurrentPace(null, startLocation);

                    if (calculateCurrentPace > referencePace && calculateCurrentPace < expectedMaxPace) {
                        referencePace = calculateCurrentPace;
                    }
                }

                double calculateCurrentPace = PaceUtils.calculateCurrentPace(startLocation, endLocation);

                // Keeps the largest in-range pace: with an expected pace of 6 (limit 16), paces 7,
                // 20 and 9 leave 9.
                if (calculateCurrentPace > referencePace && calculateCurrentPace < expectedMaxPace) { 
                    referencePace = calculateCurrentPace;
                }
            }

            int distanceKey = 0;

            double currentPace;
            double averagePace = 0;

            Logger.debug("getNowPaceV2 getStartTime : " + exercise.getStartTime() + " / getEndTime : " + exercise.getEndTime());
            for (int i = 0, j = 0; i < size - 1; j = ++i) {
                Location startLocation = locations.get(j);
                Location endLocation = locations.get(j + 1);

                currentPace = PaceUtils.calculateCurrentPace(startLocation, endLocation);

                paceSum += currentPace;
                // Average of every segment pace so far, including zeros and out-of-range ones,
                // over j + 1 segments.
                averagePace = paceSum / (j + 1);

                if (currentPace > 1.0) {
                    if (minPace < 0) {
                        minPace = currentPace;
                    } else if (currentPace < minPace) {
                        minPace = currentPace;
                    }
                }

                // Only paces from 2 up to the limit can become minValidPace. Each one is compared
                // against the running minimum, so the value only decreases.
                if(Double.compare(currentPace, 2) >= 0 && currentPace <= expectedMaxPace){
                    if (minValidPace < 0) {
                        minValidPace = currentPace;
                    } else if (Double.compare(currentPace, minValidPace) < 0) {
                        minValidPace = currentPace;
                    }
                }

                lastDistance = endLocation.getRealDistance();
                lastExerciseTime = endLocation.getRealExerciseTime();
                double realDistanceToUse = endLocation.getRealDistance();
                if (useMiles) {
                    realDistanceToUse *= 0.621371;
                }
                // Adds at most one exercise-time key per segment, stepping by 100 while the scaled
                // distance times 1000 exceeds key + 100.
                if (distanceKey + 100 < (int) (realDistanceToUse * 1000.0)) {
                    distanceKey += 100;
                    long realExerciseTime = endLocation.getRealExerciseTime();
                    exerciseTimes.put(distanceKey, realExerciseTime);
                }

                // invalid or out-of-range paces are drawn at the bottom of the chart
                if(currentPace == 0.0 || currentPace < minValidPace || currentPace > expectedMaxPace){
                    // The replacement equals the ceiling, so such points land at Y 0: with a
                    // ceiling of 9.6, a pace of 0 plots at 0.
                    currentPace = referencePace * 1.2; 
                }

                // Y is the ceiling minus the pace, so faster paces plot higher: a reference of 8
                // gives a ceiling of 9.6, and a pace of 6 plots at 3.6.
                pacePoints.add(new Entry((float) realDistanceToUse, (float) (referencePace * 1.2 - currentPace)));
                pacePointsAlt.add(new Entry((float) realDistanceToUse, (float) (referencePace * 1.2 - averagePace)));
            }

        }

        return withAvg;
    }

    @Override
    protected void onPostExecute(Boolean withAvg) {
        super.onPostExecute(withAvg);

        // The marker and the Y formatter receive the same ceiling used for the inversion.
        chartView.setMarkerView(new LocationMarkerView(context, useMiles, referencePace * 1.2));
        chartView.setXAxisValueFormatter(new ToggleTimeFormatter(context, useMiles, exerciseTimes));
        chartView.setYAxisValueFormatter(new PaceOffsetFormatter(context, referencePace * 1.2));

        // The sub values show the expected pace and the fastest valid pace, with negatives shown
        // as 0.
        chartView.setTvSubGraphValue01(LocationUtil.formatPaceOrSpeed(useMiles, false, expectedPace < 0 ? 0 : expectedPace));
        chartView.setTvSubGraphValue02(LocationUtil.formatPaceOrSpeed(useMiles, false, minValidPace < 0 ? 0 : minValidPace));

        chartView.setGraphColor(ContextCompat.getColor(context, R.color.color_9384fd));
        chartView.setHighLightColor(ContextCompat.getColor(context, R.color.color_7b7bff));

        chartView.setTvXvalue(useMiles ? AppUtilKt.getLocalizedText(context, 178) : AppUtilKt.getLocalizedText(context, 41));
        chartView.setTvYvalue(AppUtilKt.getLocalizedText(context, 5202));

        double xTotal = lastDistance;
        if (useMiles) {
            xTotal /= 1.609344000000865;
        }
        float xStep = xTotal < 1 ? 0.1f : 1f;

        if (withAvg) {
            // Both views share the range from 0 to the ceiling truncated to int.
            chartView.showChartIfEnoughData(5091, pacePointsAlt, (float) xTotal, xStep, 0, (int) (referencePace * 1.2), 1);
        } else {
            chartView.showChartIfEnoughData(5091, pacePoints, (float) xTotal, xStep, 0, (int) (referencePace * 1.2), 1);
        }
    }

}
