/*
 * Computes heart-rate chart data in the background, then fills an AnalysisLineChartView and, for
 * runs without the watch app, may show a pairing overlay. doInBackground plots every reading of
 * consecutive Location pairs, unfiltered, as raw and running-average entries keyed by distance. It
 * also tracks the sum, max and peak average and builds the exercise-time table. Positive average
 * and maximum values stored on the Exercise then replace the computed ones, and onPostExecute
 * reads the result through the resolve methods and the Y bound. The boolean given to execute picks
 * the drawn list.
 */
package app.graph;

import android.content.Context;
import android.os.AsyncTask;

import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.table.Exercise;
import com.lorrario.rundayfree.common.db.table.Location;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.app.other.setting.watch.WatchConnectType;
import com.lorrario.rundayfree.ui.app.record.analysis.chart.view.component.line.AnalysisLineChartView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.chart.ToggleTimeFormatter;
import app.chart.marker.IntegerMarkerView;
import com.github.mikephil.charting.data.Entry;
import logging.Logger;

public class HeartRateGraphTask extends AsyncTask<Boolean, Void, Boolean> {

    Context context;
    Exercise exercise;
    List<Location> locations;
    boolean useMiles;

    AnalysisLineChartView chartView;

    HashMap<Integer, Long> exerciseTimes;

    List<Entry> heartRatePoints;
    /**
     * Same X values as heartRatePoints, with the running average as Y.
     */
    List<Entry> heartRatePointsAlt;

    double lastDistance = 0.0;
    double heartBeatSum = 0.0;
    double averageHeartBeat = 0.0;
    double maxAverageHeartBeat = 0.0;
    /**
     * Largest reading seen; it is replaced afterward by a positive stored maximum.
     */
    double maxHeartBeat = 0.0;

    int index;

    public HeartRateGraphTask(Context context, Exercise exercise, List<Location> locations, AnalysisLineChartView chartView, boolean useMiles, int index) {
        this.context = context;
        this.exercise = exercise;
        this.locations = locations;
        this.chartView = chartView;
        this.useMiles = useMiles;
        this.index = index;
    }

    /**
     * Shows the exercise's stored average when it is nonzero and below 250, otherwise
     * averageHeartBeat truncated to int. averageHeartBeat may itself already hold a positive
     * stored value copied in doInBackground.
     */
    private int resolveAvgHeartRate() {
        int avgHeartbeatCount = (int)(exercise.getAvgHeartRate() != 0 && exercise.getAvgHeartRate() < 250 ? exercise.getAvgHeartRate() : averageHeartBeat);
        Logger.debug("spmgraph avgHeartbeatCount : " + exercise.getAvgHeartRate() + " / " + averageHeartBeat + " / " + "size : " + (heartRatePoints == null || heartRatePoints.size() < 10));
        return avgHeartbeatCount;
    }

    /**
     * Same choice for the maximum: a stored 260 fails the bound, so maxHeartBeat is shown, and
     * doInBackground already set that field to the same 260 because it was positive.
     */
    private int resolveMaxHeartRate() {
        int maxHeartbeatCount = (int)(exercise.getMaxHeartRate() != 0 && exercise.getMaxHeartRate() < 250 ? exercise.getMaxHeartRate() : maxHeartBeat);
        Logger.debug("spmgraph maxcadence : " + exercise.getMaxHeartRate() + " / " + maxHeartBeat + " / " + "size : " + (heartRatePoints == null || heartRatePoints.size() < 10));
        return maxHeartbeatCount;
    }

