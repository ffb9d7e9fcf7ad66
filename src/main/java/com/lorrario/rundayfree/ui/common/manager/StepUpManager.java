/*
 * Tracks stair climbing from the barometer and the step counter, and reports it through an
 * EventListener. Step events rebuild totalSteps as startSteps plus the counter's change since a
 * baseline, minus abusingSteps. Pressure events go to getLocation, which turns the pressure drop
 * since the last accepted reading into height gained, or, in step-only mode, counts 0.20 m per new
 * step. Readings that show no climb, or too large a jump, are rejected, and the steps taken
 * meanwhile move into abusingSteps. setExerciseObj seeds the totals before start(); pause() and
 * stop() route later steps into abusingSteps.
 */
package com.lorrario.rundayfree.ui.common.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.callback.EventListener;

import com.lorrario.rundayfree.common.eventbus.TrainingEvent;
import com.lorrario.rundayfree.common.eventbus.model.ExerciseObject;
import com.lorrario.rundayfree.common.eventbus.model.PressureObject;
import com.lorrario.rundayfree.common.util.DebugLogger;

import app.prefs.MintyPreferenceManager;

import logging.Logger;

public class StepUpManager {

    private final Context context;
    private final SensorManager sensorManager;
    private Sensor pressureSensor;
    private Sensor stepCountSensor;
    private final EventListener listener;
    private final ExerciseObject exerciseObj;
    private PressureObject pressureObject;
    private double totalDistance; //운동거리
    private double totalPace; //운동페이스
    private int totalSteps = 0; //총걸음수 (보정된 값)
    private int startSteps; //시작걸음수
    double defaultMeter = 2.56;
    private int abusingSteps = 0; //어뷰징 걸음 수
    /**
     * Raw counter value taken from the first step event. The field is 0 until then, which the < 1
     * test detects, and totals are measured from it.
     */
    private int counterSteps; //걸음 센서 기준값
    private int currentSteps;
    private final MintyPreferenceManager preferenceManager;
    private boolean isPause = false;
    private boolean isAbussing = false;
    /**
     * Counts rejected flat or over-large readings in a row, and every accepted reading puts it
     * back to 1. isAbussing turns on at the second flat reading with new steps, or at the third
     * over-large climb in a row.
     */
    private int indexAbussing = 1;

    //기압 대신 걸음수로 높이를 계산할 때 true
    private boolean isOnlyStep = false;
    private int indexAbussingDescent = 1;

