/*
 * Computes cadence chart data off the main thread, then sets up an AnalysisLineChartView along
 * with a watch overlay and a guide link. doInBackground pairs consecutive Locations, clamps each
 * cadence to 250 and skips non-positive readings. It fills a raw list and a running-average list
 * keyed by distance, together with the sum, max and an exercise-time table. In onPostExecute, the
 * shown average and maximum prefer values stored on the Exercise when those are nonzero and below
 * 250. The boolean passed to execute picks the drawn list and comes back as doInBackground's
 * result.
 */
package app.graph;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.table.Exercise;
import com.lorrario.rundayfree.common.db.table.Location;
import com.lorrario.rundayfree.common.dialog.popup.PopupManager;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.app.other.setting.watch.WatchConnectType;
import com.lorrario.rundayfree.ui.app.record.analysis.chart.view.component.line.AnalysisLineChartView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.chart.IndentedIntFormatter;
import app.chart.ToggleTimeFormatter;
import app.chart.marker.IntegerMarkerView;
import guide.popup.GuideDialogs;
import com.github.mikephil.charting.data.Entry;
import logging.Logger;

public class CadenceGraphTask extends AsyncTask<Boolean, Void, Boolean> {

    Context context;
    Exercise exercise;
    AnalysisLineChartView chartView;
    boolean useMiles;

    /**
     * Unscaled real distance of the last plotted end sample; onPostExecute scales it to get the X
     * range.
     */
    double lastDistance = 0;
    double cadenceSum = 0;
    double averageCadence = 0;
    double maxAverageCadence = 0;

    /**
     * Raw clamped cadence per plotted sample; cadencePointsAlt shares its X values and holds the
     * running average.
     */
    List<Entry> cadencePoints;
    List<Entry> cadencePointsAlt;

    /**
     * Largest clamped end-sample cadence, used by resolveMaxCadence when the stored maximum is
     * rejected.
     */
    double maxCadence = 0;
    HashMap<Integer, Long> exerciseTimes;

    List<Location> locations;

    public CadenceGraphTask(Context context, Exercise exercise, List<Location> locations, AnalysisLineChartView chartView, boolean useMiles) {
        this.context = context;
        this.exercise = exercise;
        this.locations = locations;
        this.chartView = chartView;
        this.useMiles = useMiles;
    }

    /**
     * Prefers the cadence stored on the exercise when it is nonzero and below 250, otherwise the
     * average computed from samples, truncated to int: a stored 0 with a computed 165.7 gives 165.
     * The logged size value is a boolean.
     */
    private int resolveAvgCadence() {
        int avgCadence = (int) (exercise.getCadence() != 0 && exercise.getCadence() < 250 ? exercise.getCadence() : averageCadence);
        Logger.debug("spmgraph avgcadence : " + exercise.getCadence() + " / " + averageCadence + " / " + "size : " + (cadencePoints == null || cadencePoints.size() < 10));
        return avgCadence;
    }

    /**
     * Same rule for the maximum: a stored 300 fails the bound, so the sampled maximum is used
     * instead.
     */
    private int resolveMaxCadence() {
        int maxCadence = (int) (exercise.getMaxCadence() != 0 && exercise.getMaxCadence() < 250 ? exercise.getMaxCadence() : this.maxCadence);
        Logger.debug("spmgraph maxcadence : " + exercise.getMaxCadence() + " / " + this.maxCadence + " / " + "size : " + (cadencePoints == null || cadencePoints.size() < 10));
        return maxCadence;
    }

