/*
 * Builds a cumulative distance-over-time chart from a list of Pressure samples and passes it to an
 * AnalysisLineChartView. doInBackground runs on a worker thread and fills the point lists and the
 * time-axis marks. onPostExecute runs afterwards on the UI thread and reads those same fields to
 * configure and draw the chart. The Boolean passed to execute picks which of the two series is
 * drawn, while the isAverage given to the constructor only picks the marker view.
 */
package app.graph;

import android.content.Context;
import android.os.AsyncTask;

import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.table.Exercise;
import com.lorrario.rundayfree.common.db.table.Pressure;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.ui.app.record.analysis.chart.view.component.line.AnalysisLineChartView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.chart.DurationAxisFormatter;

import com.github.mikephil.charting.data.Entry;

import app.chart.marker.IntegerMarkerView;

public class PressureGraphTask extends AsyncTask<Boolean, Void, Boolean> {
    /**
     * Running sum of the distance differences between consecutive samples. After the loop it
     * equals the last sample's real distance minus the first's, and it sets the y-axis maximum.
     */
    double totalDistance = 0D;
    double paceValue = 0D; // 평속

    double currentPressure = 0D;
    double maxDistance = 0D;

    double lastDistance = 0.0;
    /**
     * Real exercise time of the last sample, cast to int. onPostExecute divides it by 1000 and by
     * 60 to get the x-axis span in minutes.
     */
    int lastTimeSec = 0;

    int timeSum = 0;
    double lastRealDistance = 0.0;

    List<Entry> pressurePoints;
    List<Entry> avgPressurePoints;
    HashMap<Integer, Long> distanceTimes;


    Context context;

    Exercise exercise;
    List<Pressure> pressures;
    boolean isAverage;

    AnalysisLineChartView chartView;


    public PressureGraphTask(Context context, Exercise exercise, List<Pressure> pressures, AnalysisLineChartView chartView, boolean isAverage) {
        this.context = context;
        this.exercise = exercise;
        this.pressures = pressures;
        this.chartView = chartView;
        this.isAverage = isAverage;
    }

    @Override
    protected Boolean doInBackground(Boolean... args) {
        // This local shadows the field. The flag handed to onPostExecute comes only from the first
        // execute argument and is false when none is given.
        boolean isAverage = false;
        if(args != null && args.length > 0) {
            isAverage = args[0];
        }
        distanceTimes = new HashMap<>();
        pressurePoints = new ArrayList<>();
        avgPressurePoints = new ArrayList<>();


        // 데이터 처리 및 표시
        if(this.pressures != null && this.pressures.size() > 1) {

            final int PRESSURE_SIZE = this.pressures.size();

            lastDistance = this.pressures.get(PRESSURE_SIZE-1).getRealDistance();
            lastTimeSec = (int)this.pressures.get(PRESSURE_SIZE-1).getRealExerciseTime();

            // 2단계 그래프 데이터셋 구성
            double time = 0.0;
            int lastAxisValue = 0;

            // Walks consecutive pairs (i, i+1), so n samples give n-1 steps and, with the origin
            // point, n points per series. A list with fewer than two samples leaves both series
            // empty.
            for (int i = 0; i < PRESSURE_SIZE - 1; i++) {
                Pressure pCurrnet = this.pressures.get(i);
                Pressure pNext = this.pressures.get(i + 1);

                time = i+1;
                double distance = pNext.getRealDistance() - pCurrnet.getRealDistance();

                this.totalDistance = this.totalDistance + distance;

                // Mean distance per step so far: the total distance divided by the number of pairs
                // processed.
                this.paceValue = this.totalDistance / time;
                currentPressure = AppUtils.PaceUtils.millisToMinutes(pNext.getRealExerciseTime());

                if(this.totalDistance > this.maxDistance)
                    this.maxDistance = this.totalDistance;

                lastRealDistance = pNext.getRealDistance();

                // Marks advance by a quarter of the total minutes, truncated to int, and each
                // sample adds at most one mark. With 20 total minutes the step is 5: a sample at
                // minute 6 adds key 5 with its exercise time, and the next mark waits for a sample
                // past minute 10. Under 4 total minutes the step is 0, so every sample past minute
                // 0 rewrites key 0.
                timeSum = (int) AppUtils.PaceUtils.millisToMinutes(pNext.getRealExerciseTime());
                // 축 간격(전체 시간의 1/4)마다 시간 기록
                if((int)(AppUtils.PaceUtils.millisToMinutes(lastTimeSec)/4) + lastAxisValue < timeSum) {
                    lastAxisValue += (int)(AppUtils.PaceUtils.millisToMinutes(lastTimeSec)/4);
                    distanceTimes.put(lastAxisValue,  pNext.getRealExerciseTime());
                }

                // 포인트 추가
                if(i == 0) {
                    // The origin point at x=0 takes its y value from the first pair's later
                    // sample, so the line starts level at that distance.
                    this.pressurePoints.add(new Entry(0f, (float)lastRealDistance));
                    this.avgPressurePoints.add(new Entry(0f, (int) this.totalDistance));
                }
                this.pressurePoints.add(new Entry((float) currentPressure, (float)lastRealDistance));
                // The average series stores the cumulative distance truncated to an int, which
                // drops the fractional part of each y value.
                this.avgPressurePoints.add(new Entry((float) currentPressure, (int) this.totalDistance));
            }

        }

        return isAverage;
    }


    @Override
    protected void onPostExecute(Boolean isAverage) {
        super.onPostExecute(isAverage);
        // 포인트가 10개 미만일 경우 0으로 처리
        if(isAverage){
            // When the selected series has fewer than 10 points, the derived pace and maximum
            // distance are zeroed. The chart is still drawn below.
            if(avgPressurePoints == null || avgPressurePoints.size() < 10){
                paceValue = 0D;
                maxDistance = 0D;
            }
        }else{
            if(pressurePoints == null || pressurePoints.size() < 10){
                paceValue = 0D;
                maxDistance = 0D;
            }
        }

        chartView.setMarkerView(new IntegerMarkerView(context, this.isAverage));
        chartView.setXAxisValueFormatter(new DurationAxisFormatter(context, distanceTimes));
        // The first sub-value is the exercise distance divided by the running time after that time
        // is divided by 1000, formatted to two decimals. The second sub-value is the distance
        // itself.
        chartView.setTvSubGraphValue01(AppUtils.formatValue(this.exercise.getDistance()/(this.exercise.getRunningTime() / 1000L),2));
        chartView.setTvSubGraphValue02(AppUtils.formatValue(this.exercise.getDistance(),2));
        chartView.setGraphColor(ContextCompat.getColor(context, R.color.color_b3fdd472));
        chartView.setHighLightColor(ContextCompat.getColor(context, R.color.color_fcc236));
        chartView.setTvXvalue(AppUtilKt.getLocalizedText(context, 560));
        chartView.setTvYvalue(AppUtilKt.getLocalizedText(context, 5096));

        float x_totalTime = (float)lastTimeSec / 1000f / 60f;

        // Four ticks span the run, so a 20-minute run gets a tick every 5 minutes.
        float tick = ((float)lastTimeSec / 1000f / 60f) / 4f;

        // The y-axis top leaves 20% headroom over the summed distance and is truncated: a distance
        // of 4.7 gives 5.
        int y_Max = (int)(totalDistance*1.2);

        if(isAverage)
            chartView.showChart(5091, avgPressurePoints, x_totalTime, tick, 0, y_Max, 1);
        else
            chartView.showChart(5091, pressurePoints, x_totalTime, tick, 0, y_Max, 1);
    }
}