    public StepUpManager(Context context, EventListener callback,Boolean isOnlySensor) {
        this.context = context;
        listener = callback;
        exerciseObj = new ExerciseObject();
        pressureObject = new PressureObject();
        isOnlyStep = isOnlySensor;
        preferenceManager = MintyPreferenceManager.getInstance(context);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE, true);
        stepCountSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER,true);
        pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        stepCountSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
    }

    SensorEventListener sensorEventListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {

            if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
                if (isPause) return;
                getLocation(event);
            } else if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
                // The step counter reports the device's running total as a float; only its whole
                // part is kept.
                currentSteps = (int) event.values[0];
                if(counterSteps < 1){
                    counterSteps = currentSteps;
                }
                // Example: startSteps 100, baseline 5000, current 5030 and abusingSteps 10 give
                // 100 + 5030 - 5000 - 10 = 120.
                totalSteps = (startSteps + currentSteps) - counterSteps - abusingSteps;

                // While flagged or paused, steps beyond the last saved count go into abusingSteps
                // instead of being reported, so the next recomputation no longer includes them.
                if(isAbussing || isPause){
                    setSteCountAbussing( totalSteps, pressureObject.getNowPressure().getStepCount());
                }else{
                    listener.getEvent(new TrainingEvent.SensorStepCountModel(totalSteps));
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    double eLevel = 1.6; // 운동강도
    double tStair = 3.5; // 한 층의 높이

    /**
     * 데이터 설정
     * @param stairHeight
     * @param weight
     */
    public void setData(double stairHeight, double weight) {
        tStair = stairHeight;
        eLevel = weight;
    }

    /**
     * 칼로리 = (운동강도 X 0.15) X 걸음수
     * 오른 높이가 없으면 0을 돌려준다.
     */
    public double getCalorie() {
        // Because stepsPerRepeat is totalSteps / repeatNum, the result simplifies to eLevel * 0.15
        // * totalSteps, and height only decides whether it is zero. Example: eLevel 1.6 and 200
        // steps give 0.24 * 200 = 48.
        double repeatNum = (totalDistance / tStair);

        if ( repeatNum == 0 ) return  0.0;

        double caloriePerStep = eLevel * 0.15;

        double stepsPerRepeat = totalSteps / repeatNum;

        double caloriePerRepeat = caloriePerStep * stepsPerRepeat;

        double calorie = repeatNum * caloriePerRepeat; // 최종 칼로리

        Logger.e("getCalorie=" + exerciseObj.totalDistance + "," + tStair + "," + totalSteps + "," + caloriePerStep + "," + stepsPerRepeat + "," + caloriePerRepeat + "," + calorie);
        return calorie;
    }

    /**
     * 기압센서 이벤트를 통해서 SensorEvent 이 이벤트 발생했을 때
     */
    public void getLocation(SensorEvent event) {

        double averageDistance = 0; //이동거리

        //저장된 기압이 0.0이면 현재 값을 기준 기압으로 저장한다.
        boolean isFirst = (pressureObject.getNowPressure().getNowPressure() == 0.0);
        if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
            // The first reading after construction, pause(), reset() or setExerciseObj only
            // becomes the reference pressure; it adds no height and emits a null PressureObject.
            if (isFirst) {
                pressureObject.getNowPressure().setNowPressure(event.values[0]);
                listener.getEvent((PressureObject) null);
                return;
            }

            float nowPressure = event.values[0];
            if (isOnlyStep) {
                //걸음수 유효성...
                if( pressureObject.getNowPressure().getStepCount() > totalSteps ){
                    // A saved count above the current total means the count went backward, so the
                    // state is only stored as the before state, with zero pressure and height, and
                    // nothing is emitted.
                    DebugLogger.debug("검증 1 : "+ totalSteps + ", " + pressureObject.beforePressure.getStepCount());
                    saveBeforePressue("검증 1", (float) 0.0, 0.0);
                    return;
                }
                //센서가 안될경우
                averageDistance = (totalSteps - pressureObject.getNowPressure().getStepCount()) * 0.20;
                Logger.log( "어뷰징 measureMeter : " + averageDistance );
                Logger.log( "어뷰징 totalSteps : "+ totalSteps +"-"+ pressureObject.getNowPressure().getStepCount()+"=" + (totalSteps - pressureObject.getNowPressure().getStepCount()));
            }else{
                //기압이 같거나 높아졌으면(제자리 또는 내려감) 어뷰징으로 보고 걸음수를 보정한다.
                if (pressureObject.getNowPressure().getNowPressure() * 100 <= nowPressure * 100) {
                    // The reference pressure is left unchanged here, so later readings are still
                    // compared with the last accepted one.
                    double measureHeight = SensorManager.getAltitude((float) pressureObject.getNowPressure().getNowPressure(), nowPressure);

                    DebugLogger.debug( "어뷰징 기압 검증 : " + measureHeight + "," + pressureObject.getNowPressure().getNowPressure() + ", " + nowPressure);
                    // indexAbussing starts at 1, so the first flat reading with new steps only
                    // raises it, and the second in a row sets isAbussing.
                    if (pressureObject.getNowPressure().getStepCount() < totalSteps) {
                        if (indexAbussing > 1) {
                            isAbussing = true;
                        }
                        indexAbussing++;
                    }

                    // The new steps move into abusingSteps and totalSteps drops back to the saved
                    // count; a drop below -20 m also triggers showStepDown.
                    abusingSteps +=  totalSteps - pressureObject.getNowPressure().getStepCount();
                    totalSteps = pressureObject.getNowPressure().getStepCount();
                    if(Double.compare(measureHeight, -20D) < 0)
                        listener.showStepDown();
                    listener.getEvent((PressureObject) null);
                    return;
                }

                // getAltitude with the previous pressure as reference gives the height above the
                // last accepted reading; for example, going from 1013.0 to 1012.9 hPa gives about
                // 0.83 m.
                double measureHeight = SensorManager.getAltitude((float) pressureObject.getNowPressure().getNowPressure(), nowPressure);

                if( pressureObject.getNowPressure().getStepCount() > totalSteps ){
                    DebugLogger.debug("검증 1 : "+ totalSteps + ", " + pressureObject.beforePressure.getStepCount());
                    saveBeforePressue("검증 1", nowPressure, measureHeight);
                    return;
                }
                // Only a gain above 2.56 m between two readings is rejected; smaller gains,
                // including those at or below 0.50 m, fall through and are accepted. A gain above
                // 20 m also triggers showStepDown.
                if (Double.compare(measureHeight, 0.50) > 0) {
                    DebugLogger.debug("검증 2 : "+ measureHeight);
                    if (Double.compare(measureHeight, 2.56) > 0) {
                        DebugLogger.debug("검증 2 : "+ indexAbussing +", " + measureHeight + ", " + (indexAbussing * defaultMeter));
                        DebugLogger.debug("검증 2 : "+ totalSteps + ", " + pressureObject.beforePressure.getStepCount());
                        if( indexAbussing > 2 ){
                            isAbussing = true;
                        }
                        indexAbussing ++;
                        saveBeforePressue("검증 2", nowPressure, measureHeight);
                        if(Double.compare(measureHeight, 20D) > 0)
                            listener.showStepDown();
                        listener.getEvent((PressureObject) null);
                        return;
                    }
                }

                // Negative heights use their own counter, indexAbussingDescent, so they do not advance
                // the counter used for large jumps.
                if (Double.compare(measureHeight, 0) < 0) {
                    DebugLogger.debug("검증 3 : "+ totalDistance + ", " + measureHeight);
                    DebugLogger.debug("검증 3 : "+ totalSteps + ", " + pressureObject.beforePressure.getStepCount());
                    // The third negative reading in a row that comes with new steps sets
                    // isAbussing.
                    if (pressureObject.getNowPressure().getStepCount() < totalSteps) {
                        if (indexAbussingDescent > 2) {
                            isAbussing = true;
                        }
                        indexAbussingDescent ++;
                    }
                    saveBeforePressue("검증 3", nowPressure, measureHeight);
                    if(Double.compare(measureHeight, -20D) < 0)
                        listener.showStepDown();
                    listener.getEvent((PressureObject) null);
                    return;
                }
                averageDistance = measureHeight;
            }
            // An accepted reading clears the abuse flag and both counters, so rejections must come
            // in a row to raise the flag.
            isAbussing = false;
            indexAbussing = 1;
            indexAbussingDescent = 1;
            totalDistance += averageDistance;
            pressureObject.Distance = averageDistance;

            saveBeforePressue("", nowPressure, averageDistance);

            // Only an accepted reading moves the reference pressure, so rejected readings leave
            // the comparison anchored where it was.
            pressureObject.getNowPressure().setNowPressure(nowPressure);
            // Floor is this reading's gain measured in stair heights: 0.83 m with tStair 3.5 gives
            // about 0.24.
            pressureObject.getNowPressure().setFloor(averageDistance / tStair);
        }

        // Reached after every accepted reading, and directly for any non-pressure event. It syncs
        // both saved step counts to totalSteps and emits the updated object.
        pressureObject.beforePressure.setStepCount(totalSteps);
        pressureObject.getNowPressure().setStepCount(totalSteps);
        pressureObject.getNowPressure().setRealDistance(totalDistance);
        listener.getEvent(pressureObject);
    }

    /**
     * Snapshots the current totals into beforePressure; floor is the given height divided by
     * tStair, so a zero height stores floor 0.
     */
    private void saveBeforePressue(String TAG, float nowPressure, double averageDistance) {
        DebugLogger.debug("계단오르기 전체 기록 "+TAG+" : " + totalSteps + ", " + averageDistance + ", " + totalDistance);
        pressureObject.beforePressure.setStepCount(totalSteps);
        pressureObject.beforePressure.setRealDistance(totalDistance);
        pressureObject.beforePressure.setNowPressure(nowPressure);
        pressureObject.beforePressure.setFloor(averageDistance / tStair);
    }

    /**
     * 센서 시작
     */
    public void start() {
        Logger.log( "start" );
        isPause = false;
        isAbussing = false;
        // The pressure rate is a sampling period in microseconds, here 100 seconds, while the step
        // counter uses the UI rate. The reference pressure is not touched here, so after pause()
        // the first reading becomes a new baseline.
        if (pressureSensor != null)
            sensorManager.registerListener(sensorEventListener, pressureSensor, 100000000);
        if (stepCountSensor != null)
            sensorManager.registerListener(sensorEventListener, stepCountSensor, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * 센서 정지
     */
    public void stop() {
        if(sensorManager != null){
            isPause = true;
            isAbussing = true;
            // Steps since the last saved count go into abusingSteps before the listener is
            // removed.
            setSteCountAbussing( totalSteps, pressureObject.getNowPressure().getStepCount());
            sensorManager.unregisterListener(sensorEventListener);
        }
    }

    public void pause(){
        isPause = true;
        isAbussing = true;
        // Zeroing the reference makes the first pressure reading after start() a fresh baseline.
        // The step counter stays registered, so onSensorChanged routes the steps taken while
        // paused into abusingSteps.
        pressureObject.getNowPressure().setNowPressure(0.0);
        setSteCountAbussing( totalSteps, pressureObject.getNowPressure().getStepCount());
    }

    public void reset(){
        if(pressureObject == null){
            pressureObject = new PressureObject();
        }else{
            pressureObject.getNowPressure().setNowPressure(0.0);
        }
    }
    /**
     * 운동시작하기전에 초기값 설정...
     * @param obj
     */
    public void setExerciseObj(ExerciseObject obj, int totalStepCount) {
        synchronized (this) {
            exerciseObj.restore(obj);
            // With abusingSteps at 0, totalSteps holds the given count until new step events
            // arrive. The saved step count matches it, so the first climb is measured from here.
            totalSteps = totalStepCount;
            startSteps = totalStepCount;
            abusingSteps = 0;
            totalDistance = obj.getTotalDistance();
            pressureObject.getNowPressure().setNowPressure(0.0);
            pressureObject.getNowPressure().setStepCount(totalStepCount);
            listener.getEvent(obj);
        }
    }

    /**
     * 어뷰징 걸음수 보정
     * @param totalSteps
     */
    public void setSteCountAbussing(int totalSteps, int stepCount) {
        Logger.log( "setSteCountAbussing 걸음수 : " + totalSteps + "/" + stepCount );

        // The totalSteps parameter shadows the field. Example: saved 120 and total 110 lower
        // abusingSteps by 10, which returns steps; saved 100 and total 130 while paused add 30.
        // Outside pause or abuse, a larger total changes nothing.
        if(stepCount > totalSteps){ //이전값이 더 크다면 감소한다. 보정값
            abusingSteps -=  stepCount - totalSteps;
        }else{ //이후값이 더 크다면 증가한다.
            if(isAbussing || isPause){
                abusingSteps += totalSteps - stepCount;
            }
        }
        Logger.log( "setSteCountAbussing 걸음수 abusingSteps : " + abusingSteps );
        DebugLogger.debug("어뷰징 걸음수 검증 : " + abusingSteps + ", totalSteps : " + totalSteps + ", beforeSteps :" + stepCount);
    }
}
