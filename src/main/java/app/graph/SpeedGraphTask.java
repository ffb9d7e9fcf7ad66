/*
 * Turns a list of Location samples into value-by-distance chart series and the summary figures
 * shown beside the chart. doInBackground runs on a worker thread. For each consecutive pair it
 * takes a segment value from AppUtils.PaceUtils.calculateCurrentPace and tracks the running mean,
 * maxima and minima. It also fills two point lists and distance-to-time axis marks. onPostExecute
 * then reads those fields on the UI thread to set the formatters, labels and axis ranges. When
 * isMiles is set, distances are divided by 1.609344000000865, and the execute argument chooses
 * between the per-segment series and the running-average series.
 */
package app.graph;

import android.content.Context;
import android.os.AsyncTask;

import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.table.Exercise;
import com.lorrario.rundayfree.common.db.table.Location;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.ui.app.record.analysis.chart.view.component.line.AnalysisLineChartView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.chart.IndentedIntLabelFormatter;
import app.chart.ToggleTimeFormatter;

import com.github.mikephil.charting.data.Entry;

import logging.Logger;

import app.chart.marker.TwoDecimalMarkerView;

public class SpeedGraphTask extends AsyncTask<Boolean, Void, Boolean> {
    double maxSpeed = 0.0;      // 최고속도
    /**
     * Smallest segment value above 1, or -1 until one is seen. minPositiveSpeed below works the
     * same way for values above 0.
     */
    double minPositivePace = -1;
    double minPositiveSpeed = -1;
    double maxAvgPace = 0;

    double paceSum = 0.0;       // 평속 총 합
    double elapsedMinutes = 0.0;
    double totalDistance = 0.0;
    long lastExerciseTime = 0L;        // 종료시점 시간 값
    double avgSpeed = 0.0; // 평속

    /**
     * Smallest segment value within [2, avgSpeed + 10], or -1 when no segment falls in that range.
     * It filters the plotted points, sets the second sub-value and sets the y-axis bound.
     */
    double minPaceValue = -1; // 최저 페이스

    List<Entry> speedPoints;
    List<Entry> avgSpeedPoints;
    HashMap<Integer, Long> distanceTimes;

    Context context;
    Exercise exercise;
    double targetPace;
    List<Location> locations;
    boolean isMiles;

    AnalysisLineChartView chartView;


    public SpeedGraphTask(Context context, Exercise exercise, List<Location> locations, double targetPace, AnalysisLineChartView chartView, boolean isMiles) {
        this.context = context;
        this.locations = locations;
        this.targetPace = targetPace;
        this.chartView = chartView;
        this.isMiles = isMiles;
        this.exercise = exercise;
    }

