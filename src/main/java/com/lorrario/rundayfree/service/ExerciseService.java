/*
 * Hosts a workout's StepPlayer in a service that activities bind to through LocalBinder and that
 * runs in the foreground once started. Binding hands callers the service object so they can call
 * startExercise and read getWorkout. onStartCommand marks the service running and shows the
 * exercise notification, and onDestroy clears that flag and releases the player.
 */
package com.lorrario.rundayfree.service;

import android.app.Notification;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.lorrario.rundayfree.json.model.Step;
import com.lorrario.rundayfree.util.LogUtil;

import g8.NotificationHelper;

import h8.StepPlayer;

import java.util.List;

import q8.BaseService;

public class ExerciseService extends BaseService {
    final IBinder binder = new LocalBinder();

    StepPlayer workout;

    boolean running;

    public class LocalBinder extends Binder {
        public ExerciseService getService() {
            return ExerciseService.this;
        }
    }

    public ExerciseService() {
    }

    private void releaseWorkout() {
        if (workout != null) {
            workout.release();
            workout = null;
        }
    }

    public StepPlayer getWorkout() {
        return workout;
    }

    public void startExercise(int curIndex, int lastIndex) {
        startExerciseWithSteps(curIndex, lastIndex, null);
    }

    /**
     * The player is created only once; later calls just restart it and ignore the new indices and
     * steps.
     */
    public void startExerciseWithSteps(int curIndex, int lastIndex, List<Step> steps) {
        if (workout == null) {
            workout = new StepPlayer(this, curIndex, lastIndex, steps);
        } else {
            workout.restart();
        }
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        LogUtil.error("onDestroy");

        running = false;

        releaseWorkout();

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            running = true;
            Notification notification = NotificationHelper.getInstance(this).buildExerciseNotification();
            startForeground(1002, notification);
        }

        // Not sticky, so the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

}
