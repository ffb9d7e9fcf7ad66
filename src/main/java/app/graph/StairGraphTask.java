/*
 * Computes an ascent-rate chart from Pressure samples. Real distance is divided by tStair, a
 * per-stair distance chosen in the constructor, and by elapsed time from
 * AppUtils.PaceUtils.millisToMinutes. doInBackground plots the first sample's rate at x=0 and
 * records time-axis marks. After that it adds a point only once a gap of at least 1 has passed
 * since the last plotted sample. onPostExecute runs later on the UI thread, shows the average and
 * maximum rates and draws the single series whatever the execute argument is.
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
import app.chart.PlainValueFormatter;

import com.github.mikephil.charting.data.Entry;

import app.course.PlanCourseManager;

import logging.Logger;

import app.chart.marker.DecimalMarkerView;

public class StairGraphTask extends AsyncTask<Boolean, Void, Boolean> {
    double stairTotal = 0.0;
    double maxStairSpeed = 0.0; // 최고 오름속도
    double avgStairSpeed = 0.0; // 평균 오름속도
    double stairDistance = 0.0; // 오르막 거리

    int lastDistanceInt = 0;
    int lastTimeInt = 0;
    int stairTimeInt = 0;
    double stairGapTime = 0.0;
    int stairCount = 0;
    /**
     * Divided by the number of sample gaps at the start of doInBackground.
     */
    double goalDistance;

    int planFloor;
    int planCount;

    double unusedDouble = 0.0;

    double tStair = 0.0;

    List<Entry> stairPoints;
    HashMap<Integer, Long> distanceTimes;

    Context context;
    Exercise exercise;
    List<Pressure> pressures;
    boolean isMiles;

    AnalysisLineChartView chartView;

    public StairGraphTask(Context context, Exercise exercise, List<Pressure> pressures, double goalDistance,
                          AnalysisLineChartView chartView,
                          int planFloor, int planCount, boolean isMiles) {
        this.context = context;
        this.exercise = exercise;
        this.pressures = pressures;
        this.goalDistance = goalDistance;

        this.planFloor = planFloor;
        this.planCount = planCount;

        this.chartView = chartView;

        // Plan 95 reads its stair distance from its course through PlanCourseManager. Every other
        // plan uses goal distance divided by goal floor.
        if(this.exercise.getPlanId() == 95) {
            PlanCourseManager manager = new PlanCourseManager(context);
            tStair = manager.getCourse(exercise.getPlanId(), exercise.getCourseIndex()).getT_Stair();
        } else {
            tStair = this.exercise.getGoalDistance() / this.exercise.getGoalFloor();
        }

        this.isMiles = isMiles;
    }

    @Override
    protected Boolean doInBackground(Boolean... args) {
        boolean isAverage = false;
        if(args != null && args.length > 0) {
            isAverage = args[0];
        }
        distanceTimes = new HashMap<>();
        stairPoints = new ArrayList<>();

        // Turns the goal distance into a share per gap: 12 over 7 samples gives 2 per gap.
        if(pressures != null)
            goalDistance = goalDistance/(pressures.size()-1);

        // 데이터 처리 및 표시
        if(pressures != null && pressures.size() > 1) {


            final int PRESSURE_SIZE = pressures.size();

            lastDistanceInt = (int) pressures.get(PRESSURE_SIZE - 1).getRealDistance();
            // Number of whole stair units in the final distance, truncated.
            stairCount = (int) (pressures.get(PRESSURE_SIZE - 1).getRealDistance() / tStair);
            lastTimeInt = (int) pressures.get(PRESSURE_SIZE - 1).getRealExerciseTime();

            // 2단계 그래프 데이터셋 구성
            Pressure pCurrnet = pressures.get(0);
            stairDistance = pCurrnet.getRealDistance();
            stairGapTime = AppUtils.PaceUtils.millisToMinutes(pCurrnet.getRealExerciseTime());
            stairTotal += stairDistance / stairGapTime;

            Logger.log("tStair : " + tStair);
            Logger.log("getGoalDistance : " + exercise.getGoalDistance());
            Logger.log("getDistance : " + exercise.getDistance());
            Logger.log("getRunningTime : " + (double)(exercise.getRunningTime()/60000f));
            // Average rate over the whole exercise, in stair units per minute of running time; the
            // running time is divided by 60000.
            avgStairSpeed = exercise.getDistance() / tStair / (exercise.getRunningTime()/60000f);

            double isStairSpeed = 0.0;
            Logger.log("jdoe graph :1/" + stairDistance + "/" + pCurrnet.getRealDistance() + "/" + pCurrnet.getRealExerciseTime() + "/" + stairTotal + "/0");

            // Rate of the first sample measured from the start. A zero time gives NaN or infinity,
            // which is replaced by 0 so that the origin point and the starting maximum stay
            // finite.
            isStairSpeed = (pCurrnet.getRealDistance() / tStair) / AppUtils.PaceUtils.millisToMinutes(pCurrnet.getRealExerciseTime());

            if(Double.isNaN(isStairSpeed) || Double.isInfinite(isStairSpeed))
                isStairSpeed = 0.0;

            maxStairSpeed = isStairSpeed;
            stairPoints.add(new Entry(0f, (float)isStairSpeed));

            int lastAxisValue = 0;
            for (int i = 0; i < PRESSURE_SIZE  - 1; i++) {

                // pCurrnet is the last plotted sample, not the previous one, so every gap is
                // measured from it.
                Pressure nextLocation = pressures.get(i+1);

                stairDistance = (nextLocation.getRealDistance() - pCurrnet.getRealDistance())/tStair;

                // Gaps below 1 are skipped and merged into the next gap, and the final pair is
                // plotted whenever its gap is positive. With samples at 0.4, 0.8 and 1.2 after the
                // anchor, only the third adds a point, and its rate covers the whole 1.2.
                stairGapTime = AppUtils.PaceUtils.millisToMinutes(nextLocation.getRealExerciseTime() - pCurrnet.getRealExerciseTime());

                Logger.log("jdoe gapTime: " + stairGapTime);
                Logger.log("jdoe size : "+i+"/"+PRESSURE_SIZE);
                // 1분 단위 그래프 조정로 인한 처리
                if(((i == PRESSURE_SIZE-2) && stairGapTime > 0) || stairGapTime >= 1) {

                    // Rate over the merged gap in stair units per minute. Here the gap is at least
                    // 1, except for the final pair, whose gap is above 0.
                    isStairSpeed = stairDistance / stairGapTime;
                    stairTotal += isStairSpeed;

                    nextLocation.getRealDistance();
                    AppUtils.PaceUtils.millisToMinutes(nextLocation.getRealExerciseTime());

                    if(isStairSpeed > maxStairSpeed)
                        maxStairSpeed = isStairSpeed;

                    // 그래프 포인트 추가
                    stairPoints.add(new Entry(
                            (float)AppUtils.PaceUtils.millisToMinutes(nextLocation.getRealExerciseTime()),
                            (float)isStairSpeed));


                    // Truncated minutes of the plotted sample, compared against the next mark.
                    stairTimeInt = (int) AppUtils.PaceUtils.millisToMinutes(nextLocation.getRealExerciseTime());
                    // Marks step by a quarter of millisToMinutes(lastTimeInt), truncated. At most
                    // one mark is added per plotted point.
                    if ((int) (AppUtils.PaceUtils.millisToMinutes(lastTimeInt) / 4) + lastAxisValue < stairTimeInt) {
                        lastAxisValue += (int) (AppUtils.PaceUtils.millisToMinutes(lastTimeInt) / 4);
                        distanceTimes.put(lastAxisValue, nextLocation.getRealExerciseTime());
                    }

                    // The anchor moves only after a plotted point, which is what lets short gaps
                    // add up into the next point.
                    pCurrnet = nextLocation;
                }
            }
        }
        return isAverage;
    }

    @Override
    protected void onPostExecute(Boolean isAverage) {
        super.onPostExecute(isAverage);

        chartView.setMarkerView(new DecimalMarkerView(context));
        chartView.setXAxisValueFormatter(new DurationAxisFormatter(context, distanceTimes));
        chartView.setYAxisValueFormatter(new PlainValueFormatter(context));
        // String.format uses the default locale, so the decimal separator follows the device
        // settings.
        chartView.setTvSubGraphValue01(String.format("%.2f", avgStairSpeed));
        chartView.setTvSubGraphValue02(String.format("%.2f", maxStairSpeed));
        chartView.setGraphColor(ContextCompat.getColor(context, R.color.color_9384fd));
        chartView.setHighLightColor(ContextCompat.getColor(context, R.color.color_7b7bff));
        chartView.setTvXvalue(AppUtilKt.getLocalizedText(context, 560));
        chartView.setTvYvalue(AppUtilKt.getLocalizedText(context, 710));
        // X span in minutes from the last sample's time, with four ticks across it.
        float x_totalTime = lastTimeInt / 1000f / 60f;
        float tick = ((float)lastTimeInt / 1000f / 60f) / 4f;
        // The y top is 1.2 times the maximum rate, rounded up: a maximum of 2.5 gives 3.
        chartView.showChart(5091, stairPoints, x_totalTime,tick, 0, (int)Math.ceil(maxStairSpeed * 1.2), 1);
    }
}