    @Override
    protected Boolean doInBackground(Boolean... booleans) {
        boolean withAvg = false;
        if (booleans != null && booleans.length > 0) {
            withAvg = booleans[0];
        }

        exerciseTimes = new HashMap<>();
        cadencePoints = new ArrayList<>();
        cadencePointsAlt = new ArrayList<>();
        if (locations != null && locations.size() > 1) {
            int size = locations.size();

            int distanceKey = 0;
            double currentCadenceCount = 0;

            for (int i = 0, j = 0; i < size - 1; j = ++i) {
                Location startLocation = locations.get(j);
                Location endLocation = locations.get(j + 1);

                // Seeds the lists from the first start sample with a positive cadence. Since
                // cadenceSum is still 0 at this point, the average list starts at that sample's
                // own value.
                if ((!withAvg && cadencePoints.size() == 0) || (withAvg && cadencePointsAlt.size() == 0)) {
                    currentCadenceCount = startLocation.getCadence();
                    // cadence is capped at 250, non-positive samples are skipped
                    if (currentCadenceCount > 250) {
                        currentCadenceCount = 250;
                    } else if (currentCadenceCount <= 0) {
                        continue;
                    }

                    cadenceSum += currentCadenceCount;
                    cadencePoints.add(new Entry(0, (float) currentCadenceCount));
                    cadencePointsAlt.add(new Entry(0, (float) cadenceSum));
                }

                // End samples get the same clamp: 300 becomes 250, while 0 or a negative value
                // skips the pair without touching the sum or the lists.
                currentCadenceCount = endLocation.getCadence();
                if (currentCadenceCount > 250) {
                    currentCadenceCount = 250;
                } else if (currentCadenceCount <= 0) {
                    continue;
                }

                cadenceSum += currentCadenceCount;
                // Averages over the plotted samples including this one: 160 then 170 gives 330 / 2
                // = 165.
                averageCadence = cadenceSum / ((withAvg ? cadencePointsAlt.size() : cadencePoints.size()) + 1);

                if (currentCadenceCount > maxCadence) {
                    maxCadence = currentCadenceCount;
                }
                if (averageCadence > maxAverageCadence) {
                    maxAverageCadence = averageCadence;
                }

                lastDistance = endLocation.getRealDistance();
                double realDistanceToUse = endLocation.getRealDistance();
                if (useMiles) {
                    realDistanceToUse /= 1.609344000000865;
                }
                // Stores at most one time per sample, with keys 100, 200 and so on; a large jump
                // between samples still advances the key by only 100.
                if (distanceKey + 100 < (int) (realDistanceToUse * 1000.0)) {
                    distanceKey += 100;
                    long realExerciseTime = endLocation.getRealExerciseTime();
                    exerciseTimes.put(distanceKey, realExerciseTime);
                }
                cadencePoints.add(new Entry((float) realDistanceToUse, (float) currentCadenceCount));
                cadencePointsAlt.add(new Entry((float) realDistanceToUse, (float) averageCadence));
            }

        }
        return withAvg;
    }

    @Override
    protected void onPostExecute(Boolean withAvg) {
        super.onPostExecute(withAvg);
        chartView.setMarkerView(new IntegerMarkerView(context, useMiles));
        chartView.setXAxisValueFormatter(new ToggleTimeFormatter(context, useMiles, exerciseTimes));
        chartView.setYAxisValueFormatter(new IndentedIntFormatter(context));

        chartView.setTvSubGraphValue01(String.valueOf(resolveAvgCadence()));
        chartView.setTvSubGraphValue02(String.valueOf(resolveMaxCadence()));

        chartView.setGraphColor(ContextCompat.getColor(context, R.color.color_9384fd));
        chartView.setHighLightColor(ContextCompat.getColor(context, R.color.color_7b7bff));

        chartView.setTvXvalue(useMiles ? AppUtilKt.getLocalizedText(context, 178) : AppUtilKt.getLocalizedText(context, 41));
        chartView.setTvYvalue(AppUtilKt.getLocalizedText(context, 5098));

        double xTotal = lastDistance;
        if (useMiles) {
            xTotal /= 1.609344000000865;
        }
        float xStep = xTotal < 1 ? 0.1f : 1f;

        Logger.debug("spmgraph totalCadence : " + cadenceSum + " / " + "size : " + cadencePoints.size() + " / locationSize : " + (locations == null ? 0 : locations.size()));

        if(cadenceSum == 0){
            cadencePoints.clear();
        }

        // Raw cadence uses a fixed range of 50 to 250, matching the clamp. The average view tops
        // out at 1.2 times the final average, so 165 gives 198.
        if (withAvg) {
            chartView.showChartIfEnoughData(5091, cadencePointsAlt, (float) xTotal, xStep, 50, (int) (averageCadence * 1.2f), 1);
        } else {
            chartView.showChartIfEnoughData(5091, cadencePoints, (float) xTotal, xStep, 50, 250, 1);
        }

        // For runs recorded without the watch app whose course index maps to SAMSUNG, FITBIT or
        // GARMIN, an overlay is shown with text 6634, its {0} replaced by text 5094, over the
        // blurred cadence image.
        if (!exercise.isUsingWatchApp()) {
            String pairedDevice = WatchConnectType.getType(exercise.getCourseIndex()).name;
            boolean isSupportVersion = pairedDevice.equals(WatchConnectType.SAMSUNG.name) || pairedDevice.equals(WatchConnectType.FITBIT.name) || pairedDevice.equals(WatchConnectType.GARMIN.name);
            if (isSupportVersion) {
                String runday = AppUtilKt.getLocalizedText(context, 5094);
                String txt = AppUtilKt.getLocalizedText(context, 6634).replace("{0}", runday);
                chartView.showNotWatch(txt, R.drawable.ic_runday_watch_gray, R.drawable.img_graph_cadence_blur);
            }
        }

        // Each tap opens the cadence guide dialog with a new PopupManager.
        chartView.setGuideClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GuideDialogs.showCadenceGuide(context, new PopupManager(context));
            }
        });
    }

}