    @Override
    protected Boolean doInBackground(Boolean... booleans) {
        boolean withAvg = false;
        if (booleans != null && booleans.length > 0) {
            withAvg = booleans[0];
        }

        exerciseTimes = new HashMap<>();
        heartRatePoints = new ArrayList<>();
        heartRatePointsAlt = new ArrayList<>();
        if (locations != null && locations.size() > 1) {
            int size = locations.size();

            int distanceKey = 0;
            // No reading is filtered or clamped, so zeros are summed and plotted.
            for (int i = 0; i < size - 1; i++) {
                Location startLocation = locations.get(i);
                Location endLocation = locations.get(i + 1);

                // True only on the first pass, because this block always adds to both lists. It
                // seeds the sum, average, max and peak average from the first start sample at
                // distance 0.
                if ((withAvg && heartRatePointsAlt.size() == 0) || (!withAvg && heartRatePoints.size() == 0)) {
                    double heartbeatCount = startLocation.getHeartBeatCount();
                    Logger.info("recordFragment heartbeatCount : " + heartbeatCount);
                    heartBeatSum += heartbeatCount;
                    averageHeartBeat = heartBeatSum;
                    maxHeartBeat = heartbeatCount;
                    maxAverageHeartBeat = heartBeatSum;

                    heartRatePoints.add(new Entry(0, (float) heartbeatCount));
                    heartRatePointsAlt.add(new Entry(0, (float) averageHeartBeat));
                }

                double heartbeatCount = endLocation.getHeartBeatCount();
                Logger.info("recordFragment heartbeatCount : " + heartbeatCount);
                heartBeatSum += heartbeatCount;
                // The divisor counts the plotted points plus this one: 120 then 130 gives 250 / 2
                // = 125.
                averageHeartBeat = heartBeatSum / ((withAvg ? heartRatePointsAlt.size() : heartRatePoints.size()) + 1);

                if (heartbeatCount > maxHeartBeat) {
                    maxHeartBeat = heartbeatCount;
                }
                if (averageHeartBeat > maxAverageHeartBeat) {
                    maxAverageHeartBeat = averageHeartBeat;
                }
                lastDistance = endLocation.getRealDistance();
                double realDistanceToUse = endLocation.getRealDistance();
                if (useMiles) {
                    realDistanceToUse /= 1.609344000000865;
                }
                // Adds at most one exercise-time entry per sample, with keys rising by 100 while
                // the scaled distance times 1000 exceeds key + 100.
                if (distanceKey + 100 < (int) (realDistanceToUse * 1000.0)) {
                    distanceKey += 100;
                    long realExerciseTime = endLocation.getRealExerciseTime();
                    exerciseTimes.put(distanceKey, realExerciseTime);
                }

                heartRatePoints.add(new Entry((float) realDistanceToUse, (float) heartbeatCount));
                heartRatePointsAlt.add(new Entry((float) realDistanceToUse, (float) averageHeartBeat));
            }

            Logger.info("recordFragment maxHeartbeatCount : " + maxHeartBeat + " / avgHeartbeatCount : " + averageHeartBeat);

            // Positive values stored on the exercise replace the computed average and maximum, so
            // the Y bound below follows the stored maximum; maxAverageHeartBeat is not replaced.
            if(exercise.getAvgHeartRate() > 0){
                averageHeartBeat = exercise.getAvgHeartRate();
            }
            if(exercise.getMaxHeartRate() > 0){
                maxHeartBeat = exercise.getMaxHeartRate();
            }

        }

        return withAvg;
    }

    @Override
    protected void onPostExecute(Boolean withAvg) {
        super.onPostExecute(withAvg);
        chartView.setMarkerView(new IntegerMarkerView(context, useMiles));
        chartView.setXAxisValueFormatter(new ToggleTimeFormatter(context, useMiles, exerciseTimes));

        chartView.setTvSubGraphValue01(AppUtilKt.formatCountOrDash(resolveAvgHeartRate(), false));
        chartView.setTvSubGraphValue02(AppUtilKt.formatCountOrDash(resolveMaxHeartRate(), false));

        chartView.setGraphColor(ContextCompat.getColor(context, R.color.color_ff8ba0));
        chartView.setHighLightColor(ContextCompat.getColor(context, R.color.color_ff789b));

        chartView.setTvXvalue(useMiles ? AppUtilKt.getLocalizedText(context, 178) : AppUtilKt.getLocalizedText(context, 41));
        chartView.setTvYvalue(AppUtilKt.getLocalizedText(context, 5097));

        double xTotal = lastDistance;
        if (useMiles) {
            xTotal /= 1.609344000000865;
        }
        float xStep = xTotal < 1 ? 0.1f : 1f;

        // heartBeatSum is 0, for example, when every reading was 0; the raw list is then emptied
        // before charting, and the average list is kept.
        if(heartBeatSum == 0){
            heartRatePoints.clear();
        }

        // Y runs from 40 to 1.2 times the peak, so a stored maximum of 180 gives 216.
        if (withAvg) {
            chartView.showChartIfEnoughData(5091, heartRatePointsAlt, (float) xTotal, xStep, 40, (float) (maxAverageHeartBeat * 1.2f), 1);
        } else {
            chartView.showChartIfEnoughData(5091, heartRatePoints, (float) xTotal, xStep, 40, (float) (maxHeartBeat * 1.2f), 1);
        }

        // Without the watch app, an UNKNOWN pairing shows text 6635 with the smart-watch icon. A
        // FITBIT pairing shows text 6634 with {0} replaced by text 5093, and other pairings leave
        // the overlay untouched.
        if (!exercise.isUsingWatchApp()) {
            String pairedDevice = WatchConnectType.getType(exercise.getCourseIndex()).name;
            if (pairedDevice.equals(WatchConnectType.UNKNOWN.name)) {
                String txt = AppUtilKt.getLocalizedText(context, 6635);

                chartView.showNotWatch(txt, R.drawable.ic_smart_watch_gray, R.drawable.img_heartrate_blur);
            } else {
                if (pairedDevice.equals(WatchConnectType.FITBIT.name)) {
                    String fitbit = AppUtilKt.getLocalizedText(context, 5093);
                    String txt = AppUtilKt.getLocalizedText(context, 6634).replace("{0}", fitbit);

                    chartView.showNotWatch(txt, R.drawable.ic_runday_watch_gray, R.drawable.img_heartrate_blur);
                } else if (exercise.isUsingWatchApp()) {
                    chartView.hideNotWatch();
                }
            }
        }

    }

}
