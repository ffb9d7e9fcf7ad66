/*
 * Builds altitude chart data in the background and then configures an AnalysisLineChartView with
 * it. doInBackground walks consecutive Location pairs, skipping readings at or below -100. It
 * fills two distance-keyed lists, raw altitude and running average, while tracking min, max, peak
 * average and a table of exercise times per 100 distance units. onPostExecute, which AsyncTask
 * runs on the main thread afterward, reads those fields to set formatters, labels, colors and the
 * Y range. The boolean given to execute selects the drawn list and reaches onPostExecute as the
 * return value.
 */
package app.graph;

import android.content.Context;
import android.os.AsyncTask;

import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.table.Location;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.app.record.analysis.chart.view.component.line.AnalysisLineChartView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.chart.PaddedIntFormatter;
import app.chart.ToggleTimeFormatter;
import app.chart.marker.DecimalMarkerView;
import com.github.mikephil.charting.data.Entry;
import logging.Logger;

public class AltitudeGraphTask extends AsyncTask<Boolean, Void, Boolean> {

    Context context;
    AnalysisLineChartView chartView;
    List<Location> locations;

    /**
     * Whole-number bounds: each reading is cast to int, which truncates toward zero, so 12.9 is
     * stored as 12 and -3.7 as -3.
     */
    int maxAltitude = 0;
    int minAltitude = 0;
    double maxAverageAltitude = 0;

    double altitudeSum = 0;
    double averageAltitude = 0;

    /**
     * Maps a distance key (a multiple of 100) to the real exercise time of the sample that reached
     * it; ToggleTimeFormatter uses it for the X axis.
     */
    HashMap<Integer, Long> exerciseTimes;
    List<Entry> altitudePoints;
    /**
     * Same X values as altitudePoints but with the running average as Y; both lists always grow
     * together.
     */
    List<Entry> altitudePointsAlt;

    double totalDistance = 0;

    boolean useMiles;

    public AltitudeGraphTask(Context context, List<Location> locations, AnalysisLineChartView chartView, boolean useMiles) {
        this.context = context;
        this.locations = locations;
        this.chartView = chartView;
        this.useMiles = useMiles;
    }

    @Override
    protected Boolean doInBackground(Boolean... booleans) {
        boolean withAvg = false;
        if (booleans != null && booleans.length > 0) {
            withAvg = booleans[0];
        }

        exerciseTimes = new HashMap<>();
        altitudePoints = new ArrayList<>();
        altitudePointsAlt = new ArrayList<>();

        if (locations != null && locations.size() > 1) {
            int size = locations.size();

            int distanceKey = 0;

            for (int i = 0, j = 0; i < size - 1; j = ++i) {
                Location startLocation = locations.get(j);
                Location endLocation = locations.get(j + 1);

                // Runs until a first valid start sample is plotted; because both lists grow
                // together, the two conditions agree. It seeds min, max and sum from that sample
                // and places it at distance 0.
                if ((!withAvg && altitudePoints.size() == 0) || (withAvg && altitudePointsAlt.size() == 0)) {
                    double currentAltitude = startLocation.getAltitude();
                    // Readings at or below -100 count as missing; skipping here also drops the
                    // paired end sample, so the search moves on to the next pair.
                    if (currentAltitude <= -100) {
                        continue;
                    }

                    minAltitude = maxAltitude = (int) currentAltitude;
                    altitudeSum = currentAltitude;

                    Logger.debug("AltitudeGraphAsyncTask altitude = " + currentAltitude + " / minM = " + minAltitude + " / maxM = " + maxAltitude);
                    altitudePoints.add(new Entry(0, (float) currentAltitude));
                    altitudePointsAlt.add(new Entry(0, (float) currentAltitude));
                }

                double altitude = endLocation.getAltitude();
                if (altitude <= -100) {
                    continue;
                }
                altitudeSum += altitude;
                // The divisor is the number of plotted samples plus this one: with a first sample
                // of 10 and this one 20, the sum of 30 over 1 + 1 gives 15.
                averageAltitude = altitudeSum / ((withAvg ? altitudePointsAlt.size() : altitudePoints.size()) + 1);

                if (altitude > maxAltitude) {
                    maxAltitude = (int) altitude;
                }
                if ((!withAvg && altitudePoints.size() == 0) || (withAvg && altitudePointsAlt.size() == 0)) {
                    minAltitude = (int) altitude;
                } else if (altitude < minAltitude) {
                    minAltitude = (int) altitude;
                }
                if (Double.compare(averageAltitude, maxAverageAltitude) > 0) {
                    maxAverageAltitude = averageAltitude;
                }

                totalDistance = endLocation.getRealDistance();
                double realDistanceToUse = endLocation.getRealDistance();
                if (useMiles) {
                    realDistanceToUse /= 1.609344000000865;
                }
                // Adds at most one key per sample, stepping by 100. A scaled distance of 0.25
                // gives 250, so key 100 is stored; at 0.26 the check 200 < 260 stores key 200.
                if (distanceKey + 100 < (int) (realDistanceToUse * 1000.0)) {
                    distanceKey += 100;
                    long realExerciseTime = endLocation.getRealExerciseTime();
                    exerciseTimes.put(distanceKey, realExerciseTime);
                }

                Logger.debug("AltitudeGraphAsyncTask altitude = " + altitude + " / minM = " + minAltitude + " / maxM = " + maxAltitude);
                altitudePoints.add(new Entry((float) realDistanceToUse, (float) altitude));
                altitudePointsAlt.add(new Entry((float) realDistanceToUse, (float) averageAltitude));
            }
        }
        return withAvg;
    }