    @Override
    protected Boolean doInBackground(Boolean... args) {
        boolean isAverage = false;
        if(args != null && args.length > 0) {
            isAverage = args[0];
        }
        distanceTimes = new HashMap<>();

        speedPoints = new ArrayList<>();
        avgSpeedPoints = new ArrayList<>();

        // 데이터 처리 및 표시
        if(locations != null && locations.size() > 1) {
            final int LOCATION_SIZE = locations.size();

            // 평속 구함
            double info_distance = this.exercise.getDistance();

            // The exercise distance is divided by the same constant used for every x value, so the
            // mean is in the chosen unit.
            if(isMiles)
                info_distance = info_distance / 1.609344000000865;
            // Both branches divide by the running time, turned from milliseconds into hours with
            // float arithmetic. For example, 10 over 3,600,000 ms gives 10 per hour.
            if(!this.isMiles)
                this.avgSpeed = info_distance / (this.exercise.getRunningTime()/1000f/3600f);
            else
                this.avgSpeed = info_distance / (this.exercise.getRunningTime()/1000f/3600f);

            Logger.logDebug("SpeedGraphAsyncTask Distance = " + this.exercise.getDistance());
            Logger.logDebug("SpeedGraphAsyncTask Time = " + this.exercise.getRunningTime()/1000f/3600f);

            int lastDisitanceInt = 0;
            // 2단계 그래프 데이터셋 구성
            double currentPace;
            double avgPace;
            // Upper bound for accepted segment values. With an average of 9.5, values above 19.5
            // are kept out of minPaceValue and plotted as 0.
            double maxPaceGraph = this.avgSpeed + 10;

            for (int i = 0; i < LOCATION_SIZE - 1; i++) {
                // 페이스 구간
                currentPace = 0.0;
                avgPace = 0.0;

                Location currentLocation = locations.get(i);
                Location nextLocation = locations.get(i + 1);

                currentPace = AppUtils.PaceUtils.calculateCurrentPace(currentLocation, nextLocation);
                Logger.logDebug("SpeedGraphAsyncTask pace = " + currentPace);
                this.paceSum += currentPace;
                // Both lists gain one point per iteration, so either size equals i. The result is
                // the mean of the i+1 segment values so far: values 8, 10 and 12 give 10 at i=2.
                avgPace = this.paceSum / ((isAverage ? avgSpeedPoints.size() : speedPoints.size())+1);

                if(currentPace > this.maxSpeed)
                    this.maxSpeed = currentPace;

                /*  1 초과 페이스만 최솟값 후보로 처리 */
                if(currentPace > 1d && this.minPositivePace < 0) {
                    this.minPositivePace = currentPace;

                } else if(currentPace > 1d && currentPace < this.minPositivePace) {
                    this.minPositivePace = currentPace;
                }

                /*  0 보다는 이상 처리*/
                if(currentPace > 0d && this.minPositiveSpeed < 0) {
                    this.minPositiveSpeed = currentPace;

                } else if(currentPace > 0d && currentPace < this.minPositiveSpeed) {
                    this.minPositiveSpeed = currentPace;
                }

                /* 2 ~ 평속+10 범위 내 수치로 최저 페이스 계산 */
                if( currentPace >= 2 && currentPace <= maxPaceGraph){
                    if(this.minPaceValue < 0){
                        this.minPaceValue = currentPace;
                    }
                    if(currentPace < this.minPaceValue){
                        this.minPaceValue = currentPace;
                    }
                }

                if(avgPace > this.maxAvgPace)
                    this.maxAvgPace = avgPace;

                // 거리 시간 처리
                this.totalDistance = nextLocation.getRealDistance();
                this.lastExerciseTime = nextLocation.getRealExerciseTime();

                double disitanceInt = nextLocation.getRealDistance();
                if(isMiles)
                    disitanceInt = disitanceInt/1.609344000000865;

                // Keys are the distance times 1000, advancing in steps of 100, which is one key
                // per 0.1 unit. Each sample adds at most one key, so after a jump keys lag behind
                // the distance: 0.25 adds key 100, then 0.26 adds key 200.
                if(lastDisitanceInt + 100 < (int)(disitanceInt*1000)) {
                    lastDisitanceInt += 100;
                    this.distanceTimes.put(lastDisitanceInt,nextLocation.getRealExerciseTime());
                }

                // A value is plotted as 0 when it is zero, above the bound, or below the in-range
                // minimum found so far. While minPaceValue is still -1 a value of 1.5 passes, but
                // once it is 3 the same 1.5 is zeroed.
                if(currentPace == 0.0 || currentPace < this.minPaceValue || currentPace > maxPaceGraph)
                    currentPace = 0.0;

                // 그래프 포인트 추가
                this.speedPoints.add(new Entry((float)disitanceInt,
                        Float.parseFloat(LocationUtil.formatPaceOrSpeed(isMiles, true, currentPace))));

                // Each y value is formatted to text by formatPaceOrSpeed and parsed back with
                // Float.parseFloat. That text must be a plain number, or a NumberFormatException
                // is thrown.
                this.avgSpeedPoints.add(new Entry((float)disitanceInt,
                        Float.parseFloat(LocationUtil.formatPaceOrSpeed(isMiles, true, avgPace))));

            }
            Logger.logDebug("recordFragment distanceSum : " + this.totalDistance + " / timeSum : " + this.exercise.getRunningTime()/1000f/3600f +
                    " / avgPace : " + this.avgSpeed + " / maxSpeed : " + this.maxSpeed + " / minPaceValue : " + this.minPaceValue);

        } // 데이터 처리 및 표시 끝.

        return isAverage;
    }

    @Override
    protected void onPostExecute(Boolean isAverage) {
        super.onPostExecute(isAverage);

        chartView.setMarkerView(new TwoDecimalMarkerView(context, isMiles));
        chartView.setXAxisValueFormatter(new ToggleTimeFormatter(context, isMiles, distanceTimes));
        chartView.setYAxisValueFormatter(new IndentedIntLabelFormatter(context));
        // avgSpeed is shown as computed. The second sub-value formats minPaceValue, which stays -1
        // when no segment fell in range.
        chartView.setTvSubGraphValue01(AppUtils.formatValue(avgSpeed, 2));
        chartView.setTvSubGraphValue02(LocationUtil.formatPaceOrSpeed(isMiles, true, minPaceValue));
        chartView.setGraphColor(ContextCompat.getColor(context, R.color.color_ff8ba0));
        chartView.setHighLightColor(ContextCompat.getColor(context, R.color.color_ff789b));
        chartView.setTvXvalue(AppUtilKt.getLocalizedText(context, isMiles ? 178 : 41));
        chartView.setTvYvalue(AppUtilKt.getLocalizedText(context, isMiles ? 182 : 181));
        double x_totalDistance = totalDistance;
        if(isMiles)
            x_totalDistance = x_totalDistance/1.609344000000865;
        // A total under one unit gets ticks every 0.1; otherwise ticks are one unit apart.
        float tick = x_totalDistance < 1 ? 0.1f : 1f;
        // The y bound is minPaceValue divided by 1.2, passed through speedToPace and truncated to
        // int.
        if(isAverage)
            chartView.showChartIfEnoughData(5091, avgSpeedPoints, (float)x_totalDistance, tick, 0, (int) LocationUtil.speedToPace(isMiles, minPaceValue / 1.2f), 1);
        else
            chartView.showChartIfEnoughData(5091, speedPoints, (float) x_totalDistance, tick, 0, (int) LocationUtil.speedToPace(isMiles, minPaceValue / 1.2f), 1);
    }
}
