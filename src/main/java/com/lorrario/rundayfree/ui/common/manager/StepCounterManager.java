/*
 * Turns the device's step-counter sensor into a step count for the current session and posts each
 * new total on the EventBus as a StepEvent. start registers the listener and stop removes it.
 * restore seeds a carried-over total that is added to later readings, and getTotalSteps returns
 * that total until the next sensor event.
 */
package com.lorrario.rundayfree.ui.common.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.lorrario.rundayfree.common.eventbus.EventBus;
import com.lorrario.rundayfree.common.eventbus.StepEvent;
import com.lorrario.rundayfree.common.util.DebugLogger;

import app.prefs.MintyPreferenceManager;

import logging.Logger;

/**
 * 걸음수 측정 메니저 클래스
 */

public class StepCounterManager {

    private final SensorManager sensorManager;
    private final Sensor stepCountSensor;
    private final MintyPreferenceManager preferenceManager;

    /**
     * The sensor reading taken as the zero point. The step-counter sensor reports a running total,
     * so session steps are measured from this value.
     */
    private int counterSteps;
    private int totalSteps;
    private final int startSteps;
    private int restoreSteps;


    public StepCounterManager(Context context) {
        this.preferenceManager = MintyPreferenceManager.getInstance(context);

        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.stepCountSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        this.startSteps = 0;
    }

    private final SensorEventListener sensorEventListener = new SensorEventListener() {
        public void onAccuracyChanged(Sensor sensor, int value) {
        }

        public void onSensorChanged(SensorEvent event) {
            DebugLogger.debug("StepCounterManager onSensorChanged(), Type : " + event.sensor.getType());

            if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
                int eventValue = (int) event.values[0];

                // The first reading of 1 or more becomes the baseline and is never reset, even
                // across stop and start. A reading of 0 leaves it unset until the next event.
                if (counterSteps < 1) {
                    counterSteps = eventValue;
                }

                int value = eventValue - counterSteps;
                // Example: with a baseline of 10000, restoreSteps of 40 and a reading of 10250,
                // the total is 0 + 250 + 40 = 290; startSteps is always 0.
                totalSteps = startSteps + value;
                totalSteps += restoreSteps;
                DebugLogger.debug("StepCounterManager totalSteps : " + totalSteps + ", eventValue : " + eventValue + ", counterSteps : " + counterSteps + ", startSteps : " + startSteps);

                DebugLogger.debug("StepCounterManager 걸음수 : " + totalSteps);
                EventBus.post(new StepEvent(totalSteps));
            }
        }
    };

    public int getTotalSteps() {
        DebugLogger.debug("StepCounterManager get TotalSteps : " + totalSteps);
        return totalSteps;
    }

    public void restore(int currentTotalSteps) {
        // Setting totalSteps as well makes getTotalSteps return the restored count before any
        // sensor event arrives.
        this.restoreSteps = currentTotalSteps;
        this.totalSteps = currentTotalSteps;
    }

    public void start() {
        // Without a step-counter sensor start does nothing, so no StepEvent is ever posted.
        if (stepCountSensor != null) {
            Logger.log("start");
            sensorManager.registerListener(sensorEventListener, stepCountSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }


    public void stop() {
        if (sensorManager != null) {
            Logger.log("stop");
            sensorManager.unregisterListener(sensorEventListener);
        }
    }
}