    @Override
    protected void onPostExecute(Boolean withAvg) {
        super.onPostExecute(withAvg);

        chartView.setMarkerView(new DecimalMarkerView(context));
        chartView.setXAxisValueFormatter(new ToggleTimeFormatter(context, useMiles, exerciseTimes));
        chartView.setYAxisValueFormatter(new PaddedIntFormatter(context));

        // Non-positive values are shown as plain numbers, and positive ones go through
        // formatCountOrDash.
        chartView.updateSubValue01(minAltitude <= 0 ? String.valueOf(minAltitude) : AppUtilKt.formatCountOrDash(minAltitude, false), true);
        chartView.updateSubValue02(maxAltitude <= 0 ? String.valueOf(maxAltitude) : AppUtilKt.formatCountOrDash(maxAltitude, false), true);

        chartView.setGraphColor(ContextCompat.getColor(context, R.color.color_b3fdd472));
        chartView.setHighLightColor(ContextCompat.getColor(context, R.color.color_fcc236));

        chartView.setTvYvalue(AppUtilKt.getLocalizedText(context, 5096));
        chartView.setTvXvalue(useMiles ? AppUtilKt.getLocalizedText(context, 178) : AppUtilKt.getLocalizedText(context, 41));

        double xTotal = totalDistance;
        if (useMiles) {
            xTotal /= 1.609344000000865;
        }
        // The axis step is 0.1 when the total is under 1 and 1 otherwise.
        float xStep = xTotal < 1 ? 0.1f : 1f;
        if (withAvg) {
            // The upper bound leaves headroom. A peak of 50 gives 60, while a peak of 0 or below
            // gets +3 because scaling would not raise it, so -5 gives -2.
            chartView.showChartIfEnoughData(5091, altitudePointsAlt, (float) xTotal, xStep, minAltitude, (int) (maxAverageAltitude <= 0 ? maxAverageAltitude + 3 : maxAverageAltitude * 1.2), 1);
        } else {
            chartView.showChartIfEnoughData(5091, altitudePoints, (float) xTotal, xStep, minAltitude, (int)(maxAltitude <= 0 ? maxAltitude + 3 : maxAltitude * 1.2), 1);
        }
    }
}
