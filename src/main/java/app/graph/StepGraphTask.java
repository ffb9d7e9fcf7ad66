/*
 * Builds step-count series against distance from Location samples and shows the step total and
 * steps per distance unit. doInBackground runs on a worker thread. It sums the step-count
 * differences between consecutive samples into a cumulative series and a running-mean series, and
 * it records distance-to-time axis marks. onPostExecute reads those fields on the UI thread. The
 * summary figures prefer the exercise's own step count and fall back to the summed differences,
 * while the chart's y range always uses the summed differences. For three watch types,
 * onPostExecute finally calls showNotWatch.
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

import app.chart.CeilHundredsFormatter;
import app.chart.ToggleTimeFormatter;

import com.github.mikephil.charting.data.Entry;


import logging.Logger;

import app.chart.marker.IntegerMarkerView;

public class StepGraphTask extends AsyncTask<Boolean, Void, Boolean> {
    Exercise exercise;

    double totalDistance = 0D;
    double totalSteps = 0d;

    double avgSteps = 0.0;
    double maxAvgSteps = 0.0;
    double maxStepGain = 0.0;

    HashMap<Integer, Long> distanceTimes;

    List<Entry> stepPoints;
    List<Entry> avgStepPoints;


    Context context;
    List<Location> locations;
    boolean isMiles;

    AnalysisLineChartView chartView;


    public StepGraphTask(Context context, Exercise exercise, List<Location> locations, AnalysisLineChartView chartView, boolean isMiles) {
        this.context = context;
        this.exercise = exercise;
        this.locations = locations;
        this.chartView = chartView;
        this.isMiles = isMiles;
    }

    /**
     * Steps per unit of exercise distance, truncated to int; the distance is divided by
     * 1.609344000000865 when isMiles is set. Zero steps give 0 without dividing, while a zero
     * distance with nonzero steps gives Integer.MAX_VALUE through the double-to-int cast.
     */
    private int stepsPerDistance(int totalSteps) {
        return totalSteps == 0 ? 0 : (int)(totalSteps/(isMiles ? exercise.getDistance()/1.609344000000865 : exercise.getDistance()));
    }

    /**
     * Uses the exercise's recorded count unless it is 0, and otherwise the count summed from the
     * location differences.
     */
    private int totalSteps() {
        return (int)(exercise.getStepCount() == 0 ? totalSteps : exercise.getStepCount());
    }

    @Override
    protected Boolean doInBackground(Boolean... args) {
        boolean isAverage = false;
        if(args != null && args.length > 0) {
            isAverage = args[0];
        }

        distanceTimes = new HashMap<>();
        stepPoints = new ArrayList<>();
        avgStepPoints = new ArrayList<>();

        double avgStep = 0d;
        if(locations != null && locations.size() > 1) {
            final int LOCATION_SIZE = locations.size();
            int lastDisitanceInt = 0;

            double getStepCount;

            for(int i = 0; i < LOCATION_SIZE-1; i++) {
                avgStep = 0d;

                Location currentLocation = this.locations.get(i);
                Location nextLocation = this.locations.get(i+1);

                // A decrease between samples gives a negative difference and lowers the running
                // total.
                getStepCount = nextLocation.getStepCount() - currentLocation.getStepCount();
                Logger.log("getStepCount : "+getStepCount);
                this.totalSteps += getStepCount;
                // Both lists grow by one per iteration, so the divisor is i+1 and avgStep is the
                // mean steps per segment so far. Differences of 40, 60 and 50 give 50 at i=2.
                avgStep = this.totalSteps / ((isAverage ? avgStepPoints.size() : stepPoints.size())+1);
                avgSteps = avgStep;
                if(getStepCount > maxStepGain)
                    maxStepGain = getStepCount;

                if(avgStep > maxAvgSteps)
                    maxAvgSteps = avgStep;


                // Absolute distance of the latest sample, so after the loop it holds the last
                // sample's distance before any unit conversion.
                totalDistance = nextLocation.getRealDistance();

                // 포인트별 거리, 시간 처리
                double disitanceInt = nextLocation.getRealDistance();
                if(isMiles)
                    disitanceInt = disitanceInt/1.609344000000865;

                // Keys are the distance times 1000, advancing by 100, which is one key per 0.1
                // unit. Each sample adds at most one key, so 0.25 followed by 0.26 adds keys 100
                // and 200.
                if(lastDisitanceInt + 100 < (int)(disitanceInt*1000)) {
                    lastDisitanceInt += 100;
                    distanceTimes.put(lastDisitanceInt,nextLocation.getRealExerciseTime());
                }


                // The origin points at x=0 carry the values after the first difference, not zero.
                if(i == 0) {
                    stepPoints.add(new Entry(0f, (float)totalSteps));
                    avgStepPoints.add(new Entry(0f, (float)avgStep));
                }

                // 전체, 평균 걸음수 포인트 추가
                stepPoints.add(new Entry((float)disitanceInt, (float)totalSteps));
                avgStepPoints.add(new Entry((float)disitanceInt, (float)avgStep));
            }
        }

        return isAverage;
    }

    @Override
    protected void onPostExecute(Boolean isAverage) {
        super.onPostExecute(isAverage);

        chartView.setMarkerView(new IntegerMarkerView(context, isMiles));
        chartView.setXAxisValueFormatter(new ToggleTimeFormatter(context, isMiles, distanceTimes));
        chartView.setYAxisValueFormatter(new CeilHundredsFormatter(context));
        // This local shadows the field. It holds the total from totalSteps(), not a mean, and
        // feeds stepsPerDistance.
        int avgSteps = totalSteps();

        chartView.setTvSubGraphValue01(AppUtilKt.formatCountOrDash(stepsPerDistance(avgSteps), false));
        chartView.setTvSubGraphValue02(AppUtilKt.formatCountOrDash(totalSteps(), false));
        chartView.setGraphColor(ContextCompat.getColor(context, R.color.color_b3fdd472));
        chartView.setHighLightColor(ContextCompat.getColor(context, R.color.color_fcc236));
        String unitText = AppUtilKt.getLocalizedText(context, isMiles ? 178 : 41);
        chartView.setStrSubGraphTitle01(AppUtilKt.getLocalizedText(context, 5107).replace("{0}", unitText));
        chartView.setTvXvalue(unitText);
        chartView.setTvYvalue(AppUtilKt.getLocalizedText(context, 6607));

        double x_totalDistance = this.totalDistance;
        if(isMiles)
            x_totalDistance = x_totalDistance/1.609344000000865;
        float tick = x_totalDistance < 1 ? 0.1f : 1f;

        Logger.logDebug("recordFragment totalStepCount : " + totalSteps + "/" + avgSteps);

        // When the summed differences are 0, only the cumulative series is emptied; the average
        // series keeps its points.
        if(this.totalSteps == 0) {
            stepPoints.clear();
        }


        // The y top is 1.2 times the summed steps, rounded up to a hundred: 850 gives 1020, which
        // becomes 1100.
        if(isAverage)
            chartView.showChartIfEnoughData(5091, avgStepPoints, (float)x_totalDistance, tick, 0, (int)(Math.ceil((this.totalSteps*(float)1.2)/100D) * 100), 1);
        else
            chartView.showChartIfEnoughData(5091, stepPoints, (float)x_totalDistance, tick, 0, (int)(Math.ceil((this.totalSteps*(float)1.2)/100D) * 100), 1);

        boolean isStepWatch = false;

        // Only exercises not recorded through the watch app are checked. The course index is
        // mapped to a WatchConnectType, and three named types set the flag.
        if(!this.exercise.isUsingWatchApp()) {
            WatchConnectType watchType = WatchConnectType.getType(this.exercise.getCourseIndex());
            String strDeviceTitle = watchType.name;
            isStepWatch = (strDeviceTitle.equals(WatchConnectType.SAMSUNG.name) ||
                    strDeviceTitle.equals(WatchConnectType.FITBIT.name) ||
                    strDeviceTitle.equals(WatchConnectType.GARMIN.name));
        }

        if(isStepWatch) {
            String format_title = AppUtilKt.getLocalizedText(context, 6634).replace("{0}", AppUtilKt.getLocalizedText(context, 5095));
            chartView.showNotWatch(format_title, R.drawable.ic_runday_watch_gray, R.drawable.img_steps_blur);
        }
    }


}
